/*
 * Tests that drive the video tab and the short-video tab of MainActivity under Robolectric, follow
 * each tap to the list, video page, vertical player, post screen or picker, and check what the
 * server recorded (server.requests, lastRequest) and what it now holds (server.data). Activities
 * that the app starts are not run by Robolectric: each test takes the intent from
 * getNextStartedActivity and builds the target activity with that intent. Two pieces of state span
 * the steps. The played list is filled by the media-info provider installed before every test.
 * Media.video must be set before the Media provider is registered and queried.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.News.SecondCommentListActivity;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.Video.VideoListActivity;
import cn.dalmevo.reader.Video.VideoPostActivity;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;
import cn.dalmevo.reader.Video.VideoShowActivityNew;
import cn.dalmevo.reader.server.StandInServer;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSONObject;

import com.zhihu.matisse.ui.MatisseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Video tab (horizontal videos) and short-video tab jobs, reached from the app's start. */
public class VideoJobsTest extends AppTest {

    /**
     * Starts the app, taps the tab's view and calls settle() before returning, so the tab's first
     * list requests are already recorded when the test inspects them.
     */
    private MainActivity openTab(int tabId) {
        MainActivity activity = startApp();
        activity.findViewById(tabId).performClick();
        settle();
        return activity;
    }

    /**
     * Every DataSource the shadow MediaPlayer was asked about, in call order. As an instance field
     * it starts empty in each test, because JUnit makes a new instance per test method.
     */
    private final List<DataSource> played = new ArrayList<>();

    /**
     * Every source gets MediaInfo(15000, 0): a 15000 ms duration and no preparation delay. Each
     * source is logged into played first, so a test can check which URLs reached the player.
     */
    @Before
    public void mediaPlays() {  // Robolectric's MediaPlayer needs to be told how each source plays: all play, 15 s
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(source);
                return new ShadowMediaPlayer.MediaInfo(15000, 0);
            }
        });
    }

    /** The list on the tab's current pager page (the pager keeps the neighbouring pages laid out too). */
    private static RecyclerView currentList(MainActivity activity) {
        // The pager is looked up from the window's decor view, so the search covers the whole
        // screen.
        ViewGroup pager = shown(activity.getWindow().getDecorView(), R.id.video_viewpager);
        // The current page is the child whose left edge equals the pager's scroll offset. For
        // example, with pages 480 px wide and scrollX at 480, the child laid out at left 480 is
        // chosen rather than its neighbours.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return shown(pager.getChildAt(i), R.id.recyclerView);
        }
        // Null if no child lines up exactly with the scroll offset.
        return null;
    }

    /**
     * Titles of the server's videos in array order. A null where keeps every video; otherwise only
     * videos whose catid, read as a string, equals where.
     */
    private List<String> titles(String where) {
        List<String> l = new ArrayList<>();
        for (Object v : server.data().getJSONArray("videos")) {
            JSONObject o = (JSONObject) v;
            if (where == null || where.equals(o.getString("catid"))) l.add(o.getString("title"));
        }
        return l;
    }

    @Test
    public void videoTabShowsCategoriesAndTheFirstCategorysVideos() {
        MainActivity activity = openTab(R.id.tab_video);
        List<String> tabs = texts(shown(activity.getWindow().getDecorView(), R.id.video_indicator), new ArrayList<String>());
        for (Object c : server.data().getJSONArray("video_categories")) {
            // Every category title in the server data must appear among the indicator's texts; the
            // message prints the texts actually shown.
            assertTrue(tabs.toString(), tabs.contains(((JSONObject) c).getString("title")));
        }
        RecyclerView list = currentList(activity);
        List<String> rows = rowTexts(list);
        // Category "1" is loaded when the tab opens: its request is made and its first title is
        // among the current page's rows.
        assertTrue(requested("video_list_910", "catid", "1"));
        assertTrue(rows.toString(), rows.contains(titles("1").get(0)));
    }

    private boolean requested(String action, String key, String value) {
        // Any recorded request may match, whatever its position in the log, so the check does not
        // depend on the order in which the app sends its calls.
        for (StandInServer.Request r : server.requests()) if (r.action.equals(action) && r.get(key).equals(value)) return true;
        return false;
    }

    /** Clicks the tab (or row) that shows this text: the first clickable view around it. */
    private static void clickText(View root, String text) {
        // The matching TextView itself is often not clickable, so the loop climbs parents until it
        // reaches the tab or row that takes the click.
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        // Depth-first, parents before children: the first TextView whose whole text equals the
        // given text and that isShown (it and every ancestor visible). Hidden copies of the same
        // text are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list (as laid out on screen) that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, and the child itself (the whole row) is returned. A
        // row scrolled off screen gives null, which is why tests scroll back before calling this.
        for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    @Test
    public void videoCategoryLoadsMorePagesWithoutRepeatsCachesAndPlacesItsAd() {
        MainActivity activity = openTab(R.id.tab_video);
        RecyclerView list = currentList(activity);
        // Scrolling 100000 px goes far past the end of the first page, which makes the list ask
        // for page 2.
        list.scrollBy(0, 100000);
        settle();
        assertTrue(requested("video_list_910", "page", "2"));
        List<String> rows = rowTexts(list);
        // Across both pages each category-1 title appears exactly twice, so the second page added
        // no repeats.
        for (String t : titles("1")) assertEquals(rows.toString(), 2, Collections.frequency(rows, t)); // title + title over the player
        // The ad's text from the server data is placed among the rows.
        assertTrue(rows.contains("Travel agency"));
        // The list is cached in preferences under videoList_ followed by the category id, and the
        // cache holds the first title.
        assertTrue(PreferencesUtils.getString(activity, "videoList_1", "").contains(titles("1").get(0)));
    }

    @Test
    public void playButtonPlaysTheVideoInTheList() {
        MainActivity activity = openTab(R.id.tab_video);
        RecyclerView list = currentList(activity);
        View row = row(list, titles("1").get(0));
        row.findViewById(R.id.playLayout).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Which path runs depends on the network state Robolectric reports. A confirm dialog means
        // the app asked before playing, so it is accepted.
        if (dialog != null && dialog.isShowing()) {  // not on wifi: the app asks first
            dialog.findViewById(R.id.dialogYes).performClick();
            settle();
        }
        // 201 is the id of the first category-1 video in the server data.
        assertEquals("201", server.lastRequest("video_get_url").get("id"));
        JZVideoPlayer player = row.findViewById(R.id.my_jzplayer_list);
        // String.valueOf turns a null URL into the text "null", so a player that never got a URL
        // fails the comparison instead of throwing.
        assertEquals("http://media.newsapp.example/video/201.mp4", String.valueOf(player.getCurrentUrl()));
    }

    @Test
    public void mainListCategoryOpensTheVideoWithItsRelatedVideos() {
        MainActivity activity = openTab(R.id.tab_video);
        // Picks the category tab by its exact shown text. After this, tapping a row's play area
        // opens VideoListActivity instead of playing inline.
        clickText(shown(activity.getWindow().getDecorView(), R.id.video_indicator), "ھەممىسى All");
        RecyclerView list = currentList(activity);
        row(list, titles("1").get(0)).findViewById(R.id.playLayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());

        // Built by hand from the captured intent, since Robolectric records a started activity but
        // does not run it.
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        settle();
        assertEquals("201", server.lastRequest("video_related_list").get("id"));
        List<String> rows = rowTexts((RecyclerView) screen.findViewById(R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains(titles("1").get(0)) && rows.contains(titles("1").get(1)));
    }

    /** From the video tab, taps the first video's card: the video page opens as VideoItemNew starts it. */
    private VideoShowActivityNew openVideoPage() {
        MainActivity activity = openTab(R.id.tab_video);
        RecyclerView list = currentList(activity);
        // Tapping the card's content area, not its play area, is what opens VideoShowActivityNew.
        row(list, titles("1").get(0)).findViewById(R.id.videoContentLyt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoShowActivityNew page = Robolectric.buildActivity(VideoShowActivityNew.class, intent).setup().get();
        settle();
        return page;
    }

    private String rel(String kind) {
        // The server's relation list of that kind as JSON text. Tests search it for "user:video"
        // style pairs such as "1001:201".
        return server.data().getJSONObject("rel").getJSONArray(kind).toString();
    }

    @Test
    public void videoPageShowsTheVideoRelatedVideosAndComments() {
        VideoShowActivityNew page = openVideoPage();
        // The page asks for the play data of the video that was tapped, id 201.
        assertEquals("201", server.lastRequest("video_play_v3").get("id"));
        assertEquals(titles("1").get(0), ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        JZVideoPlayer player = page.findViewById(R.id.videoplayer);
        assertEquals("http://media.newsapp.example/video/201.mp4", String.valueOf(player.getCurrentUrl()));
        assertTrue(rowTexts((RecyclerView) page.findViewById(R.id.recyclerView)).contains(titles("1").get(1)));
        assertTrue(rowTexts((RecyclerView) page.findViewById(R.id.recyclerViewComment)).contains("Beautiful view."));
    }

    /** A play reply that is "normal" but holds no video leaves the page open without it. */
    @Test
    public void videoPageOpensWhenThePlayReplyHoldsNoVideo() {
        // the stand-in always sends the video: the app's client gets this reply without it
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // The request still goes through, so the server records it, which the assertion below
            // relies on.
            okhttp3.Response reply = chain.proceed(chain.request());
            // The query parameter a carries the action name; every other action passes through
            // unchanged.
            if (!"video_play_v3".equals(chain.request().url().queryParameter("a"))) return reply;
            // The real body is closed before it is replaced and thrown away. The new body has
            // state normal and an empty title.
            reply.close();
            return reply.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), "{\"state\":\"normal\",\"title\":\"\"}")).build();
        }).build());
        VideoShowActivityNew page = openVideoPage();
        assertEquals("201", server.lastRequest("video_play_v3").get("id"));
        // The page must stay open: isFinishing is false when the activity has not closed itself
        // over the empty reply.
        assertFalse(page.isFinishing());
    }

    @Test
    public void likeOnTheVideoPageCountsAndAuthorOpensTheirPage() {
        signIn("1001");
        VideoShowActivityNew page = openVideoPage();
        page.findViewById(R.id.videoLikeNew).performClick();
        settle();
        // User 1001 now likes video 201.
        assertTrue(rel("video_hand").contains("1001:201"));
        // The like count reads 2 after one like, so it was 1 before this like.
        assertEquals("2", ((TextView) page.findViewById(R.id.like_count)).getText().toString());
        page.findViewById(R.id.userAvatar).performClick();
        Intent author = shadowOf(page).getNextStartedActivity();
        // The author's page is opened with the author's id, 1002, in the userID extra.
        assertEquals("1002", author.getStringExtra("userID"));
    }

    @Test
    public void favouriteButtonRemovesAndAddsTheFavourite() {
        signIn("1001");  // 1001 has 201 among the favourites
        VideoShowActivityNew page = openVideoPage();
        page.findViewById(R.id.fav).performClick();
        settle();
        // The first tap removes the existing favourite and the second adds it back, so the pair
        // disappears and then returns.
        assertFalse(rel("video_fav").contains("1001:201"));
        page.findViewById(R.id.fav).performClick();
        settle();
        assertTrue(rel("video_fav").contains("1001:201"));
    }

    private void postComment(VideoShowActivityNew page, String text) {
        // Needs the comment dialog already shown under the tag CommentDialog, so callers tap
        // toComment or a reply button first.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.comment_Content)).setText(text);
        dialog.getView().findViewById(R.id.comment_post).performClick();
        settle();
    }

    @Test
    public void commentsSortAndACommentIsPosted() {
        signIn("1001");
        VideoShowActivityNew page = openVideoPage();
        // Sorting by time is sent to the server as ord=new.
        page.findViewById(R.id.commentfortime).performClick();
        settle();
        assertEquals("new", server.lastRequest("video_comment_list_v3").get("ord"));
        page.findViewById(R.id.toComment).performClick();
        settle();
        postComment(page, "Nice video");
        StandInServer.Request post = server.lastRequest("video_comment_post");
        assertEquals("201", post.get("id"));
        // The posted text now sits in the server's comment list.
        assertTrue(server.data().getJSONArray("comments").toString().contains("Nice video"));
    }

    @Test
    public void aCommentIsLikedRepliedToAndItsRepliesOpen() {
        signIn("1002");
        VideoShowActivityNew page = openVideoPage();
        RecyclerView comments = page.findViewById(R.id.recyclerViewComment);
        row(comments, "Beautiful view.").findViewById(R.id.commentLikeNew).performClick();
        settle();
        // User 1002 likes comment 704, the one showing that text.
        assertTrue(rel("comment_hand").contains("1002:704"));
        // Replying to the comment makes the next post carry that comment's id, 704, as comment_id.
        row(comments, "Beautiful view.").findViewById(R.id.childComment).performClick();
        settle();
        postComment(page, "Thanks");
        assertEquals("704", server.lastRequest("video_comment_post").get("comment_id"));
        // The sort switches back to likes before the replies are opened, and the row is found
        // again after the list reloads.
        page.findViewById(R.id.commentforhand).performClick();
        settle();
        row(comments, "Beautiful view.").findViewById(R.id.secondCommentLayout).performClick();
        Intent replies = shadowOf(page).getNextStartedActivity();
        assertEquals(SecondCommentListActivity.class.getName(), replies.getComponent().getClassName());
        // The replies screen is told it was opened from a video comment through the from extra.
        assertEquals("video_comment", replies.getStringExtra("from"));
    }

    private List<String> shortTitles() {
        List<String> l = new ArrayList<>();
        // Short videos are the ones whose tag is "1", kept in array order.
        for (Object v : server.data().getJSONArray("videos")) if ("1".equals(((JSONObject) v).getString("tag"))) l.add(((JSONObject) v).getString("title"));
        return l;
    }

    @Test
    public void shortVideoTabShowsCategoriesAndTheFirstCategorysGrid() {
        MainActivity activity = openTab(R.id.tab_short);
        List<String> tabs = texts(shown(activity.getWindow().getDecorView(), R.id.video_indicator), new ArrayList<String>());
        for (Object c : server.data().getJSONArray("vertical_categories")) assertTrue(tabs.toString(), tabs.contains(((JSONObject) c).getString("title")));
        assertTrue(requested("video_list_vertical_v4", "tag", "1"));
        List<String> rows = rowTexts(currentList(activity));
        // The first grid page shows the first PAGE short titles. subList would throw if the data
        // held fewer than PAGE of them.
        assertTrue(rows.toString(), rows.containsAll(shortTitles().subList(0, StandInServer.PAGE)));
    }

    @Test
    public void shortVideoGridLoadsMoreCachesAndOpensTheVerticalPlayer() {
        MainActivity activity = openTab(R.id.tab_short);
        RecyclerView grid = currentList(activity);
        // Scrolling far down reaches the end of the grid and makes it request page 2.
        grid.scrollBy(0, 100000);
        settle();
        assertTrue(requested("video_list_vertical_v4", "page", "2"));
        // After page 2 every short title is in the grid.
        assertTrue(rowTexts(grid).containsAll(shortTitles()));
        String cache = PreferencesUtils.getString(activity, "videoList_Shortvideo_list_vertical_v4", ""); // one key for all categories: the last first page
        // The cache must hold the title of at least one video marked vertical "1".
        assertTrue(server.data().getJSONArray("videos").stream().anyMatch(v -> "1".equals(((JSONObject) v).getString("vertical")) && cache.contains(((JSONObject) v).getString("title"))));
        // The grid is scrolled back to the top because row() only sees laid-out rows.
        grid.scrollToPosition(0);
        settle();
        row(grid, shortTitles().get(0)).findViewById(R.id.video_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DouyinActivityJz.class.getName(), intent.getComponent().getClassName());
        // The vertical player gets the first short video's id, 251, as a string extra.
        assertEquals("251", intent.getStringExtra("id"));
    }

    /** The vertical player as VideoItemShort opens it for the first short video. */
    private DouyinActivityJz openDouyin() {
        return openDouyin("251");
    }

    private DouyinActivityJz openDouyin(String id) {
        // The extras are the ones VideoItemShort sends. The image URL is built from the id, and
        // unixTime later comes back as the t parameter of the related-list request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DouyinActivityJz.class);
        intent.putExtra("id", id);
        intent.putExtra("image", "http://img.newsapp.example/video/" + id + ".jpg");
        intent.putExtra("unixTime", "1714978800");
        intent.putExtra("position", 0);
        DouyinActivityJz player = Robolectric.buildActivity(DouyinActivityJz.class, intent).setup().get();
        settle();
        return player;
    }

    private static View page(DouyinActivityJz player) {
        // The first laid-out page of the player's list. It is the current video only until the
        // user swipes.
        return ((RecyclerView) player.findViewById(R.id.recycler)).getChildAt(0);
    }

    @Test
    public void verticalPlayerSwipesThroughRelatedVideosLoadsMoreAndCachesTheNextStream() throws IOException {
        // Both storage permissions are granted before the player is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DouyinActivityJz player = openDouyin();
        StandInServer.Request first = server.lastRequest("video_related_list");
        assertEquals("251", first.get("id"));
        // The related-list request also sends i=1 together with the intent's time as t.
        assertEquals("1", first.get("i"));
        assertEquals("1714978800", first.get("t"));
        assertEquals(shortTitles().get(0), ((TextView) page(player).findViewById(R.id.text)).getText().toString());
        RecyclerView pages = player.findViewById(R.id.recycler);
        // The count is taken before swiping, so the loop walks only the pages present at the start
        // and does not chase pages appended while it runs.
        int count = pages.getAdapter().getItemCount();
        for (int i = 1; i < count; i++) {
            // One page at a time, with a settle after each, so every page change is handled before
            // the next.
            pages.smoothScrollToPosition(i);
            settle();
        }
        assertTrue(requested("video_related_list", "page", "2"));
        // Reaching the last page loaded another page of related videos.
        assertTrue(pages.getAdapter().getItemCount() > count);
        assertTrue(requested("video_get_url", "id", "252"));
        // The next video's URL was fetched and handed to the media player; the check compares
        // DataSource values built from the same Uri.
        assertTrue(played.contains(DataSource.toDataSource(player, Uri.parse("http://media.newsapp.example/video/252.mp4"))));
        boolean streamFetched = false;  // the m3u8 video after 253 is downloaded ahead for M3u8Server
        // Scans every request path for the HLS index of video 256.
        for (StandInServer.Request r : server.requests()) streamFetched |= r.path.equals("/video/256/index.m3u8");
        assertTrue(streamFetched);
        // One file sits in the app's own files folder and one in the player's tempSaveDir cache
        // folder, so the local server can be probed inside and outside the cache.
        File own = new File(player.getFilesDir(), "notes.txt"), cached = new File(player.tempSaveDir, "hls/0.ts");
        cached.getParentFile().mkdirs();
        Files.write(own.toPath(), "mine".getBytes());
        Files.write(cached.toPath(), "ts".getBytes());
        assertEquals(404, localCode(own));  // M3u8Server serves its cache folder only
        assertEquals(200, localCode(cached));
    }

    private static int localCode(File file) throws IOException {
        URL url = new URL("http://127.0.0.1:8999" + file.getAbsolutePath());
        // NO_PROXY makes the connection go directly to the loopback address. Only the status code
        // is read, never the body.
        return ((HttpURLConnection) url.openConnection(Proxy.NO_PROXY)).getResponseCode();
    }

    @Test
    public void verticalPlayerLikesAndFollowsTheAuthor() {
        signIn("1003");
        DouyinActivityJz player = openDouyin();
        page(player).findViewById(R.id.hand).performClick();
        settle();
        // The hand button records a like by user 1003 on video 251.
        assertTrue(rel("video_hand").contains("1003:251"));
        page(player).findViewById(R.id.add_user).performClick();
        settle();
        // The follow button follows the video's author, 1002, and records the pair 1003:1002.
        assertEquals("1002", server.lastRequest("follow_add").get("userid"));
        assertTrue(rel("follow").contains("1003:1002"));
    }

    /** A finger's double tap on the view, a second after what came before. */
    private static void doubleTap(View v) {
        // Idling the main looper for one second first keeps these taps from being paired with
        // earlier ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        // Builds down at t, up at t+50, down at t+100 and up at t+150. Each tap's downTime is t +
        // (i / 2) * 100, so it is t for the first pair and t+100 for the second. All events are at
        // (100, 100) with no meta state.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t + (i / 2) * 100, t + i * 50, actions[i], 100, 100, 0));
        settle();
    }

    /** Double taps on the vertical player like the video once and never take the like back. */
    @Test
    public void verticalPlayerDoubleTapsLikeOnce() {
        signIn("1003");
        DouyinActivityJz player = openDouyin();
        doubleTap(page(player).findViewById(R.id.clickView));
        doubleTap(page(player).findViewById(R.id.clickView));
        // Two double taps send exactly one like request. The second double tap finds the video
        // already liked and does not take the like back.
        assertEquals(1, server.requests().stream().filter(r -> r.action.equals("video_hand")).count());
        assertTrue(rel("video_hand").contains("1003:251"));
    }

    @Test
    public void verticalPlayerCommentsSortAndPost() {
        signIn("1001");
        DouyinActivityJz player = openDouyin();
        page(player).findViewById(R.id.comment).performClick();
        settle();
        // Opening comments in the vertical player lists the existing comment on video 251.
        assertTrue(rowTexts((RecyclerView) player.findViewById(R.id.recyclerView)).contains("So funny!"));
        player.findViewById(R.id.commentfortime).performClick();
        settle();
        assertEquals("new", server.lastRequest("video_comment_list_v3").get("ord"));
        player.findViewById(R.id.toComment).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("CommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.comment_Content)).setText("Cute cat");
        dialog.getView().findViewById(R.id.comment_post).performClick();
        settle();
        assertEquals("251", server.lastRequest("video_comment_post").get("id"));
        assertTrue(server.data().getJSONArray("comments").toString().contains("Cute cat"));
    }

    @Test
    public void verticalPlayerCommentsLoadMorePagesAndTheVideoIsShared() {
        for (int i = 1; i <= 11; i++) {
            // Adds eleven comments on video 251 with ids 7911 to 7921. Their minute field is
            // zero-padded, so they sort oldest first as Old comment 1 to 11.
            server.data().getJSONArray("comments").add(new JSONObject().fluentPut("id", "79" + (10 + i)).fluentPut("kind", "video").fluentPut("target", "251")
                    .fluentPut("parent", "0").fluentPut("userid", "1002").fluentPut("content", "Old comment " + i).fluentPut("time", String.format("2024-01-01 10:%02d", i)));
        }
        DouyinActivityJz player = openDouyin();
        page(player).findViewById(R.id.comment).performClick();
        settle();
        RecyclerView list = player.findViewById(R.id.recyclerView);
        // The oldest added comment is not on the first page.
        assertFalse(rowTexts(list).contains("Old comment 1"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // Drags the refresh layout 600 px upward at the list's end to pull up the next page.
        UqurJobsTest.drag(player.findViewById(R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("video_comment_list_v3").get("page"));
        // After the second page the list holds 12 items.
        assertEquals(12, list.getAdapter().getItemCount());
        page(player).findViewById(R.id.share).performClick();
        settle();
        ((ShareDialog) player.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getView().findViewById(R.id.share_system).performClick();
        // The system share starts a chooser; the real share intent is inside its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the video id 251 as its videoid parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("videoid=251"));
    }

    @Test
    public void postRollAdShowsAfterAnInlineVideoCountsDownAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so inline play starts without the confirm dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        MainActivity activity = openTab(R.id.tab_video);
        View row = row(currentList(activity), titles("1").get(0));
        row.findViewById(R.id.playLayout).performClick();
        settle();
        ((MyJZVideoPlayerNew) row.findViewById(R.id.my_jzplayer_list)).onStateAutoComplete();  // the player reports the end
        settle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.adLayout).getVisibility());
        // The countdown text must parse as a whole number from 1 to 5.
        int left = Integer.parseInt(((TextView) row.findViewById(R.id.adTime)).getText().toString());
        assertTrue(left > 0 && left <= 5);  // the ad's own duration, counting down
        row.findViewById(R.id.adUrl).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The ad link opens a details screen that carries the ad as a serializable AdSimple with
        // the title "Player ad".
        assertEquals("Player ad", ((AdSimple) details.getSerializableExtra("ad")).getTitle());
        row.findViewById(R.id.closeAd).performClick();
        // Closing the ad hides its layout at once, without a settle.
        assertEquals(View.GONE, row.findViewById(R.id.adLayout).getVisibility());
    }

    @Test
    public void signedInUserPostsAVideoLinkFromTheClipboardAndReadsTheRules() {
        signIn("1001");
        MainActivity activity = openTab(R.id.tab_video);
        // The send button only starts VideoPostActivity. The clipboard is filled before that
        // screen is built, so it finds the link when it is created.
        shown(activity.getWindow().getDecorView(), R.id.image_send_video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("", "http://media.other.example/v/clip.mp4"));
        VideoPostActivity post = Robolectric.buildActivity(VideoPostActivity.class, intent).setup().get();
        settle();
        post.findViewById(R.id.protocal).performClick();
        Intent rules = shadowOf(post).getNextStartedActivity();
        // The rules screen shows the app setting protocol_video_warning as its content.
        assertEquals(server.data().getJSONObject("app").getString("protocol_video_warning"), rules.getStringExtra("content"));
        assertEquals("http://media.other.example/v/clip.mp4", ((TextView) post.findViewById(R.id.addrescontent)).getText().toString());
        ((EditText) post.findViewById(R.id.content)).setText("My clip");
        post.findViewById(R.id.button_post).performClick();
        settle();
        // A link post is sent as video_add_url with the clipboard URL, and the caption is stored
        // with the new video.
        assertEquals("http://media.other.example/v/clip.mp4", server.lastRequest("video_add_url").get("url"));
        assertTrue(server.data().getJSONArray("videos").toString().contains("My clip"));
    }

    @Test
    public void verticalPlayerAdButtonsDialAndDownload() {
        DouyinActivityJz player = openDouyin("257");
        page(player).findViewById(R.id.elanButton2).performClick();
        assertEquals("tel:13900000000", shadowOf(player).getNextStartedActivity().getData().toString());
        page(player).findViewById(R.id.elanButton1).performClick();
        assertEquals("http://media.newsapp.example/app/bird.apk", shadowOf(player).getNextStartedActivity().getData().toString());
    }

    /** The device's media store as the picker and the post screen query it: one video (id 7). */
    public static class Media extends ContentProvider {
        /**
         * Must be set before the first query, because query reads its path and length.
         */
        static File video;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "mime_type", "_data", "duration", "_size"});
            // Columns are id 7, type video/mp4, the file's path, a duration of 95000 ms and the
            // file's real length as its size.
            c.addRow(new Object[]{7, "video/mp4", video.getPath(), 95000, video.length()});
            return c;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void signedInUserPicksAVideoWithinTheSizeLimitAndPostsIt() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Media.video = new File(dir, "clip.mp4");
        // 2 * 1024 * 1024 + 5 = 2097157 bytes, just over 2 MB. A 1 MB limit therefore rejects the
        // file and a 50 MB limit accepts it.
        Files.write(Media.video.toPath(), new byte[2 * 1024 * 1024 + 5]);  // 2 MB
        // Registered under MediaStore's authority, so the picker's and the post screen's media
        // queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Thumbnail requests get a 32 x 18 stub bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        signIn("1001");
        MainActivity activity = openTab(R.id.tab_video);
        shown(activity.getWindow().getDecorView(), R.id.image_send_video).performClick();
        VideoPostActivity post = Robolectric.buildActivity(VideoPostActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        // Choosing the video type first is what lets addVideo open the picker.
        post.findViewById(R.id.typeVideoButton).performClick();
        post.findViewById(R.id.addVideo).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        settle();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The picker's grid is the second child of its root layout. Its first item, the one video,
        // is selected.
        GridView grid = (GridView) screen.getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(2).performClick();  // the picker's apply button
        // The picker's result code and intent are handed back to the post screen by hand, as if it
        // had returned.
        shadowOf(post).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        ((EditText) post.findViewById(R.id.content)).setText("My trip");
        // upload_max_size is read in megabytes: with 1 the post is refused and the toast names the
        // 1MB limit.
        server.data().getJSONObject("app").put("upload_max_size", "1");
        post.findViewById(R.id.button_post).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1MB"));
        server.data().getJSONObject("app").put("upload_max_size", "50");
        post.findViewById(R.id.button_post).performClick();
        settle();
        // With the limit raised to 50, the upload request carries a file in upfile.
        assertTrue(server.lastRequest("video_upload_images").files.containsKey("upfile"));
        StandInServer.Request upload = server.lastRequest("api_video_save");
        // The video itself is saved through /upload.php with the signed-in token. Its bytes equal
        // the file on disk.
        assertEquals("/upload.php", upload.path);
        assertEquals(NurApplication.token, upload.get("access_token"));
        assertArrayEquals(Files.readAllBytes(Media.video.toPath()), upload.files.get("upfile"));
        // The thumbnail's URL must be UPLOAD_URL followed by a word-character name ending in .jpg.
        assertTrue(server.lastRequest("video_add").get("thumb").matches(StandInServer.UPLOAD_URL + "\\w+\\.jpg"));
        assertTrue(server.data().getJSONArray("videos").toString().contains("My trip"));
    }
}
