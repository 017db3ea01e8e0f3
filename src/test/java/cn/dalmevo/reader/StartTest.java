/*
 * Robolectric tests of the first launch of MainActivity, where a privacy dialog shows the text
 * from the server data's app "privacy" field. Confirming it stores "privacyPolicy" as true and
 * leads to the news screen, whose tabs must include every category title and whose visible list
 * must show enough article titles. Cancelling finishes the activity and leaves the preference
 * unset or false.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.server.StandInServer;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsPrivacyThenTheNewsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle runs after setup and after each click so the dialog and loaded data are in place
        // before the assertions.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView privacy = dialog.findViewById(R.id.privacy_content);
        assertEquals(server.data().getJSONObject("app").getString("privacy"), privacy.getText().toString());

        dialog.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", false));

        List<String> tabs = texts(activity.findViewById(R.id.news_indicator), new ArrayList<String>());
        for (Object c : server.data().getJSONArray("news_categories")) {
            assertTrue(tabs.contains(((JSONObject) c).getString("title")));
        }
        RecyclerView list = shown(activity.findViewById(R.id.news_viewpager), R.id.recyclerView);
        List<String> rows = rowTexts(list);
        // Counts articles whose title appears in the rows. With PAGE at 10, ten matching titles
        // pass even if the data holds more articles.
        int shown = 0;
        for (Object a : server.data().getJSONArray("articles")) {
            if (rows.contains(((JSONObject) a).getString("title"))) shown++;
        }
        // The row texts are the failure message, so a miss shows what was listed.
        assertTrue(rows.toString(), shown >= StandInServer.PAGE);
    }

    @Test
    public void refusingPrivacyQuits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // The false default means this passes both when the key was never written and when it was
        // written false.
        assertFalse(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", false));
    }
}
