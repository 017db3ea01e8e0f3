/*
 * Robolectric UI tests that drive the circle section of the app through its views and check each
 * outcome against the test server's recorded requests and stored data. Most tests sign in, open
 * the circle tab of the news pager and find a post's row by id through the list adapter's data.
 * They then click its controls and call settle() so the queued work runs before asserting. Follow,
 * like and favourite state is read as "user:target" pairs under the server data's "rel" object.
 * Screens opened by intent are built by hand from the next started intent, because Robolectric
 * records such intents rather than launching them.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dalmevo.reader.Circle.CircleAllContentActivity;
import cn.dalmevo.reader.Circle.CircleEditActivity;
import cn.dalmevo.reader.Circle.CircleLikeListActivity;
import cn.dalmevo.reader.News.SecondCommentListActivity;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Circle.Comment.CircleCommentActivity;
import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Circle.Model.CircleAll;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class CircleJobsTest extends AppTest {

    /**
     * Set by openCircle; tests that read started intents or fragments from app depend on
     * openCircle having run first.
     */
    private MainActivity app;

    /** The app started and the news tab's circle category (88802) chosen. */
    private View openCircle() {
        // A fresh app per call, so commentsOf and post each start from a newly launched main
        // screen.
        app = startApp();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) app.findViewById(R.id.news_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // No break: every tab whose texts include the label is clicked, which is one tab when
            // the labels differ.
            if (texts(tabs.getChildAt(i), new ArrayList<String>()).contains("چەمبەر Circle")) tabs.getChildAt(i).performClick();
        }
        // Lets the tab switch and the category's first load finish before the pager's page is
        // read.
        settle();
        return currentPage(app.findViewById(R.id.news_viewpager));
    }

    /** The pager's page on screen (it keeps its neighbours laid out beside it). */
    private static View currentPage(ViewPager pager) {
        // A pager's children also include its off-screen neighbours, so the child whose left edge
        // equals the pager's scrollX is taken as the shown page.
        for (int i = 0; ; i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }

    /** The shown circle category's row of this post, scrolled into view and laid out. */
    private View post(View circle, String id) {
        // The circle view holds its own pager of categories; the shown category's list is
        // searched.
        RecyclerView list = currentPage(circle.findViewById(R.id.circle_viewpager)).findViewById(R.id.recyclerView);
        // A multi-type adapter may mix other row kinds with Circle rows, hence the instanceof
        // check below.
        List<?> rows = ((MultiItemTypeAdapter<?>) list.getAdapter()).getDatas();
        int at = 0;
        while (!(rows.get(at) instanceof Circle && ((Circle) rows.get(at)).getId().equals(id))) at++;
        // Scrolling then settling lays the row out; findViewByPosition returns null for positions
        // not laid out.
        list.scrollToPosition(at);
        settle();
        return list.getLayoutManager().findViewByPosition(at);
    }

    /**
     * Linear search by id; null when the id is absent, which deleteOnesOwnPost uses to prove
     * removal.
     */
    private static JSONObject find(JSONArray rows, String id) {
        for (Object r : rows) if (((JSONObject) r).getString("id").equals(id)) return (JSONObject) r;
        return null;
    }

    /**
     * A kind that has never been recorded has no list and counts as false, not as an error.
     */
    private boolean rel(String kind, String pair) {
        JSONArray l = server.data().getJSONObject("rel").getJSONArray(kind);
        return l != null && l.contains(pair);
    }

    @Test
    public void circleCategoriesAndTheirPostsShowInTheNewsTab() {
        View circle = openCircle();
        List<String> tabs = texts(circle.findViewById(R.id.circle_indicator), new ArrayList<String>());
        // Every category title in the server data must appear among the indicator's texts.
        for (Object c : server.data().getJSONArray("circle_categories")) assertTrue(tabs.contains(((JSONObject) c).getString("title")));
        RecyclerView list = currentPage(circle.findViewById(R.id.circle_viewpager)).findViewById(R.id.recyclerView);
        List<String> rows = rowTexts(list);
        // The first category is requested with catid "1".
        assertNotNull(server.lastRequest("circle_list_910", "catid", "1"));
        assertTrue(rows.contains(find(server.data().getJSONArray("posts"), "601").getString("text")));
        assertTrue(rows.contains("Tea house"));
    }

    /**
     * The count goes 2, then 3, then back to 2 as the pair 1001:601 is added and removed, so post
     * 601 must start with two likes and none by user 1001.
     */
    @Test
    public void likeAndUnlikeAPost() {
        signIn("1001");
        View row = post(openCircle(), "601");
        row.findViewById(R.id.circleLikeNew).performClick();
        settle();
        assertTrue(rel("circle_like", "1001:601"));
        // The same row view is read after settling, so the count must be updated in place.
        assertEquals("3", ((TextView) row.findViewById(R.id.circle_likeCount)).getText().toString());
        row.findViewById(R.id.circleLikeNew).performClick();
        settle();
        assertFalse(rel("circle_like", "1001:601"));
        assertEquals("2", ((TextView) row.findViewById(R.id.circle_likeCount)).getText().toString());
    }

    @Test
    public void favouriteAPost() {
        signIn("1001");
        View row = post(openCircle(), "601");
        row.findViewById(R.id.circle_fav).performClick();
        settle();
        assertTrue(rel("circle_fav", "1001:601"));
        row.findViewById(R.id.circle_fav).performClick();
        settle();
        assertFalse(rel("circle_fav", "1001:601"));
    }

    @Test
    public void followTheAuthorOfAPost() {
        signIn("1001");
        // The follow pair 1001:1003 shows that post 603's author is user 1003.
        View row = post(openCircle(), "603");
        row.findViewById(R.id.userFollowLyt).performClick();
        settle();
        assertTrue(rel("follow", "1001:1003"));
        row.findViewById(R.id.userFollowLyt).performClick();
        settle();
        assertFalse(rel("follow", "1001:1003"));
    }

    @Test
    public void deleteOnesOwnPost() {
        signIn("1001");
        View row = post(openCircle(), "602");
        row.findViewById(R.id.deleteCircleIv).performClick();
        // The confirm dialog is taken before settling, so it must be shown as soon as the delete
        // icon is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        settle();
        assertEquals(null, find(server.data().getJSONArray("posts"), "602"));
    }

    @Test
    public void commentOnAPostWithoutComments() {
        signIn("1001");
        View row = post(openCircle(), "602");
        row.findViewById(R.id.commentLyt).performClick();
        settle();
        // The comment dialog is a fragment of the main activity, looked up by its tag.
        View dialog = app.getSupportFragmentManager().findFragmentByTag("CommentDialog").getView();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("Which book?");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        assertEquals("602", server.lastRequest("circle_comment_post").get("id"));
        JSONArray comments = server.data().getJSONArray("comments");
        // The new comment is expected as the last entry of the comments array.
        assertEquals("Which book?", comments.getJSONObject(comments.size() - 1).getString("content"));
    }

    /** The list of the latest dialog (category and photo-source choices). */
    private static ListView listIn(View v) {
        // Depth-first search; the first ListView found wins, and null comes back when there is
        // none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void commentsScreenListsAPostsCommentsLoadsMoreAndPostsOne() {
        signIn("1001");
        // Adds eleven comments to post 601 so that it has more than one page: i = 1 gives id
        // "7911" at minute 01, and i = 11 gives "7921" at minute 11.
        for (int i = 1; i <= 11; i++) {
            server.data().getJSONArray("comments").add(new JSONObject().fluentPut("id", "79" + (10 + i)).fluentPut("kind", "circle").fluentPut("target", "601")
                    .fluentPut("parent", "0").fluentPut("userid", "1002").fluentPut("content", "Old comment " + i).fluentPut("time", String.format("2024-01-01 10:%02d", i)));
        }
        post(openCircle(), "601").findViewById(R.id.commentLyt).performClick();
        CircleCommentActivity screen = Robolectric.buildActivity(CircleCommentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("601", server.lastRequest("circle_comment_list").get("id"));
        RecyclerView list = screen.findViewById(R.id.recyclerViewComment);
        assertTrue(rowTexts(list).contains("راست. So true."));
        int firstPage = list.getAdapter().getItemCount();
        // The list sits in a scroll view; scrolling it to the bottom puts the refresh layout where
        // a pull loads the next page.
        screen.findViewById(R.id.scrollView).scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refresh spinner closes after a second
        UqurJobsTest.drag(screen.findViewById(R.id.refresh_layout), -600);
        // Page "2" in the last list request shows that the drag loaded more rather than
        // refreshing.
        assertEquals("2", server.lastRequest("circle_comment_list").get("page"));
        // The second page adds three rows to the first page's count.
        assertEquals(firstPage + 3, list.getAdapter().getItemCount());
        screen.findViewById(R.id.toComment).performClick();
        settle();
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("CommentDialog").getView();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("Indeed");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        assertEquals("Indeed", server.lastRequest("circle_comment_post").get("content"));
        assertEquals("601", server.lastRequest("circle_comment_post").get("id"));
    }

    @Test
    public void writeAPostWithAPickedPhoto() throws Exception {
        signIn("1001");
        // Granted so the photo-source dialog's choice is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        openCircle().findViewById(R.id.image_send_circle).performClick();
        CircleEditActivity edit = Robolectric.buildActivity(CircleEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ImageItem photo = new ImageItem();
        // A real 64x64 PNG on disk, so the upload has file bytes to read.
        photo.path = File.createTempFile("photo", ".png").getPath();
        try (FileOutputStream out = new FileOutputStream(photo.path)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settle();
        ((RecyclerView) edit.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        // The picker's result is fed back by hand with its result code and a one-item list, as
        // Robolectric does not run the picker.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(List.of(photo))));
        edit.findViewById(R.id.circleTur).performClick();
        // Item position 1 of the category dialog is sent as tur "2", as the assertion below
        // checks.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        ((EditText) edit.findViewById(R.id.content)).setText("Sunset over the lake tonight.");
        edit.findViewById(R.id.button_post).performClick();
        settle();
        // A second settle runs work queued by the first, so both requests have gone out before the
        // asserts.
        settle();
        assertEquals("2", server.lastRequest("circle_add").get("tur"));
        assertNotNull(server.lastRequest("uploads_images_circle").files.get("data_image"));
        JSONArray posts = server.data().getJSONArray("posts");
        JSONObject mine = posts.getJSONObject(posts.size() - 1);
        assertEquals("Sunset over the lake tonight.", mine.getString("text"));
        // The stored post keeps exactly one image, the picked photo.
        assertEquals(1, mine.getJSONArray("images").size());
        assertTrue(edit.isFinishing());
    }

    /** The comments screen of this post, as its row opens it. */
    private CircleCommentActivity commentsOf(String id) {
        post(openCircle(), id).findViewById(R.id.commentLyt).performClick();
        CircleCommentActivity screen = Robolectric.buildActivity(CircleCommentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    @Test
    public void circleCategoryLoadsMorePagesAndIsCached() {
        View page = currentPage(openCircle().findViewById(R.id.circle_viewpager));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        String last = find(server.data().getJSONArray("posts"), "605").getString("text");
        assertFalse(rowTexts(list).contains(last));
        // After the first load the category's rows are cached in preferences under "circleList_1"
        // as JSON holding the id "601".
        assertTrue(PreferencesUtils.getString(app, "circleList_1", "").contains("\"601\""));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // Dragging up from the last row loads page 2, which brings in post 605's text.
        UqurJobsTest.drag(page.findViewById(R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("circle_list_910").get("page"));
        assertTrue(rowTexts(list).contains(last));
    }

    @Test
    public void goodsCategoryOpensTheSecondHandGoodsPage() {
        View circle = openCircle();
        // Choosing the goods category must show a page with a filter view and request
        // list_ershou_mall with cat_id "6".
        UqurJobsTest.click(circle.findViewById(R.id.circle_indicator), "سودا Goods");
        settle();
        ViewPager pager = circle.findViewById(R.id.circle_viewpager);
        assertTrue(currentPage(pager).findViewById(R.id.filter) != null);
        assertNotNull(server.lastRequest("list_ershou_mall", "cat_id", "6"));
    }

    @Test
    public void commentsSortByLikesAndTimeAreLikedAndAnswered() {
        signIn("1001");
        CircleCommentActivity screen = commentsOf("601");
        RecyclerView list = screen.findViewById(R.id.recyclerViewComment);
        List<String> rows = rowTexts(list);
        // The default order is by likes, so "Agreed!" comes first; the row texts also include a
        // reply to a comment.
        assertTrue(rows.toString(), rows.indexOf("Agreed!") < rows.indexOf("راست. So true.") && rows.toString().contains("Guli:Thanks!"));
        int count = list.getAdapter().getItemCount();
        screen.findViewById(R.id.commentfortime).performClick(); // its page is still on the way when the likes tab is chosen again
        screen.findViewById(R.id.commentforhand).performClick();
        settle();
        // An unchanged count shows that the late time-sorted page does not replace or extend the
        // likes-sorted list.
        assertEquals(count, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list).indexOf("Agreed!") < rowTexts(list).indexOf("راست. So true."));
        screen.findViewById(R.id.commentfortime).performClick();
        settle();
        // The first click on the time tab asks for "new" order, and a second click on the same tab
        // flips it to "old".
        assertEquals("new", server.lastRequest("circle_comment_list").get("ord"));
        assertTrue(rowTexts(list).indexOf("Agreed!") > rowTexts(list).indexOf("راست. So true."));
        screen.findViewById(R.id.commentfortime).performClick();
        settle();
        assertEquals("old", server.lastRequest("circle_comment_list").get("ord"));
        list.scrollToPosition(1);
        settle();
        // The row at position 1 in the old-first order is comment 708.
        View mine = list.getLayoutManager().findViewByPosition(1);
        mine.findViewById(R.id.commentLikeNew).performClick();
        settle();
        assertTrue(rel("comment_hand", "1001:708"));
        // The row is fetched again after settling, so the count is read from the view bound now;
        // one like means comment 708 had none before.
        assertEquals("1", ((TextView) UserJobsTest.row(list, 1).findViewById(R.id.circle_likeCount)).getText().toString());
        mine.findViewById(R.id.childComment).performClick();
        settle();
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("CommentDialog").getView();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("You're welcome");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        // A reply started from a comment's child button is sent with that comment's id, not the
        // post's.
        assertEquals("708", server.lastRequest("circle_comment_post").get("comment_id"));
        mine.findViewById(R.id.secondCommentLayout).performClick();
        Intent replies = shadowOf(screen).getNextStartedActivity();
        // The reply-count area opens the replies screen; only the intent's target class is
        // checked.
        assertEquals(SecondCommentListActivity.class.getName(), replies.getComponent().getClassName());
    }

    @Test
    public void fullPostShowsItsTextAndLikers() {
        signIn("1001");
        RecyclerView list = (RecyclerView) post(openCircle(), "601").getParent();
        Circle c = null;
        // Takes the Circle model for post 601 from the adapter's data to build the full-post
        // intent from its fields.
        for (Object row : ((MultiItemTypeAdapter<?>) list.getAdapter()).getDatas()) if (row instanceof Circle && ((Circle) row).getId().equals("601")) c = (Circle) row;
        // the intent the rows' ContentClickListener builds (its "more" button now unfolds the text in place)
        CircleAll all = new CircleAll();
        all.setId(c.getId());
        all.setTime(c.getTime());
        all.setImages(c.getImages());
        all.setLike(c.getLike());
        all.setLikeList(c.getLikeList());
        all.setText(c.getText());
        all.setUser(c.getUser());
        Intent open = new Intent(app, CircleAllContentActivity.class).putExtra("circleID", c.getId()).putExtra("circle", all);
        CircleAllContentActivity full = Robolectric.buildActivity(CircleAllContentActivity.class, open).setup().get();
        settle();
        // The full-post screen's detail request is the one with an empty action and id "601".
        assertTrue(server.requests().stream().anyMatch(r -> r.action.isEmpty() && r.get("id").equals("601")));
        List<String> rows = rowTexts((RecyclerView) full.findViewById(R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("گۈلى Guli") && rows.contains("ئەركىن Erkin") && rows.toString().contains("Lovely weather today!"));
    }

    @Test
    public void likersListFollowsALiker() {
        signIn("1001");
        // Tapping the first liker's avatar on the row opens the likers list for the post.
        post(openCircle(), "601").findViewById(R.id.circle_likeUser1).performClick();
        CircleLikeListActivity likers = Robolectric.buildActivity(CircleLikeListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("601", server.lastRequest("circle_likes_list").get("id"));
        RecyclerView list = likers.findViewById(R.id.recyclerView);
        assertTrue(rowTexts(list).containsAll(List.of("گۈلى Guli", "ئەركىن Erkin")));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out as children are searched; the follow button is clicked on the row
            // holding that liker's name.
            if (texts(list.getChildAt(i), new ArrayList<String>()).contains("ئەركىن Erkin")) list.getChildAt(i).findViewById(R.id.userFollowStatus).performClick();
        }
        settle();
        // The resulting pair 1001:1003 shows that this liker is user 1003.
        assertTrue(rel("follow", "1001:1003"));
    }
}
