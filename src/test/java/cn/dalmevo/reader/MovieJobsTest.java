/*
 * Drives the app's movie screens under Robolectric, acting as a user would, then checks which
 * activity intents were started, which toasts appeared, and what the server recorded in its
 * requests and data. The private helpers build on each other. moviesTab switches to the movies
 * tab, withText and tap find a shown label and click it, and drag and aSecondLater feed touch
 * events and time to the main looper. openMovie chains these helpers until it holds a built player
 * activity. Each user action is followed by settle before the next check, and the server field,
 * startApp, signIn, shown, texts and rowTexts are inherited from AppTest.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.dalmevo.reader.NewVideo.CommonColumn.CommonColumnActivity;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.NewVideo.clingutils.service.ClingUpnpService;
import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.User.SaveActivity;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.server.StandInServer;

/**
 * Each test begins from AppTest's shared state: its server and its startApp and signIn helpers.
 */
public class MovieJobsTest extends AppTest {

    /** Opens the movies tab of the started app as a user does; returns its pager. */
    private View moviesTab(MainActivity activity) {
        // The click goes to the bottom tab button, but the pager is looked up on the activity, so
        // the tab's layout must already exist once settle has run.
        activity.findViewById(R.id.tab_new_video).performClick();
        settle();
        return activity.findViewById(R.id.video_viewpager);
    }

    /** Clicks one of the movies tab's three top tabs by its label. */
    private void topTab(MainActivity activity, String label) {
        // The label text view may have no listener of its own, so tap climbs from it to the tab
        // that does.
        tap(withText(activity.findViewById(R.id.video_indicator), label));
    }

    /** The shown text view with exactly this text. */
    private static TextView withText(View v, String text) {
        // This is a depth-first search in child order. A view matches only when its whole text is
        // equal and it is shown, so a copy of the label on an off-screen pager page is passed
        // over. A null result means nothing matched.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a view as a finger would: the innermost view around it that takes clicks gets it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // By this point v is the view itself or its nearest ancestor with a click listener, so the
        // click lands where a finger's click would be handled.
        v.performClick();
        settle();
    }

    /** Lets a second pass: the lists' spinners stop a second after their request. */
    private static void aSecondLater() {
        // Advancing the main looper's clock by one second also runs whatever was posted to run
        // within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger drag on a refresh layout: down, past the touch slop, dy further, up (dy > 0 refreshes, < 0 loads more). */
    private static void drag(View v, float dy) {
        // Waiting first means a layout that is still refreshing from the previous load has settled
        // before it takes this drag.
        aSecondLater();
        long t = SystemClock.uptimeMillis();
        // For dy = 600 the y values are 640, 680, 1240 and 1240; for dy = -600 they are 640, 600,
        // 40 and 40. The first 40-pixel step carries the finger past the touch slop, and the
        // release happens where the last move ended.
        float[] ys = {640, 640 + Math.signum(dy) * 40, 640 + dy, 640 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // All four events share one down and event time t, x stays at 100, and meta state is 0;
        // they go to v itself, so v must be the refresh layout and not the list inside it.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        settle();
    }

    /** The next activity started from this one, checked to be of this class. */
    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started activities in order. With none left it returns null, and getComponent then
        // fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** From the app's start: the movies tab's home, a tap on this movie, and the player page it opens. */
    private NewVideoPlayActivity openMovie(String title) {
        // Android binds the app's own casting service for the player page; Robolectric needs to be told it.
        ClingUpnpService cling = Robolectric.setupService(ClingUpnpService.class);
        // This maps the service's component to the binder from onBind, so the player's bindService
        // call connects to the service created just above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ClingUpnpService.class), cling.onBind(null));
        MainActivity activity = startApp();
        tap(withText(moviesTab(activity), title));
        // The player is built from the intent the main screen fired, so it receives the same
        // extras, such as the movie id. setup takes it through create, start and resume.
        NewVideoPlayActivity player = Robolectric.buildActivity(NewVideoPlayActivity.class, started(activity, NewVideoPlayActivity.class)).setup().get();
        settle();
        return player;
    }

    /**
     * This counts every request with this action recorded so far, so two calls taken around one
     * user action show how many requests that action added.
     */
    private int count(String action) {
        int n = 0;
        for (StandInServer.Request r : server.requests()) if (r.action.equals(action)) n++;
        return n;
    }

    @Test
    public void moviesTabShowsThreeTabsAndSearch() {
        MainActivity activity = startApp();
        View pager = moviesTab(activity);
        List<String> tabs = texts(activity.findViewById(R.id.video_indicator), new ArrayList<String>());
        // The labels come back in view-tree order, which is also the indicator's left-to-right
        // layout order.
        assertEquals("[قىسىملىق, كىنولار, باش بەت]", tabs.toString());
        // The search icon sits outside the pager, so it is found from the root view.
        pager.getRootView().findViewById(R.id.image_send_video).performClick();
        assertEquals("news_video", started(activity, NewsSearchActivity2.class).getStringExtra("type"));
    }

    @Test
    public void moreOnAHomeRowOpensMoviesWithThatFilter() {
        MainActivity activity = startApp();
        View pager = moviesTab(activity);
        tap(withText(pager, "تېلېۋىزىيە TV series"));
        // The check only asks that some movie_list request carried cat 1, not that it was the
        // latest one.
        assertNotNull(server.lastRequest("movie_list", "cat", "1"));
        List<String> rows = rowTexts((RecyclerView) shown(pager, R.id.newVideosList));
        // The list must hold the two series and leave out the home row's film, which shows the
        // filter was applied.
        assertTrue(rows.toString(), rows.contains("ئات Horse race") && rows.contains("يول Road") && !rows.contains("چۆل Desert"));
        assertTrue(withText(pager, "ھەرىكەت Action").isSelected());
    }

    @Test
    public void homeShowsBannerRowsShortcutsAndRefreshes() {
        MainActivity activity = startApp();
        View pager = moviesTab(activity);
        List<String> home = texts(shown(pager, R.id.refresh_layout), new ArrayList<String>());
        assertTrue(home.toString(), home.containsAll(List.of("يېڭى كىنولار New films", "چۆل Desert", "مەكتەپ School (TV)", "نادىر", "خەۋەرلەر")));
        // The home response is stored in preferences under this key; the offline test below relies
        // on that copy.
        assertTrue(PreferencesUtils.getString(activity, "NewVideoHomeRequest", "").contains("Desert"));
        tap(shown(pager, R.id.banner_images));
        // The banner may show either slide, so either movie id is accepted.
        assertTrue(List.of("301", "305").contains(started(activity, NewVideoPlayActivity.class).getStringExtra("id")));
        tap(withText(pager, "چۆل Desert"));
        assertEquals("301", started(activity, NewVideoPlayActivity.class).getStringExtra("id"));
        shown(pager, R.id.classicColumnsLyt).performClick();
        assertEquals("nadir", started(activity, CommonColumnActivity.class).getStringExtra("type"));
        // Taking the count just before the pull-down means the check holds whatever home requests
        // came earlier.
        int asked = count("movie_home");
        drag(shown(pager, R.id.refresh_layout), 600);
        assertEquals(asked + 1, count("movie_home"));
    }

    @Test
    public void offlineHomeShowsTheLastCopy() {
        moviesTab(startApp());
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the next home screen can only show what
        // an earlier load saved.
        shadowOf(net).setActiveNetworkInfo(null);
        server.stop();
        // A fresh MainActivity is built directly so that its home tab loads under the offline
        // conditions set above.
        View pager = moviesTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        List<String> home = texts(shown(pager, R.id.news_video_list), new ArrayList<String>());
        assertTrue(home.toString(), home.containsAll(List.of("يېڭى كىنولار New films", "چۆل Desert")));
    }

    @Test
    public void moviesWithFiltersAndMorePages() {
        MainActivity activity = startApp();
        View pager = moviesTab(activity);
        topTab(activity, "كىنولار");
        RecyclerView grid = shown(pager, R.id.newVideosList);
        // The first page shows three movies; a pull-up requests page 2, which adds one more, so
        // the count becomes 4.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The drag goes to the grid's parent, the refresh layout that receives pull gestures.
        drag((View) grid.getParent(), -600);
        assertEquals("2", server.lastRequest("movie_list").get("page"));
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(withText(pager, "چەتئەل Foreign"));
        // Choosing the foreign area chip sends area 2 on a new request, and this tab keeps
        // video_type set to video.
        assertEquals("2", server.lastRequest("movie_list").get("area"));
        assertEquals("video", server.lastRequest("movie_list").get("video_type"));
        // Only the first two rows are compared, which pins the order of the filtered results.
        assertEquals(List.of("كونا ناخشا Old song", "يول Road"), rowTexts(grid).subList(0, 2));
    }

    @Test
    public void tvSeriesWithFilters() {
        MainActivity activity = startApp();
        View pager = moviesTab(activity);
        topTab(activity, "قىسىملىق");
        RecyclerView grid = shown(pager, R.id.newVideosList);
        assertTrue(rowTexts(grid).containsAll(List.of("ئائىلە Family (TV)", "مەكتەپ School (TV)")));
        tap(withText(pager, "2024"));
        // The series tab sends video_type tv, and the year chip adds year 2024, which narrows the
        // grid to one movie.
        assertEquals("tv", server.lastRequest("movie_list").get("video_type"));
        assertEquals("2024", server.lastRequest("movie_list").get("year"));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void columnListWithMorePages() {
        MainActivity activity = startApp();
        // The column shortcut opens CommonColumnActivity instead of switching tabs.
        shown(moviesTab(activity), R.id.videoColumnsLyt).performClick();
        CommonColumnActivity column = Robolectric.buildActivity(CommonColumnActivity.class, started(activity, CommonColumnActivity.class)).setup().get();
        settle();
        assertEquals("فىلىم قاتارى", ((TextView) column.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView list = column.findViewById(R.id.videoList);
        assertEquals(3, list.getAdapter().getItemCount());
        // The column's list request carries sort_id 0.
        assertEquals("0", server.lastRequest("movie_list").get("sort_id"));
        // The first pull-up brings the count from 3 to 4. The second pull-up finds nothing
        // further, so the list shows the toast instead of new rows.
        drag(column.findViewById(R.id.refresh_layout), -600);
        assertEquals(4, list.getAdapter().getItemCount());
        drag(column.findViewById(R.id.refresh_layout), -600);
        assertEquals("ئۇچۇر تۈگدى", ShadowToast.getTextOfLatestToast());
        tap(list.getChildAt(0));
        // The latest movie_list request is still the page 3 one from the empty pull-up, so tapping
        // a row sends no new list request. The row that sorts first is movie 305.
        assertEquals(server.lastRequest("movie_list").get("page"), "3");
        assertEquals("305", started(column, NewVideoPlayActivity.class).getStringExtra("id"));
    }

    @Test
    public void playerShowsDetailsCastAndEpisodes() {
        // Clearing pay_wait_time for movie 305 before the app loads it lets the page show details
        // without a pay wait.
        server.data().getJSONArray("movies").stream().filter(m -> "305".equals(((JSONObject) m).getString("id")))
                .forEach(m -> ((JSONObject) m).put("pay_wait_time", ""));  // its details give no pay wait time
        NewVideoPlayActivity player = openMovie("ئائىلە Family (TV)");
        // Opening the series sends its type id, 66, with the detail request.
        assertEquals("66", server.lastRequest("movie_detail").get("type_id"));
        List<String> page = texts(player.findViewById(R.id.scrollView), new ArrayList<String>());
        assertTrue(page.toString(), page.containsAll(List.of("ئائىلە Family (TV)", "Aygul", "Teleserial", "1", "2")));
        assertTrue(((TextView) player.findViewById(R.id.tv_desc_short)).getText().toString().startsWith("A family drama series."));
        // On opening, the first episode's address is requested; the returned address is kept in
        // Constants.dlnaUrl for casting.
        assertEquals("3051", server.lastRequest("movie_get_url").get("id"));
        assertEquals("http://media.newsapp.example/movie/3051.mp4", Constants.dlnaUrl);
        tap(player.findViewById(R.id.tv_desc_detail));
        assertTrue(texts(player.findViewById(R.id.lyt_fix_popup), new ArrayList<String>()).contains("2024"));
        // Tapping the second episode row requests that episode's address, with id 3052.
        tap(((RecyclerView) player.findViewById(R.id.seriesList)).getChildAt(1));
        assertEquals("3052", server.lastRequest("movie_get_url").get("id"));
    }

    @Test
    public void paidEpisodeStaysLockedWhenThePaymentIsNotMade() {
        signIn("1001");
        NewVideoPlayActivity player = openMovie("ئائىلە Family (TV)");
        tap(((RecyclerView) player.findViewById(R.id.seriesList)).getChildAt(1));
        // For the signed-in account, episode 3052 is paid: the pay panel shows with its price.
        assertTrue(player.findViewById(R.id.lyt_eps_pay).isShown());
        assertEquals("2 ¥", ((TextView) player.findViewById(R.id.tv_price_tag)).getText().toString());
        tap(player.findViewById(R.id.lyt_eps_pay_btn));
        // The pay choice dialog is the latest one opened; picking the WeChat option sends
        // movie_pay_buy for the episode.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat));
        assertEquals("3052", server.lastRequest("movie_pay_buy").get("id"));
        // The newest order, which is the last one in the server's orders array, stays unpaid, so
        // the pay panel must still be shown.
        JSONObject order = (JSONObject) server.data().getJSONArray("orders").get(server.data().getJSONArray("orders").size() - 1);
        assertEquals("unpaid", order.getString("status"));
        assertTrue(player.findViewById(R.id.lyt_eps_pay).isShown());
    }

    @Test
    public void favouriteAMovieAndTakeItBack() {
        signIn("1001");
        NewVideoPlayActivity player = openMovie("ئات Horse race");
        tap(player.findViewById(R.id.fav));
        assertEquals("302", server.lastRequest("collection_movie_add").get("id"));
        assertEquals("ساقلاندى Saved", ShadowToast.getTextOfLatestToast());
        // Favourite links are stored as "account:movie" strings, so 1001:302 links account 1001 to
        // movie 302.
        assertTrue(server.data().getJSONObject("rel").getJSONArray("movie_fav").contains("1001:302"));
        // A second tap on the same button removes the favourite through collection_movie_dell.
        tap(player.findViewById(R.id.fav));
        assertEquals("302", server.lastRequest("collection_movie_dell").get("id"));
        assertFalse(server.data().getJSONObject("rel").getJSONArray("movie_fav").contains("1001:302"));
    }

    @Test
    public void favouriteWhenSignedOutAsksToSignIn() {
        NewVideoPlayActivity player = openMovie("چۆل Desert");
        tap(player.findViewById(R.id.fav));
        assertEquals("تېخى تېزىملىتىپ كىرمەپسىز", ShadowToast.getTextOfLatestToast());
        // When signed out, the tap shows a toast and sends no add request at all.
        assertEquals(null, server.lastRequest("collection_movie_add"));
    }

    @Test
    public void commentsReadMorePagesLikeAndPost() {
        signIn("1001");
        NewVideoPlayActivity player = openMovie("چۆل Desert");
        // The comment counter on the player shows the one comment the movie has.
        assertEquals("1", ((TextView) player.findViewById(R.id.messageCountTv)).getText().toString());
        tap(player.findViewById(R.id.commentCountLayout));
        RecyclerView list = player.findViewById(R.id.recyclerView);
        assertTrue(rowTexts(list).contains("Excellent film."));
        // Pulling up the comment list requests page 2.
        drag((View) list.getParent(), -600);
        assertEquals("2", server.lastRequest("movie_comment_list").get("page"));
        // Liking the first comment sends its id, 706, and its like counter goes from empty to 1.
        tap(list.getChildAt(0).findViewById(R.id.commentLikeNew));
        assertEquals("706", server.lastRequest("movie_comment_hand").get("id"));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.commentLikeContTv)).getText().toString());
        tap(player.findViewById(R.id.toComment));
        // The compose box is the latest dialog; posting sends the movie id and the typed text, and
        // then closes the box.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.comment_Content)).setText("A fine film");
        tap(box.findViewById(R.id.comment_post));
        assertEquals("301", server.lastRequest("movie_comment_post").get("id"));
        assertEquals("A fine film", server.lastRequest("movie_comment_post").get("content"));
        assertFalse(box.isShowing());
    }

    @Test
    public void reportAProblemWithAReasonAndText() {
        signIn("1001");
        NewVideoPlayActivity player = openMovie("چۆل Desert");
        tap(player.findViewById(R.id.report));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no reason and no text only shows the prompt toast and sends nothing.
        tap(dialog.findViewById(R.id.determineTv));
        assertEquals("مەزمۇن كىرگۈزۈڭ ، ياكى تاللاڭ", ShadowToast.getTextOfLatestToast());
        ListView reasons = dialog.findViewById(R.id.reportList);
        // The first reason's check box is clicked directly, so the click is not redirected to a
        // parent row.
        reasons.getChildAt(0).findViewById(R.id.reportCheck).performClick();
        ((EditText) dialog.findViewById(R.id.report_edit)).setText("Stops at 10 min");
        tap(dialog.findViewById(R.id.determineTv));
        // The report goes out with id 3011, not the movie id 301. The content is the chosen
        // reason's label, a newline, and then the typed text.
        assertEquals("3011", server.lastRequest("movie_report_post").get("id"));
        assertEquals("قويۇلمايدۇ Does not play\nStops at 10 min", server.lastRequest("movie_report_post").get("content"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void castSheetFindsNoDeviceAndControlsReportTheFailure() {
        NewVideoPlayActivity player = openMovie("چۆل Desert");
        tap(player.findViewById(R.id.TvIv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Refreshing the device search finds no renderers, so the device list stays empty.
        tap(sheet.findViewById(R.id.refreshDLNaIv));
        assertEquals(0, ((RecyclerView) sheet.findViewById(R.id.dnlaList)).getAdapter().getItemCount());
        // A renderer's state as DeviceManager broadcasts it shows the casting controls.
        player.sendBroadcast(new Intent("com.zane.androidupnpdemo.action.paused_playback"));
        // Settling delivers the broadcast, and the casting controls appear.
        settle();
        assertTrue(player.findViewById(R.id.dnlaLyt).isShown());
        // With no device connected, pressing play shows the failure toast and hides the casting
        // controls.
        tap(player.findViewById(R.id.dlna_playIv));
        assertEquals("ئۈسكىنە ئۇلىنىش مەغلۇپ بولدى", ShadowToast.getTextOfLatestToast());
        assertFalse(player.findViewById(R.id.dnlaLyt).isShown());
    }

    @Test
    public void shareAndRelatedMovies() {
        NewVideoPlayActivity player = openMovie("چۆل Desert");
        tap(player.findViewById(R.id.shareIv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_system));
        // System share opens a chooser, whose EXTRA_INTENT holds the actual send intent.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title followed at once by the movie link, with nothing between
        // them.
        assertEquals("چۆل Desert" + "http://app.reader.example/m/?movieid=301", share.getStringExtra(Intent.EXTRA_TEXT));
        // Opening a related movie starts a new player for movie 302 and finishes the current one.
        tap(((RecyclerView) player.findViewById(R.id.relatedList)).getChildAt(0));
        assertEquals("302", started(player, NewVideoPlayActivity.class).getStringExtra("id"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void favouriteMoviesListedOpenedAndRemoved() {
        signIn("1001");
        MainActivity activity = startApp();
        // The favourites button is on the user tab.
        activity.findViewById(R.id.tab_user).performClick();
        settle();
        tap(shown(activity.findViewById(android.R.id.content), R.id.favbutton));
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class, started(activity, SaveActivity.class)).setup().get();
        settle();
        // This picks the movie tab of the saved screen, and its grid lists the one favourite
        // movie.
        tap(withText(saved.findViewById(R.id.news_indicator), "كىنو"));
        RecyclerView grid = shown(saved.findViewById(R.id.news_viewpager), R.id.recyclerView);
        assertEquals(List.of("چۆل Desert"), rowTexts(grid));
        tap(grid.getChildAt(0));
        assertEquals("301", started(saved, NewVideoPlayActivity.class).getStringExtra("id"));
        tap(saved.findViewById(R.id.edit));
        // After edit mode is switched on, a second passes before the row's delete button is
        // tapped.
        aSecondLater();
        // Deleting sends collection_movie_dell for movie 301, drops the link from the server data
        // and empties the grid.
        tap(grid.getChildAt(0).findViewById(R.id.delete_one));
        assertEquals("301", server.lastRequest("collection_movie_dell").get("id"));
        assertFalse(server.data().getJSONObject("rel").getJSONArray("movie_fav").contains("1001:301"));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsMoviesByKey() {
        MainActivity activity = startApp();
        moviesTab(activity).getRootView().findViewById(R.id.image_send_video).performClick();
        NewsSearchActivity2 search = Robolectric.buildActivity(NewsSearchActivity2.class, started(activity, NewsSearchActivity2.class)).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("road");
        tap(search.findViewById(R.id.newSearchButton));
        // The search box text is sent as the key of a movie_list request, and only the matching
        // movie is listed.
        assertEquals("road", server.lastRequest("movie_list").get("key"));
        RecyclerView grid = shown(search.findViewById(R.id.news_viewpager), R.id.recyclerView);
        assertEquals(List.of("يول Road"), rowTexts(grid));
        tap(grid.getChildAt(0));
        assertEquals("304", started(search, NewVideoPlayActivity.class).getStringExtra("id"));
    }
}
