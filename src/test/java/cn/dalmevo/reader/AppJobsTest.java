/*
 * Robolectric tests that drive MainActivity and the screens it opens through the views a user
 * taps, then check the UI, the preferences and the app's static fields. The test server's data is
 * a JSON object the tests edit to change its answers, and its request log shows what the app asked
 * for, looked up by action with lastRequest. Started activities, dialogs and toasts are read back
 * through Robolectric shadows, and delayed work runs by idling the main looper or moving its clock
 * forward. openSettings leaves the MainActivity controller, activity and settings intent in
 * fields, so tests can hand results back to MainActivity and resume it.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Jpush.OpenClickActivity;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.News.NewsSpacialActivity;
import cn.dalmevo.reader.User.AboutAppActivity;
import cn.dalmevo.reader.User.ChooseActivity;
import cn.dalmevo.reader.User.FontChangeActivity;
import cn.dalmevo.reader.User.FontSizeActivity;
import cn.dalmevo.reader.User.MsgContentActivity;
import cn.dalmevo.reader.User.SettingsActivity;
import cn.dalmevo.reader.User.UserAvatarListActivity;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.CleanDataUtils;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.server.StandInServer;
import cn.dalmevo.reader.weather.WeatherActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;

import skin.support.content.res.SkinCompatResources;

/** The app shell's jobs: tabs, deep link, back, update, ads, settings, push, weather, share. */
public class AppJobsTest extends AppTest {

    /**
     * Each tab click must show exactly its own fragment, fragment k visible only when k equals the
     * clicked index i, so tabID and mFragments must list the tabs in the same order.
     */
    @Test
    public void bottomTabsSwitchFragments() {
        MainActivity activity = startApp();
        assertTrue(activity.mFragments[MainActivity.FOURTH].isVisible());
        for (int i = 0; i < activity.tabID.length; i++) {
            activity.findViewById(activity.tabID[i]).performClick();
            settle();
            for (int k = 0; k < activity.mFragments.length; k++) {
                assertEquals("tab " + i + " fragment " + k, i == k, activity.mFragments[k].isVisible());
            }
        }
    }

    /** Leaving the app before the tabs' categories come in: the replies are kept for the next start, nothing breaks. */
    @Test
    public void leavingBeforeTheTabCategoriesComeIn() {
        // Set to true before the start, as in the other tests that build MainActivity directly.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", true);
        ActivityController<MainActivity> app;
        synchronized (server.data()) {  // the stand-in answers only once the screen is gone
            app = Robolectric.buildActivity(MainActivity.class).setup();
            app.get().findViewById(R.id.tab_video).performClick();
            app.get().getSupportFragmentManager().executePendingTransactions();
            app.pause().stop().destroy();
        }
        // Once the lock is released, settle lets the held replies arrive; both category caches
        // must then be saved although the activity was already destroyed.
        settle();
        assertNotEquals("", PreferencesUtils.getString(app.get(), "newsTur", ""));
        assertNotEquals("", PreferencesUtils.getString(app.get(), "videoTur", ""));
    }

    /** The permissions the app asks for at start, granted earlier (else the permission screen comes on top). */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void deepLinkOpensTheArticleAndBackTwiceQuits() {
        grantPermissions();
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "101")).setup().get();
        settle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsShowActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));

        // The first back shows a toast and keeps the app open; only a second back finishes it.
        activity.onBackPressedSupport();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        activity.onBackPressedSupport();
        assertTrue(activity.isFinishing());
    }

    /** Starts the app with the stand-in offering a newer version and waits the 10 s the app waits before asking. */
    private Dialog updateDialog() {
        // A version code above the app's own, so the check reports an update.
        server.data().getJSONObject("app").put("ver_code", 99999);
        startApp();
        // Moves the main looper clock 10 s forward so the delayed prompt appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateDialogDownloadsTheApkWithProgress() {
        Dialog dialog = updateDialog();
        JSONObject app = server.data().getJSONObject("app");
        // The check_ver request carries the app's own version code.
        assertEquals("" + AppUtils.getVersionCode(RuntimeEnvironment.getApplication()), server.lastRequest("check_ver").get("versioncode"));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains(app.getString("ver_name")));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString().contains(app.getString("content")));

        // The commit button starts the download under a progress dialog, which settle lets finish;
        // it must close at 100% and launch the APK installer on the downloaded file.
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.pb));
        settle();
        assertFalse(progress.isShowing());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file keeps the name of the last segment of down_url.
        assertTrue(install.getData().toString().endsWith(Uri.parse(app.getString("down_url")).getLastPathSegment()));
    }

    @Test
    public void updateLaterHidesItForAnHour() {
        updateDialog().findViewById(R.id.back).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Requests up to here belong to the first start; none after it may be check_ver.
        int asked = server.requests().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        for (StandInServer.Request r : server.requests().subList(asked, server.requests().size())) {
            assertNotEquals("check_ver", r.action);
        }
    }

    private JSONObject ad(String slot) {
        for (Object a : server.data().getJSONArray("ads")) {
            if (slot.equals(((JSONObject) a).getString("slot"))) return (JSONObject) a;
        }
        return null;
    }

    private static void assertOpened(Activity from, Class<?> screen, String id) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("id"));
    }

    @Test
    public void startAdShowsTheCachedAdRoutesATapAndCloses() {
        startApp();
        // The first start cached the welcome ad, so this second start launches the ad screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(again).getNextStartedActivity();
        assertEquals(StartAdActivty.class.getName(), start.getComponent().getClassName());
        StartAdActivty startAd = Robolectric.buildActivity(StartAdActivty.class, start).setup().get();
        assertTrue(startAd.findViewById(R.id.finishTxt).isShown());
        startAd.findViewById(R.id.clickView).performClick();
        // A tap routes to the article whose id is the newsid query parameter of the ad's url.
        assertOpened(startAd, NewsShowActivityNew.class, Uri.parse(ad("welcome").getString("url")).getQueryParameter("newsid"));
        // The ad closes itself after load_time ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ad("welcome").getLongValue("load_time")));
        assertTrue(startAd.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startAdDrawsThePictureTheServerServes() throws Exception {
        startApp();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartAdActivty startAd = Robolectric.buildActivity(StartAdActivty.class, shadowOf(again).getNextStartedActivity()).setup().get();
        settle();
        Bitmap shown = bitmapOf(((SimpleDraweeView) startAd.findViewById(R.id.image_ad)).getTopLevelDrawable());
        Bitmap served = BitmapFactory.decodeStream(new URL(ad("welcome").getString("pic")).openStream());
        assertTrue(served.sameAs(shown));
    }

    /** The picture a Fresco view holds, inside its hierarchy's layers. */
    private static Bitmap bitmapOf(Drawable d) {
        // Walks the drawable hierarchy: a BitmapDrawable gives its bitmap, a ForwardingDrawable
        // its current child, an ArrayDrawable the first layer that holds a bitmap; anything else
        // gives null.
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        if (d instanceof ForwardingDrawable) return bitmapOf(d.getCurrent());
        if (d instanceof ArrayDrawable) {
            for (int i = 0; i < ((ArrayDrawable) d).getNumberOfLayers(); i++) {
                Bitmap b = bitmapOf(((ArrayDrawable) d).getDrawable(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void startAdPlaysItsVideoOnceTheAppHasCachedIt() {
        // Turns the welcome ad into a video ad before the app caches it.
        ad("welcome").put("view_type", "video");
        ad("welcome").put("play_url", "http://media.newsapp.example/ads/welcome.mp4");
        grantPermissions();
        startApp();
        // The first start downloads the video into the disk cache; this second start finds it and
        // launches the ad screen.
        MainActivity again = startApp();
        assertTrue(new File(FileUtils.getDiskCacheDir(again), "welcome.mp4").exists());
        StartAdActivty startAd = Robolectric.buildActivity(StartAdActivty.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // With the video cached the ad screen shows the video view and hides the picture.
        assertTrue(startAd.findViewById(R.id.video_view).isShown());
        assertFalse(startAd.findViewById(R.id.image_ad).isShown());
    }

    @Test
    public void dialogAdShowsOnceUntilItsIdChanges() {
        MainActivity activity = startApp();
        assertTrue(activity.findViewById(R.id.AdDialog).isShown());
        // A tap on the picture closes the dialog and opens the special page whose id is the
        // specialid query parameter of the ad's url.
        activity.findViewById(R.id.AdDialogImage).performClick();
        assertFalse(activity.findViewById(R.id.AdDialog).isShown());
        assertOpened(activity, NewsSpacialActivity.class, Uri.parse(ad("dialog_ad").getString("url")).getQueryParameter("specialid"));

        // The same ads_id is not shown again on a later start; a new ads_id shows the dialog once
        // more.
        assertFalse(startApp().findViewById(R.id.AdDialog).isShown());
        ad("dialog_ad").put("ads_id", "d2");
        assertTrue(startApp().findViewById(R.id.AdDialog).isShown());
    }

    /**
     * Set by openSettings; tests hand the settings result back to main through settingsIntent and
     * resume it through mainCtl.
     */
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;
    private Intent settingsIntent;

    @After
    public void startAdAgain() {
        // Constants.isSPlash is a static field that outlives each test, so it is set back after
        // every test.
        Constants.isSPlash = true;
    }

    /** The user tab's settings row, as the user reaches it. */
    private SettingsActivity openSettings() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", true);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        settle();
        main.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings row is reached as the user reaches it, from the user tab's visible views.
        shown(main.getWindow().getDecorView(), R.id.setting).performClick();
        // Kept so tests can hand the settings screen's result back to main.
        settingsIntent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    /** Clicks a row of a screen and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // Asserts the click opened the expected screen before building it from the same intent.
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void nightModeInSettingsLoadsTheNightSkinAndBack() {
        SettingsActivity settings = openSettings();
        // Day values captured first, so turning night mode off can be checked against them.
        int dayWhite = settings.getResources().getColor(R.color.white), dayBar = settings.getWindow().getStatusBarColor();
        View page = ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        settings.findViewById(R.id.nightSetting).performClick();
        assertTrue(PreferencesUtils.getBoolean(settings, "isSkinNight", false));
        // Night mode swaps the skin: the white colour resource, the page background and the back
        // button's text all change, and so does the status bar.
        assertEquals(Color.parseColor("#1D1D1D"), SkinCompatResources.getColor(settings, R.color.white));
        assertEquals(Color.parseColor("#1D1D1D"), ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(Color.parseColor("#CCCCCC"), ((TextView) settings.findViewById(R.id.back)).getCurrentTextColor());
        assertNotEquals(dayBar, settings.getWindow().getStatusBarColor());
        // A second click turns night mode off and must restore every captured day value.
        settings.findViewById(R.id.nightSetting).performClick();
        assertFalse(PreferencesUtils.getBoolean(settings, "isSkinNight", true));
        assertEquals(dayWhite, SkinCompatResources.getColor(settings, R.color.white));
        assertEquals(dayWhite, ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(dayBar, settings.getWindow().getStatusBarColor());
    }

    @Test
    public void nightModeOnTheUserTabRestartsTheAppDimmed() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(activity.getWindow().getDecorView(), R.id.nightSetting).performClick();
        // The restart is posted with a 300 ms delay, so the clock moves forward that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart uses FLAG_ACTIVITY_CLEAR_TOP, and the new instance must come up dimmed with
        // the night colours.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity night = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(0.3f, night.findViewById(R.id.newsTv).getAlpha(), 0.01f);
        assertEquals(Color.parseColor("#1D1D1D"), SkinCompatResources.getColor(night, R.color.white));
        assertEquals(Color.parseColor("#1D1D1D"), ((ColorDrawable) ((ViewGroup) night.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void clearCacheKeepsTheSignedInUser() throws Exception {
        signIn("1001");
        String user = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "user", "");
        SettingsActivity settings = openSettings();
        File cached = new File(settings.getCacheDir(), "page.html");
        // A 4096-byte file in the cache folder, so clearing has something to delete.
        Files.write(cached.toPath(), new byte[4096]);
        settings.findViewById(R.id.clearCache).performClick();
        // Clearing runs only after the confirm dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        assertFalse(cached.exists());
        // The signed-in user survives the clear, and the row shows the cache size measured again
        // afterwards.
        assertEquals(user, PreferencesUtils.getString(settings, "user", ""));
        assertEquals(CleanDataUtils.getTotalCacheSize(settings), ((TextView) settings.findViewById(R.id.optionText)).getText().toString());
    }

    @Test
    public void fontSizePreviewFollowsTheSeekBar() {
        FontSizeActivity font = open(openSettings(), R.id.FontSetting, FontSizeActivity.class);
        // The seek bar is the first child of the seekBar view; it starts at progress 2.
        SeekBar bar = (SeekBar) ((ViewGroup) font.findViewById(R.id.seekBar)).getChildAt(0);
        assertEquals(2, bar.getProgress());
        // Lower progress gives larger text: 0 stores "largeBig" and loads 20px text into the
        // preview, 5 stores "smallMini" and loads 8px text.
        bar.setProgress(0);
        assertEquals("largeBig", PreferencesUtils.getString(font, "fontSize", ""));
        assertTrue(shadowOf((WebView) font.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("font-size: 20px;"));
        bar.setProgress(5);
        assertEquals("smallMini", NurApplication.fontSize);
        assertTrue(shadowOf((WebView) font.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("font-size: 8px;"));
    }

    @Test
    public void fontFaceIsSavedAndTheAppRebuildsOnIt() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.FontChange).performClick();
        Intent fontIntent = shadowOf(settings).getNextStartedActivity();
        FontChangeActivity font = Robolectric.buildActivity(FontChangeActivity.class, fontIntent).setup().get();
        font.findViewById(R.id.font3Layout).performClick();
        // Choosing a font ends the screen with result code 181 and stores the font name.
        assertEquals(181, shadowOf(font).getResultCode());
        assertEquals("alkatip_yazma", PreferencesUtils.getString(font, "fontName", ""));
        // Feeding result 181 back to the settings screen updates its font label.
        shadowOf(settings).receiveResult(fontIntent, 181, null);
        assertEquals("alkatip yazma", ((TextView) settings.findViewById(R.id.fontChangeText)).getText().toString());

        // Leaving settings, then passing its result to main and resuming it, makes main rebuild on
        // the first tab in the new typeface.
        settings.onBackPressedSupport();
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        mainCtl.pause().resume();
        settle();
        assertTrue(main.mFragments[MainActivity.FIRST].isVisible());
        assertEquals(NurApplication.UIFont, ((TextView) main.findViewById(R.id.newsTv)).getTypeface());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutAppActivity about = open(openSettings(), R.id.aboutUs, AboutAppActivity.class);
        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.versionTxt)).getText().toString());
    }

    @Test
    public void signOutTellsTheServerAndTheUserTab() {
        signIn("1001");
        String token = NurApplication.token;
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.outLogin).performClick();
        settle();
        // Signing out ends settings with result code 10, clears the stored user, sends the old
        // token in login_out, and the server drops that token.
        assertEquals(10, shadowOf(settings).getResultCode());
        assertEquals("", PreferencesUtils.getString(settings, "user", "x"));
        assertEquals(token, server.lastRequest("login_out").get("access_token"));
        assertFalse(server.data().getJSONObject("tokens").containsKey(token));
        // After main receives result 10 its token is empty and the user tab shows the fixed name
        // text the test expects.
        shadowOf(main).receiveResult(settingsIntent, 10, null);
        assertEquals("", NurApplication.token);
        assertEquals("\u0643\u0649\u0631\u0649\u06ad / \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u06ad",
                ((TextView) shown(main.getWindow().getDecorView(), R.id.user_name)).getText().toString());
    }

    @Test
    public void chosenGenderAndCategoriesAreSavedAndMoveUpInTheNewsTabs() {
        SettingsActivity settings = openSettings();
        ChooseActivity choose = open(settings, R.id.toutiao, ChooseActivity.class);
        settle();
        // The choose screen asks the server for help_all_category on opening.
        assertNotNull(server.lastRequest("help_all_category"));
        choose.findViewById(R.id.boy).performClick();
        RecyclerView grid = choose.findViewById(R.id.recyclerView);
        // The grid row is built and bound by hand at adapter position 1, so its name can be tapped
        // without a layout pass.
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(row, 1);
        TextView name = row.itemView.findViewById(R.id.name);
        name.performClick();
        choose.findViewById(R.id.finish).performClick();
        // finish ends the screen with result 181, stores sex 1 for the boy button and adds the
        // tapped category to NurApplication.toutiao.
        assertEquals(181, shadowOf(choose).getResultCode());
        assertEquals(1, NurApplication.sex);
        assertTrue(NurApplication.toutiao.containsValue(name.getText().toString()));

        settings.finish();
        mainCtl.pause().resume();
        main.findViewById(R.id.tab_news).performClick();
        settle();
        List<String> tabs = texts(main.findViewById(R.id.news_indicator), new ArrayList<String>());
        // After resuming main, the tapped category's tab sits third from the end of the news tab
        // strip.
        assertEquals(tabs.toString(), tabs.size() - 3, tabs.indexOf(name.getText().toString()));
    }

    /** The JPush SDK's broadcast for a tapped notification with these extras. */
    private static void tapPush(String extras) {
        // The broadcast is aimed at the app's own package with the notification-opened action and
        // the extras JSON; settle lets the receiver act on it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        settle();
    }

    private static Intent nextStarted() {
        // Reads starts recorded on the application, where the push receiver's starts land.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushInTheForegroundOpensWhatItNames() {
        startApp();
        // as the system reports an app in front: its process (named after the package) with foreground importance
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // Drains the starts recorded so far, so each later nextStarted reads only the push's
        // start.
        while (nextStarted() != null) { }

        // Each msg_type routes to a screen: news opens the article with id, video first asks
        // video_is_vertical for that id and then opens the vertical player, fan_list opens the
        // user list with the id as userid, and system opens the message with msg_id as id.
        tapPush("{\"msg_type\":\"news\",\"id\":\"101\"}");
        Intent news = nextStarted();
        assertEquals(NewsShowActivityNew.class.getName(), news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("id"));
        tapPush("{\"msg_type\":\"video\",\"id\":\"251\"}");
        assertEquals("251", server.lastRequest("video_is_vertical").get("id"));
        assertEquals(DouyinActivityJz.class.getName(), nextStarted().getComponent().getClassName());
        tapPush("{\"msg_type\":\"fan_list\",\"id\":\"1002\"}");
        Intent fans = nextStarted();
        assertEquals(UserAvatarListActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("1002", fans.getStringExtra("userid"));
        tapPush("{\"msg_type\":\"system\",\"msg_id\":\"801\"}");
        Intent msg = nextStarted();
        assertEquals(MsgContentActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals("801", msg.getStringExtra("id"));
    }

    @Test
    public void pushInTheBackgroundStartsTheAppOnIt() {
        grantPermissions();
        // With no foreground process set, a tapped push starts MainActivity, which then opens the
        // article named in the extras.
        tapPush("{\"id\":\"102\"}");
        Intent start = nextStarted();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacyPolicy", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertOpened(activity, NewsShowActivityNew.class, "102");
    }

    @Test
    public void vendorChannelClickStartsTheAppOnIt() {
        OpenClickActivity click = Robolectric.buildActivity(OpenClickActivity.class, new Intent().putExtra("JMessageExtra",
                "{\"msg_id\":\"m1\",\"rom_type\":2,\"n_title\":\"t\",\"n_content\":\"c\",\"n_extras\":{\"msg_type\":\"news\",\"id\":\"103\"}}")).setup().get();
        assertTrue(click.isFinishing());
        Intent start = shadowOf(click).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("103", ((Map<?, ?>) start.getSerializableExtra("extra")).get("id"));
    }

    @Test
    public void weatherRowOpensTodayTheForecastAndTheLink() {
        JSONObject w = server.data().getJSONArray("weather").getJSONObject(0);
        // The stored adCode picks the first weather entry of the server data for the request.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "adCode", w.getString("acode"));
        MainActivity activity = startApp();
        RecyclerView list = shown(activity.findViewById(R.id.news_viewpager), R.id.recyclerView);
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.weatherTv);
        settle();
        // The weather row asks weather_info for that acode and shows its temperature.
        assertEquals(w.getString("acode"), server.lastRequest("weather_info").get("acode"));
        assertTrue(row.getText().toString().contains(w.getString("temperature")));

        // The row opens the weather screen with the city name and every forecast day's title; its
        // footer opens wap_url.
        row.performClick();
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(w.getString("city_name"), ((TextView) weather.findViewById(R.id.areaTitleTv)).getText().toString());
        List<String> days = rowTexts((RecyclerView) weather.findViewById(R.id.weatherRecyclerView));
        for (Object day : w.getJSONArray("list")) assertTrue(days.contains(((JSONObject) day).getString("title")));
        weather.findViewById(R.id.footerPrompt).performClick();
        assertEquals(w.getString("wap_url"), shadowOf(weather).getNextStartedActivity().getDataString());
    }

    /** The user tab's "share the app" row: MainActivity opens its share sheet; returns the sheet's view. */
    private View shareSheet(MainActivity activity) {
        shown(activity.getWindow().getDecorView(), R.id.shareLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by its fragment tag after the main looper runs its pending
        // transaction.
        return ((ShareDialog) activity.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getView();
    }

    /** The system share of this sheet is in UserJobsTest.shareTheApp. */
    @Test
    public void shareSheetOfTheAppSendsNothingWithoutWeChatAndOpensTheLink() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each click dismisses the sheet, so it is opened again before every target; the first two
        // targets start nothing.
        shareSheet(activity).findViewById(R.id.share_wechat).performClick();
        shareSheet(activity).findViewById(R.id.share_circle).performClick();
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The copy target opens shareVideoUrl and the sheet is gone once the looper runs.
        shareSheet(activity).findViewById(R.id.share_copy).performClick();
        assertEquals(MainActivity.shareVideoUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
    }

    @Test
    public void articleShareSheetSendsNothingWithoutWeChatOpensAndSharesTheLink() {
        NewsShowActivityNew article = Robolectric.buildActivity(NewsShowActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsShowActivityNew.class).putExtra("id", "101")).setup().get();
        settle();
        String url = "http://app.reader.example/m/?newsid=101", title = server.data().getJSONArray("articles").getJSONObject(0).getString("title");
        // The sheet is opened again for each of the four targets; only the copy and system targets
        // start an activity.
        for (int target : new int[]{R.id.share_wechat, R.id.share_circle, R.id.share_copy, R.id.share_system}) {
            article.findViewById(R.id.share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((ShareDialog) article.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getView().findViewById(target).performClick();
            settle();
        }
        Intent chooser = shadowOf(article).getNextStartedActivity();
        // The system target starts a chooser whose wrapped intent's text is the title followed
        // directly by the article link; the copy target opens the link.
        assertEquals(title + url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(url, shadowOf(article).getNextStartedActivity().getDataString());
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void featureTourShowsItsThreeStepsOnceIn15Days() {
        grantPermissions();
        MainActivity activity = startApp();
        int[] steps = {R.id.newTechUqur, R.id.newTech, R.id.newTechCircle};
        // Each of the three steps is showing until clicked; afterwards none shows and the start
        // time is stored.
        for (int step : steps) {
            assertTrue(activity.findViewById(step).isShown());
            activity.findViewById(step).performClick();
        }
        for (int step : steps) assertFalse(activity.findViewById(step).isShown());
        assertTrue(PreferencesUtils.getLong(activity, "mainFristTime", 0) > 0);
        MainActivity again = startApp();
        // A second start shows none of the steps.
        for (int step : steps) assertFalse(again.findViewById(step).isShown());
    }

    @Test
    public void advertiseRowOpensTheAdvertisePage() {
        NewsShowActivity2 page = open(openSettings(), R.id.aboutAd, NewsShowActivity2.class);
        // The advertise row loads its fixed page into the web view.
        assertEquals("http://ad.newsapp.example/ad/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void pushSwitchedOffInSettingsIsKept() {
        SettingsActivity settings = openSettings();
        // Push starts on and one click turns it off in both the static field and the stored
        // preference.
        assertTrue(NurApplication.push);
        settings.findViewById(R.id.pushSetting).performClick();
        assertFalse(NurApplication.push);
        assertFalse(PreferencesUtils.getBoolean(settings, "push", true));
    }

    @Test
    public void videoOnAMobileNetworkAsksFirstUntilTheSettingAllowsIt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected mobile network, so the player asks before playing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;  // the player's once-per-process flag
        SettingsActivity settings = openSettings();
        main.findViewById(R.id.tab_video).performClick();
        settle();
        ViewGroup pager = shown(main.getWindow().getDecorView(), R.id.video_viewpager);
        int page = 0;
        while (pager.getChildAt(page).getLeft() != pager.getScrollX()) page++;
        View play = shown(pager.getChildAt(page), R.id.playLayout);  // the first video of the first category
        play.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Refusing keeps the app from asking the server for the video's address.
        ask.findViewById(R.id.dialogNo).performClick();
        assertNull(server.lastRequest("video_get_url"));
        // Allowing mobile-network video in settings stores video2G as true.
        settings.findViewById(R.id.gprsSetting).performClick();
        assertTrue(PreferencesUtils.getBoolean(settings, "video2G", false));
        // The second play asks nothing more and requests the address of video 201.
        play.performClick();
        settle();
        assertFalse(ask.isShowing());
        assertEquals(ask, ShadowDialog.getLatestDialog());  // not asked again
        assertEquals("201", server.lastRequest("video_get_url").get("id"));
    }
}
