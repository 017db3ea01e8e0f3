package cn.dalmevo.reader;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.server.StandInServer;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

/** Base of the tests: the app under Robolectric with the server stand-in answering its requests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * Set anew before every test; subclasses read its data and its recorded requests.
     */
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // These fields are static, so a test that called signIn would otherwise leave the next
        // test signed in.
        NurApplication.token = "";
        NurApplication.isLogin = false;
    }

    /** Starts the app as a returning user would: the privacy policy already accepted. */
    protected MainActivity startApp() {
        // Written before the activity is built, so the flag is already set when MainActivity
        // starts.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Signs this user in as LoginManager does with the stand-in's login reply: stored as "user", token set. */
    protected void signIn(String userid) {
        String token = server.tokenFor(userid);
        JSONObject reply = new JSONObject();
        reply.put("state", "normal");
        reply.put("title", "");
        reply.put("access_token", token);
        // Only a user with this id gets an "account" entry. An id absent from the data leaves the
        // reply without one, and a repeated id keeps the last match.
        for (Object u : server.data().getJSONArray("users")) {
            JSONObject user = (JSONObject) u;
            if (userid.equals(user.getString("userid"))) {
                JSONObject account = new JSONObject();
                account.put("userid", userid);
                account.put("name", user.getString("name"));
                account.put("face", user.getString("face"));
                reply.put("account", account);
            }
        }
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user", reply.toJSONString());
        NurApplication.token = token;
        NurApplication.isLogin = true;
    }

    /** Lets the main looper run while replies come back from the stand-in. */
    protected static void settle() {
        try {
            // Fifteen 100 ms rounds give most replies time to come back.
            AppLauncher.settle(1500);
            // a slow machine: go on while the app's requests are still under way (10 s at most)
            Dispatcher requests = OkHttpUtils.getOkHttpClient().dispatcher();
            // Up to 100 more rounds while the dispatcher still has calls running or queued; it
            // stops as soon as both counts reach zero.
            for (int i = 0; i < 100 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
                AppLauncher.settle(100);
            }
            AppLauncher.settle(0); // a reply is handed to the main thread before its call ends
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts a list shows: each row bound by the list's own adapter, as the RecyclerView would. */
    @SuppressWarnings("unchecked")
    protected static List<String> rowTexts(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made for every position, so rows scrolled off screen are read too,
            // not only the children that are laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts(holder.itemView, texts);
        }
        return texts;
    }

    /** The first view with this id that is shown on screen (pagers keep hidden pages with the same ids). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(View v, int id) {
        // isShown needs this view and every ancestor to be visible, so hidden pager pages are
        // passed over. The search is depth-first, checking a parent before its children.
        if (v.getId() == id && v.isShown()) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return (T) found;
            }
        }
        return null;
    }

    protected static List<String> texts(View v, List<String> into) {
        // Buttons and EditTexts are TextViews too, so their texts are collected. The same list is
        // returned so calls can be nested.
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }
}
