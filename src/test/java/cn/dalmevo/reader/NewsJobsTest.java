/*
 * Robolectric tests that drive the news screens end to end, including the feed, articles,
 * comments, payments, search, specials and in-article links. They run against the `server` object
 * inherited from AppTest, whose recorded requests and stored data the tests check. Each test
 * builds real activities, finds views by the text they show and taps them, then calls settle()
 * before asserting on the screen and on what the server received or now holds. The row helpers at
 * the end bind RecyclerView rows straight through the adapter, so rows can be tapped whether or
 * not they have been laid out. started() drains the intents an activity launched. drag() sends a
 * synthetic finger gesture. freshEventBus() replaces the EventBus singleton before a payment reply
 * is delivered.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalmevo.reader.News.NewsListActivity;
import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.News.NewsShowActivity;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.News.NewsSpacialActivity;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.News.SecondCommentListActivity;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.User.PayListActivity;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.server.StandInServer;
import cn.dalmevo.reader.wxapi.WXPayEntryActivity;

/**
 * startApp, signIn, settle, rowTexts, texts and server are used unqualified here, so they come
 * from AppTest.
 */
public class NewsJobsTest extends AppTest {

    /** Swiping the news tab to another category loads its feed; the circle category opens the circle page. */
    @Test
    public void swipingCategoriesShowsTheirFeedAndTheCircle() {
        MainActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.news_viewpager);
        // With the five pages in the order noted, count is 5. So count - 2 = 3 lands on catid 2,
        // and count - 3 = 2 lands on 88802, the circle category.
        int count = pager.getAdapter().getCount(); // shown in reverse server order: 4, 3, 88802, 2, 1
        pager.setCurrentItem(count - 2);
        settle();
        // lastRequest with a key and value finds a request to that action only if one carried
        // catid=2, so a null result means the feed was never fetched.
        assertNotNull(server.lastRequest("news_list_0909", "catid", "2"));
        // Article 107 is served in category 2, so its title showing proves the new page's list was
        // filled from that reply.
        assertTrue(rowTexts(list(pager)).contains(title("107")));

        pager.setCurrentItem(count - 3);
        assertTrue(page(pager) instanceof CircleFragment);
    }

    /** The first category's feed, loading more without repeats, and a row tap opening the article. */
    @Test
    public void feedLoadsMoreAndOpensArticles() {
        MainActivity activity = startApp();
        RecyclerView list = list((ViewPager) activity.findViewById(R.id.news_viewpager));
        List<String> rows = rowTexts(list);
        // rows.toString() is the failure message, so a failing run prints every row text seen.
        // Article 113 must be missing here because it only arrives with the second page.
        assertTrue(rows.toString(), rows.contains(title("103")) && !rows.contains(title("113")));

        // Scrolling far past the end of the list is what makes the feed ask for its next page.
        list.scrollBy(0, 100000);
        settle();
        assertEquals("2", server.lastRequest("news_list_0909").get("page"));
        rows = rowTexts(list);
        assertTrue(rows.contains(title("113")));
        // Page two must be appended without repeating an article already on page one.
        assertEquals(1, Collections.frequency(rows, title("103")));

        click(list, title("103"));
        Intent next = started(activity);
        assertEquals(NewsShowActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
    }

    /** An article shows its native blocks; one with is_link=1 loads its source page instead. */
    @Test
    public void articleShowsNativeBlocksOrItsWebPage() {
        Activity article = article("101");
        assertTrue(((TextView) article.findViewById(R.id.title)).getText().toString().contains(title("101")));
        // Article 101's seed content has two native blocks, and the adapter shows one row per
        // block.
        assertEquals(2, ((RecyclerView) article.findViewById(R.id.rv_native_content)).getAdapter().getItemCount());
        // Native articles get the JavaScript bridge under the name show_news, which the link test
        // later calls directly.
        assertNotNull(shadowOf((WebView) article.findViewById(R.id.webView)).getJavascriptInterface("show_news"));

        article = article("104");
        WebView web = article.findViewById(R.id.webView);
        // Article 104 has is_link=1, so the WebView loads its own page URL instead of rendering
        // blocks.
        assertEquals("http://m.reader.example/news/104.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("show_news")); // the source page gets no bridge to the app
    }

    /** Liking an article counts the like. */
    @Test
    public void likingAnArticle() {
        // Signing in first makes the like request carry user 1001, which the server stores as the
        // pair "1001:101".
        signIn("1001");
        Activity article = article("101");
        article.findViewById(R.id.handIv).performClick();
        settle();
        // The count reads "2" after one tap, so the seed data already holds one like for article
        // 101.
        assertEquals("2", ((TextView) article.findViewById(R.id.handTv)).getText().toString());
        assertTrue(server.data().getJSONObject("rel").getJSONArray("news_hand").contains("1001:101"));
    }

    /** Favouriting an article, then removing it again. */
    @Test
    public void favouritingAndUnfavouritingAnArticle() {
        signIn("1001");
        Activity article = article("101");
        article.findViewById(R.id.fav).performClick();
        settle();
        // The last recorded request is checked, so the favourite tap must end with collection_add
        // and not some later reload.
        assertEquals("collection_add", server.requests().get(server.requests().size() - 1).action);
        assertTrue(server.data().getJSONObject("rel").getJSONArray("news_fav").contains("1001:101"));
        // The same view toggles: a second tap on a favourited article removes the "1001:101" pair
        // again.
        article.findViewById(R.id.fav).performClick();
        settle();
        assertFalse(server.data().getJSONObject("rel").getJSONArray("news_fav").contains("1001:101"));
    }

    /** Comments are shown by likes first, then newest, then oldest. */
    @Test
    public void commentsSortedHotNewOld() {
        Activity article = article("101");
        RecyclerView comments = article.findViewById(R.id.recyclerViewComment);
        // These two comments on article 101 differ in likes and time, so their relative order
        // shows which sort is active.
        String liked = "ياخشى خەۋەر! Great news!", later = "When does it open?";
        // before() fails if the first text is missing, so this also proves the liked comment is
        // shown at all.
        assertTrue(before(rowTexts(comments), liked, later));
        // Each tap on commentfortime moves to the next sort, and the test observes "new" first,
        // then "old".
        article.findViewById(R.id.commentfortime).performClick();
        settle();
        assertEquals("new", server.lastRequest("news_comment_list_v3").get("ord"));
        assertTrue(before(rowTexts(comments), later, liked));
        article.findViewById(R.id.commentfortime).performClick();
        settle();
        assertEquals("old", server.lastRequest("news_comment_list_v3").get("ord"));
        assertTrue(before(rowTexts(comments), liked, later));
    }

    /** A signed-in user with a bound phone posts a comment on the article. */
    @Test
    public void postingAComment() {
        signIn("1001");
        Activity article = article("105");
        article.findViewById(R.id.toComment).performClick();
        settle();
        // The toComment tap opens an input dialog, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("Good luck to all students");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        assertEquals("105", server.lastRequest("news_comment_post").get("id"));
        // Posted comments are appended to the comments array, so the newest one is last.
        JSONObject posted = last(server.data().getJSONArray("comments"));
        assertEquals("Good luck to all students", posted.getString("content"));
        assertEquals("1001", posted.getString("userid"));

        // Stopping the server makes the second post fail at the network level.
        server.stop(); // the network is gone: the next comment fails to send
        article.findViewById(R.id.toComment).performClick();
        settle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("See you there");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        // A failed send must leave the article open instead of closing or crashing it.
        assertFalse(article.isFinishing());
    }

    /** Commenting asks to sign in first, and a user without a bound phone is sent to bind one. */
    @Test
    public void commentingNeedsSignInAndABoundPhone() {
        // Granting the phone-state permission up front keeps the sign-in screen from being
        // preceded by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Activity article = article("105");
        article.findViewById(R.id.toComment).performClick();
        settle();
        // With nobody signed in, the comment tap must start the login screen instead of opening
        // the input dialog.
        assertEquals("cn.dalmevo.reader.User.LoginActivityNew", started(article).getComponent().getClassName());

        // User 1003 is the account without a bound phone. startApp() runs before the article opens
        // again, so the app picks up the signed-in user.
        signIn("1003");
        startApp();
        article = article("105");
        article.findViewById(R.id.toComment).performClick();
        // No settle() follows this tap, so the redirect to binding a phone happens synchronously
        // in the click handler.
        assertEquals("cn.dalmevo.reader.User.BindPhoneActivity", started(article).getComponent().getClassName());
        // Sending the user to bind a phone must not also post the comment.
        assertEquals(null, server.lastRequest("news_comment_post"));
    }

    /** A comment's reply preview opens the list of all its replies. */
    @Test
    public void openingTheRepliesOfAComment() {
        Activity article = article("101");
        // Passing an id makes click() tap the reply-preview view inside the row that shows this
        // comment, not the row itself.
        click((RecyclerView) article.findViewById(R.id.recyclerViewComment), "When does it open?", R.id.secondCommentLayout);
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(SecondCommentListActivity.class.getName(), next.getComponent().getClassName());
        // The replies screen is built from the very intent the article started, so its extras are
        // the ones the article supplied.
        Activity replies = Robolectric.buildActivity(SecondCommentListActivity.class, next).setup().get();
        settle();
        // The comment "When does it open?" has id 702, and the replies screen asks for that
        // comment's children by it.
        assertEquals("702", server.lastRequest("news_comment_list_v3").get("comment_id"));
        assertTrue(rowTexts((RecyclerView) replies.findViewById(R.id.recyclerView)).contains("Today at 10."));
    }

    /** The second picture of an article opens full screen on that picture and can be saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openingAndSavingAnArticleImage() throws Exception {
        Activity article = article("111");
        RecyclerView content = article.findViewById(R.id.rv_native_content);
        // Position 2 is the second image block of article 111. It is created and bound directly,
        // which needs no layout pass.
        RecyclerView.ViewHolder second = content.getAdapter().createViewHolder(content, content.getAdapter().getItemViewType(2));
        content.getAdapter().bindViewHolder(second, 2);
        second.itemView.findViewById(R.id.image).performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        Activity photos = Robolectric.buildActivity(PhotoViewActivity.class, next).setup().get();
        settle();
        // The counter reading "2/2" shows the viewer opened on the second of the article's two
        // images.
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.textView_imageCount)).getText().toString());
        ViewPager pager = photos.findViewById(R.id.viewPager);
        ImageView page = null;
        // A ViewPager keeps neighbouring pages as children too, so the shown page is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = (ImageView) pager.getChildAt(i);
        }
        // The same URL is fetched again and compared pixel for pixel, which proves the shown page
        // holds the second image and not the first.
        Bitmap served = BitmapFactory.decodeStream(new URL("http://img.newsapp.example/news/111b.jpg").openStream());
        assertTrue(served.sameAs(((BitmapDrawable) page.getDrawable()).getBitmap()));
        photos.findViewById(R.id.imageView_imageDown).performClick();
        settle();
        // Saving reports through a toast, and the check only looks for that word in its text.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NurPhoto"));
    }

    /** Searching from the feed's search row keeps the key in the history and shows news results. */
    @Test
    public void searchingNews() {
        MainActivity activity = startApp();
        // A null text makes click() start from each whole row. With R.id.toSearch it taps the
        // first row that contains the search view.
        click(list((ViewPager) activity.findViewById(R.id.news_viewpager)), null, R.id.toSearch);
        Intent next = started(activity);
        Activity search = Robolectric.buildActivity(NewsSearchActivity2.class, next).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("Story");
        search.findViewById(R.id.newSearchButton).performClick();
        settle();
        // The typed key reaches the server as the key parameter of news_search.
        assertEquals("Story", server.lastRequest("news_search").get("key"));
        ViewPager pager = search.findViewById(R.id.news_viewpager);
        List<String> rows = rowTexts(list(pager));
        assertTrue(rows.toString(), rows.contains(title("107")) && rows.contains(title("108")));
        // The hot/history list shows the key just searched, so searching stores it there.
        assertTrue(rowTexts((RecyclerView) search.findViewById(R.id.recyclerViewHot)).contains("Story"));
    }

    /** The sub-category strip of a category opens that sub-category's list. */
    @Test
    public void openingASubCategoryList() {
        MainActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.news_viewpager);
        // As in the first test, count - 2 is the catid 2 page, whose feed includes the
        // sub-category strip.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        settle();
        click(list(pager), "دۇنيا World");
        Intent next = started(activity);
        // String.valueOf compares turID the same way whether the extra was put as a number or a
        // string.
        assertEquals("21", String.valueOf(next.getExtras().get("turID")));
        Activity sub = Robolectric.buildActivity(NewsListActivity.class, next).setup().get();
        settle();
        // The sub-category list loads through news_list_910 with the sub-category's own catid 21.
        assertEquals("21", server.lastRequest("news_list_910").get("catid"));
        assertTrue(rowTexts((RecyclerView) sub.findViewById(R.id.recyclerView)).contains(title("109")));
    }

    /** A special row of the feed opens the special with its description and articles. */
    @Test
    public void openingASpecial() {
        MainActivity activity = startApp();
        click(list((ViewPager) activity.findViewById(R.id.news_viewpager)), "باھار تېمىسى Spring topic");
        Activity special = Robolectric.buildActivity(NewsSpacialActivity.class, started(activity)).setup().get();
        settle();
        assertEquals("501", server.lastRequest("news_special_0909").get("id"));
        List<String> rows = rowTexts((RecyclerView) special.findViewById(R.id.recyclerView));
        // The special's description sits outside its list, so every text in the window is added to
        // the rows before checking.
        rows.addAll(texts(special.getWindow().getDecorView(), new ArrayList<String>()));
        assertTrue(rows.toString(), rows.contains("Stories about spring.") && rows.contains(title("105")));
    }

    /** Liking a comment. */
    @Test
    public void likingAComment() {
        signIn("1001");
        Activity article = article("101");
        // The tap goes to the like view inside the row of comment 702.
        click((RecyclerView) article.findViewById(R.id.recyclerViewComment), "When does it open?", R.id.commentLikeNew);
        settle();
        assertEquals("702", server.lastRequest("news_comment_hand").get("id"));
        assertTrue(server.data().getJSONObject("rel").getJSONArray("comment_hand").contains("1001:702"));
        // row() binds the row again from the adapter's current data, so the count reflects the
        // like just stored.
        View row = row((RecyclerView) article.findViewById(R.id.recyclerViewComment), "When does it open?");
        assertEquals("1", ((TextView) row.findViewById(R.id.circle_likeCount)).getText().toString());
    }

    /** Replying from the list of a comment's replies. */
    @Test
    public void replyingToAComment() {
        signIn("1001");
        Activity article = article("101");
        click((RecyclerView) article.findViewById(R.id.recyclerViewComment), "When does it open?", R.id.secondCommentLayout);
        Activity replies = Robolectric.buildActivity(SecondCommentListActivity.class, started(article)).setup().get();
        settle();
        replies.findViewById(R.id.toComment).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("Thanks!");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        JSONObject posted = last(server.data().getJSONArray("comments"));
        assertEquals("Thanks!", posted.getString("content"));
        assertEquals("702", posted.getString("parent"));
    }

    /** Tipping the author stays unpaid; the tippers list shows who tipped. */
    @Test
    public void tippingTheAuthorAndSeeingTheTippers() {
        signIn("1001");
        Activity article = article("102");
        article.findViewById(R.id.payNews).performClick();
        settle();
        // Tipping asks for a payment method in a dialog, and Alipay is chosen here.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_alipay).performClick();
        settle();
        assertEquals("alipay", server.lastRequest("news_pay_unifiedorder").get("type"));
        // Nothing completes the payment, so the order the server created keeps the status
        // "unpaid".
        assertEquals("unpaid", last(server.data().getJSONArray("orders")).getString("status"));

        article.findViewById(R.id.payUsers).performClick();
        Activity tippers = Robolectric.buildActivity(PayListActivity.class, started(article)).setup().get();
        settle();
        // The tippers screen asks the server for the list of payers of article 102.
        assertEquals("102", server.lastRequest("news_show_prepay_list").get("id"));
        assertTrue(rowTexts((RecyclerView) tippers.findViewById(R.id.recyclerView)).contains("گۈلى Guli"));
    }

    /** Buying a paid article; the payment stays unpaid, so the article stays locked. */
    @Test
    public void buyingAPaidArticleStaysLockedWhenUnpaid() {
        signIn("1001");
        Activity article = article("108");
        // Paid article 108 shows the buying layout until it has been bought.
        assertTrue(article.findViewById(R.id.buying_news_layout).isShown());
        article.findViewById(R.id.lyt_buy_one).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat).performClick();
        settle();
        assertEquals("108", server.lastRequest("news_buy_unifiedorder").get("id"));
        assertEquals("unpaid", last(server.data().getJSONArray("orders")).getString("status"));
        assertEquals(1, ((RecyclerView) article.findViewById(R.id.rv_native_content)).getAdapter().getItemCount());
    }

    /** WeChat's reply to the article's payment: a failed one leaves it locked, a paid one makes it check the order. */
    @Test
    public void weChatPayReplyMakesTheArticleCheckItsOrder() throws Exception {
        // Screens left open by earlier tests may still be subscribed to the old bus, so a new bus
        // makes only this article receive the payment event.
        freshEventBus();
        signIn("1001");
        Activity article = article("108");
        article.findViewById(R.id.lyt_buy_one).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat).performClick();
        settle();
        // This baseline count of article fetches lets the checks below count only the re-fetches
        // caused by each reply.
        int checks = articleRequests("108");

        // The pay screen handles the reply in onCreate and finishes itself straight away, whatever
        // the result.
        assertTrue(weChatPayReply(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // Five seconds of looper time covers the article's wait before it would check the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        // A cancelled payment must cause no re-fetch, so the count stays at the baseline.
        assertEquals(checks, articleRequests("108"));
        assertTrue(article.findViewById(R.id.buying_news_layout).isShown());

        // Marking the last order paid directly in the server data makes the re-fetch report the
        // article as bought.
        last(server.data().getJSONArray("orders")).put("status", "paid"); // the test's own call: the order paid
        assertTrue(weChatPayReply(BaseResp.ErrCode.ERR_OK).isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the article's pay_wait_time
        settle();
        // A successful reply causes exactly one more fetch of article 108, after which the buying
        // layout hides.
        assertEquals(checks + 1, articleRequests("108"));
        assertFalse(article.findViewById(R.id.buying_news_layout).isShown());
        assertEquals(2, ((RecyclerView) article.findViewById(R.id.rv_native_content)).getAdapter().getItemCount());
    }

    /** A series article lists its episodes; one opens the next episode. */
    @Test
    public void openingAnEpisodeOfASeries() {
        Activity article = article("107");
        assertTrue(article.findViewById(R.id.lyt_eps).isShown());
        // tap() finds the episode by its title inside the episode strip and climbs to the nearest
        // clickable parent.
        tap(article.findViewById(R.id.lyt_eps_content), title("108"));
        assertEquals("108", started(article).getStringExtra("id"));
    }

    /** Sharing through the system, and opening a related article. */
    @Test
    public void sharingAndOpeningRelatedNews() {
        Activity article = article("105");
        article.findViewById(R.id.share).performClick();
        settle();
        // The share dialog's system option starts a chooser, not the send intent itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_system).performClick();
        Intent chooser = started(article);
        // The chooser carries the real send intent as EXTRA_INTENT, and that intent holds the
        // shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the article's link parameter, newsid=105.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("newsid=105"));

        click((RecyclerView) article.findViewById(R.id.recyclerView), title("102"));
        assertEquals("102", started(article).getStringExtra("id"));
    }

    /** The article's header ad opens in the in-app browser. */
    @Test
    public void headerAdOpensInTheAdBrowser() {
        startApp();
        // startApp() runs first so the preference is written after the app has started, leaving
        // imagePosition at 7 when the article reads it.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "imagePosition", 7); // past the one header ad served
        Activity article = article("105");
        article.findViewById(R.id.advertisingIv).performClick();
        Activity browser = Robolectric.buildActivity(NewsShowActivity2.class, started(article)).setup().get();
        // The in-app browser screen loads the ad's URL into its WebView.
        assertEquals("http://app.reader.example/m/", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Scrolling an article before it has come from the server. */
    @Test
    public void scrollingAnArticleWhileItLoads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsShowActivityNew.class).putExtra("id", "105");
        Activity article;
        // While this lock on the server data is held, the server does not reply. So the page is
        // built and scrolled before the article has arrived.
        synchronized (server.data()) { // the stand-in holds its replies until the page has been scrolled
            article = Robolectric.buildActivity(NewsShowActivityNew.class, intent).setup().get();
            article.findViewById(R.id.scrollView).scrollTo(0, 300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released, settle() lets the delayed replies land, and the title must
        // still fill in after the early scroll.
        settle();
        assertTrue(((TextView) article.findViewById(R.id.title)).getText().toString().contains(title("105")));
    }

    /** A web video in an article goes full screen and Back ends it, on both article screens (the older one opens from
     *  "my comments"); a link there that no app takes is left alone. */
    @Test
    public void webVideoFullScreenEndsWithBack() {
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), NewsShowActivity.class).putExtra("id", "101");
        // The older article screen is built the way "my comments" opens it, by id only.
        Activity older = Robolectric.buildActivity(NewsShowActivity.class, mine).setup().get();
        settle();
        for (Activity article : new Activity[]{article("101"), older}) {
            WebChromeClient chrome = shadowOf((WebView) article.findViewById(R.id.webView)).getWebChromeClient();
            View video = new View(article);
            // A one-element array lets the lambda count how many times the hide callback runs,
            // since a lambda cannot change a captured local.
            int[] hidden = {0};
            chrome.onShowCustomView(video, () -> hidden[0]++);
            // Going full screen attaches the video view directly to the window's decor view.
            assertEquals(article.getWindow().getDecorView(), video.getParent());
            // Back must be consumed while a video is full screen: it detaches the view, calls the
            // hide callback once and keeps the activity open.
            assertTrue(article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertNull(video.getParent());
            assertEquals(1, hidden[0]);
            assertFalse(article.isFinishing());
            // Showing the video again must attach it once more, so ending full screen reset the
            // screen's state.
            chrome.onShowCustomView(video, () -> hidden[0]++);
            assertEquals(article.getWindow().getDecorView(), video.getParent());
        }
        // With this flag, Robolectric makes startActivity throw when no activity resolves the
        // intent, so an unhandled link would surface.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = older.findViewById(R.id.webView);
        // Returning true means the WebView does not try to load the unknown-scheme link itself,
        // and the older screen's handler must not throw on it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "unknownscheme://x"));
    }

    /** The category's ads from the ads reply sit in the feed; an article ad opens its article, a download ad the browser. */
    @Test
    public void feedAdsOpenTheirTargets() {
        MainActivity activity = startApp();
        RecyclerView list = list((ViewPager) activity.findViewById(R.id.news_viewpager));
        // Tapping the bookshop ad row opens article 105 like an ordinary feed row.
        click(list, "كىتابخانا Bookshop");
        assertEquals("105", started(activity).getStringExtra("id"));
        // The download ad is tapped on its userName view, and its intent carries the web address
        // as data instead of naming a screen.
        click(list, "سىن ئېلان Video ad", R.id.userName);
        assertEquals("http://app.reader.example/m/", started(activity).getDataString());
    }

    /** Video results, with a further page when scrolled to the end. */
    @Test
    public void searchingVideosLoadsMorePages() {
        // Built without an intent, the search screen starts empty, and the search button runs the
        // typed key.
        Activity search = Robolectric.buildActivity(NewsSearchActivity2.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("n");
        search.findViewById(R.id.newSearchButton).performClick();
        ViewPager pager = search.findViewById(R.id.news_viewpager);
        // Page 2 of the search pager is the video results.
        pager.setCurrentItem(2);
        settle();
        RecyclerView list = list(pager);
        assertTrue(rowTexts(list).contains("تاغ مەنزىرىسى Mountain view"));
        // Scrolling past the end makes the video tab ask for page 2, which holds the "Snow"
        // result.
        list.scrollBy(0, 100000);
        settle();
        assertEquals("2", server.lastRequest("video_search").get("page"));
        assertTrue(rowTexts(list).contains("قار Snow"));
    }

    /** Pulling the feed down reloads it and keeps a copy per category, shown on the next start while the server
     *  is down; the feed's short-video and film rows open their players. */
    @Test
    public void feedRefreshesIsKeptAndOpensVideosAndFilms() {
        MainActivity activity = startApp();
        RecyclerView list = list((ViewPager) activity.findViewById(R.id.news_viewpager));
        // Cloning seed article 106 keeps its row type and fields. The new id, title and later time
        // make it a distinct, newest article.
        JSONObject fresh = seedArticle("106").clone();
        fresh.put("id", "120");
        fresh.put("title", "Fresh news");
        fresh.put("time", "2024-06-01 08:00");
        server.data().getJSONArray("articles").add(fresh);
        // The list's parent is the refresh layout, and a downward drag of 600 pixels triggers its
        // refresh.
        drag((View) list.getParent(), 600);
        assertTrue(rowTexts(list).contains("Fresh news"));
        // The refreshed feed of category 1 is also saved under the preference key "newsList_1".
        assertTrue(PreferencesUtils.getString(activity, "newsList_1", "").contains("Fresh news"));

        // The short-video row is tapped on its image view, which opens the player for video 252.
        click(list, "بالىلار Kids laugh", R.id.image);
        Intent next = started(activity);
        assertEquals(DouyinActivityJz.class.getName() + " 252", next.getComponent().getClassName() + " " + next.getStringExtra("id"));
        // The film grid handles taps through its laid-out rows. So the list is scrolled to the
        // grid's row and given 100 ms of looper time to lay it out before tap().
        list.scrollToPosition(rowWith(list, R.id.newVideosList)); // the film grid taps by its laid-out rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(list, "چۆل Desert");
        next = started(activity);
        assertEquals(NewVideoPlayActivity.class.getName() + " 301", next.getComponent().getClassName() + " " + next.getStringExtra("id"));

        // With the server stopped, a fresh main screen can only show the new article from the
        // saved copy.
        server.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(rowTexts(list((ViewPager) again.findViewById(R.id.news_viewpager))).contains("Fresh news"));
    }

    /** A special loads its further articles at the end of its list. */
    @Test
    public void specialLoadsMorePages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSpacialActivity.class).putExtra("id", "501");
        Activity special = Robolectric.buildActivity(NewsSpacialActivity.class, intent).setup().get();
        settle();
        RecyclerView list = special.findViewById(R.id.recyclerView);
        assertFalse(rowTexts(list).contains(title("113")));
        // The list must be at its end before the upward drag, because only a pull-up at the end
        // loads more.
        list.scrollBy(0, 100000);
        drag((View) list.getParent(), -600);
        // The pull-up asks for page 2 of special 501, which adds articles 112 and 113.
        assertEquals("2", server.lastRequest("news_special_0909").get("page"));
        List<String> rows = rowTexts(list);
        assertTrue(rows.toString(), rows.contains(title("112")) && rows.contains(title("113")));
        // Article 101 from page one must not be appended again with page two.
        assertEquals(1, Collections.frequency(rows, title("101")));
    }

    /** An article's comments load a further page when pulled up at the end of the article. */
    @Test
    public void articleCommentsLoadMorePages() {
        // Twelve extra comments with ids 760 to 771 and times 10:10 to 10:21 are added to article
        // 105, more than its first page shows.
        for (int i = 0; i < 12; i++) {
            server.data().getJSONArray("comments").add(JSON.parseObject("{id:'" + (760 + i) + "',kind:'news',target:'105',parent:'0',"
                    + "userid:'1002',content:'Comment " + i + "',time:'2024-05-07 10:" + (10 + i) + "'}"));
        }
        Activity article = article("105");
        RecyclerView comments = article.findViewById(R.id.recyclerViewComment);
        // "Comment 0" is the oldest of the added comments and is not on the first page.
        assertFalse(rowTexts(comments).contains("Comment 0"));
        // The article is scrolled to its bottom so the refresh layout's pull-up counts as
        // load-more.
        article.findViewById(R.id.scrollView).scrollTo(0, 100000);
        drag(article.findViewById(R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("news_comment_list_v3").get("page"));
        List<String> rows = rowTexts(comments);
        assertTrue(rows.toString(), rows.contains("Comment 0") && rows.contains("Comment 11"));
        // After both pages the adapter holds exactly the twelve added comments, with none
        // repeated.
        assertEquals(12, comments.getAdapter().getItemCount());
    }

    /** Links in an article open the app's screens by the id they carry; the source link opens the browser. */
    @Test
    public void articleLinksOpenTheirScreens() {
        startApp(); // keeps the categories that uqurcatid links are looked up in
        // Each link carries a parameter name and an id. screens holds, at the same index, the
        // target class suffix and the extra name that id must arrive in.
        String[] links = {"newsid=102", "videoid=201", "videoid=251", "movieid=301", "specialid=501", "uqurid=901", "uquruserid=1002", "uqurcatid=3"};
        String[] screens = {"News.NewsShowActivityNew id", "Video.VideoShowActivityNew id", "Video.DouYin.DouyinActivityJz id",
                "NewVideo.NewVideoDetails.NewVideoPlayActivity id", "News.NewsSpacialActivity id", "Uqur.ErShowFangShowActvity info_id",
                "Uqur.UqurUserShowActvity user_id", "Uqur.MainFilterActivity catID"};
        // seedArticle returns the live object in the server data, so clearing and refilling its
        // content changes what the article reply serves.
        JSONObject n = seedArticle("105");
        n.getJSONArray("content").clear();
        for (String link : links) {
            // One image block is added per link, so image block i at position i maps to links[i].
            n.getJSONArray("content").add(JSON.parseObject("{type:'image',value:'http://img.newsapp.example/news/105.jpg',link_url:'http://m.reader.example/?" + link + "'}"));
        }
        // This text block comes after the eight image blocks, so it sits at position links.length,
        // which is 8.
        n.getJSONArray("content").add(JSON.parseObject("{type:'text',value:'see <a href=\"http://m.reader.example/?newsid=102\">this</a> and <a href=\"http://m.reader.example/?videoid=201\">that</a>.'}"));
        n.put("source_url", "http://source.example/105.html");
        Activity article = article("105");
        RecyclerView blocks = article.findViewById(R.id.rv_native_content);
        RecyclerView.ViewHolder text = blocks.getAdapter().createViewHolder(blocks, blocks.getAdapter().getItemViewType(links.length));
        blocks.getAdapter().bindViewHolder(text, links.length);
        // The anchors must show only their words, and the text must appear once.
        assertEquals("see this and that.", ((TextView) text.itemView.findViewById(R.id.text)).getText().toString());  // once, links as words
        for (int i = 0; i < links.length; i++) {
            tapRow((RecyclerView) article.findViewById(R.id.rv_native_content), i, R.id.image);
            settle();
            Intent next = started(article);
            String[] screen = screens[i].split(" ");
            // links[i] is the failure message, so a mismatch names the link that went to the wrong
            // screen.
            assertEquals(links[i], "cn.dalmevo.reader." + screen[0], next.getComponent().getClassName());
            // For "videoid=201", the split gives "201", which must equal the screen's extra named
            // in the screens entry.
            assertEquals(links[i], links[i].split("=")[1], String.valueOf(next.getExtras().get(screen[1])));
        }
        // The bridge object is cast to the screen's MyJavascript so the test can call openLink as
        // the page's script would.
        NewsShowActivityNew.MyJavascript page = (NewsShowActivityNew.MyJavascript) shadowOf((WebView) article.findViewById(R.id.webView))
                .getJavascriptInterface("show_news");
        page.openLink("http://m.reader.example/?uqurid=901"); // a link tapped in the article's web page
        settle();
        List<String> opened = new ArrayList<>();
        // Every intent started after the call is drained. One without a component is recorded by
        // its action, so a browser launch would show up as an extra entry.
        for (Intent next; (next = shadowOf(article).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName() + " " + next.getExtras().get("info_id"));
        }
        // Exactly one screen must open for the web-page link, the listing detail screen with
        // info_id 901.
        assertEquals(Collections.singletonList("cn.dalmevo.reader.Uqur.ErShowFangShowActvity 901"), opened);
        article.findViewById(R.id.source).performClick();
        // The source button opens source_url in the browser, as the intent's data.
        assertEquals("http://source.example/105.html", started(article).getDataString());
    }

    // ---- helpers

    private Activity article(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsShowActivityNew.class).putExtra("id", id);
        // setup() runs create, start and resume. settle() then lets the article's requests
        // complete before the caller inspects it.
        Activity activity = Robolectric.buildActivity(NewsShowActivityNew.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The pager's current page. */
    private static Fragment page(ViewPager pager) {
        // instantiateItem returns the fragment the adapter already holds for the current position.
        // finishUpdate commits any transaction that call began.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return page;
    }

    private static RecyclerView list(ViewPager pager) {
        // Each news page fragment keeps its list under R.id.recyclerView.
        return page(pager).getView().findViewById(R.id.recyclerView);
    }

    /** A finger drag on a refresh layout: down, past the touch slop, dy further, up (dy > 0 refreshes, < 0 loads more). */
    private static void drag(View v, float dy) {
        // A second of pending main-looper work is run before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // For dy = 600 the y positions are 640, 680, 1240, 1240. For dy = -600 they are 640, 600,
        // 40, 40. The first move of 40 pixels is what passes the touch slop.
        float[] ys = {640, 640 + Math.signum(dy) * 40, 640 + dy, 640 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // All four events share one timestamp and the x of 100. Only y and the action change.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        settle();
    }

    /** Binds row i as the list would and taps its view with this id. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int i, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating a holder of row i's view type and binding it gives the row as the list would
        // show it, without needing it on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        holder.itemView.findViewById(id).performClick();
    }

    /** The position of the first row of this list that holds a view with this id. */
    @SuppressWarnings("unchecked")
    private static int rowWith(RecyclerView list, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Each row is bound in turn, and the first that contains the id wins. A list with no such
        // row fails with an AssertionError.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.findViewById(id) != null) return i;
        }
        throw new AssertionError("no row holds " + id);
    }

    /** WeChat's reply to a payment, handed to the app's pay screen as WeChat sends it: the SDK's bundle of the reply. */
    private static WXPayEntryActivity weChatPayReply(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the reply's fields, including errCode, into the extras the pay screen
        // reads.
        resp.toBundle(bundle);
        String content = "weixin://sendresp", from = "com.tencent.mm";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Besides the reply, the intent carries the token, content, SDK version, sender package
        // and checksum that the SDK checks on incoming messages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, version).putExtra(ConstantsAPI.APP_PACKAGE, from)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, version, from)); // the SDK's checksum
        // setup() runs onCreate, so the screen handles the reply before this method returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    /** The app's EventBus as a new process has it: screens that earlier tests left open stay subscribed to the old one. */
    private static void freshEventBus() throws ReflectiveOperationException {
        // Clearing the static defaultInstance makes the next EventBus.getDefault() call create a
        // new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** How many times the stand-in was asked for this article. */
    private int articleRequests(String id) {
        int n = 0;
        // Only news_show_v3 requests for this id are counted, so other traffic does not affect the
        // payment checks.
        for (StandInServer.Request r : server.requests()) {
            if (r.action.equals("news_show_v3") && r.get("id").equals(id)) n++;
        }
        return n;
    }

    private JSONObject seedArticle(String id) {
        // A linear search over the server's articles, returning the live object, or null for an
        // unknown id.
        for (Object a : server.data().getJSONArray("articles")) {
            if (((JSONObject) a).getString("id").equals(id)) return (JSONObject) a;
        }
        return null;
    }

    private String title(String articleId) {
        // An unknown article id gives a null title instead of throwing.
        return seedArticle(articleId) == null ? null : seedArticle(articleId).getString("title");
    }

    private static JSONObject last(com.alibaba.fastjson.JSONArray rows) {
        // The last element of the array. An empty array fails with an index error.
        return rows.getJSONObject(rows.size() - 1);
    }

    private static boolean before(List<String> texts, String a, String b) {
        // If a is missing the result is false. If b is missing, indexOf(b) is -1, so the result is
        // also false. Both texts must be present and a must come first.
        return texts.indexOf(a) >= 0 && texts.indexOf(a) < texts.indexOf(b);
    }

    /** Binds each row as the list would and taps the row showing this text (or, with an id, that view of the row). */
    @SuppressWarnings("unchecked")
    private static void click(RecyclerView list, String text, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are bound one by one, in order, so the first row that matches is the one
            // tapped.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A null text takes the whole row as the starting point. Otherwise the row must show
            // this exact text, or it is skipped.
            View v = text == null ? holder.itemView : find(holder.itemView, text);
            // With an id, the view tapped is that view of the matching row. A row lacking it gives
            // null and is skipped.
            if (v != null && id != 0) v = holder.itemView.findViewById(id);
            while (v != null && !v.hasOnClickListeners()) v = v == holder.itemView ? null : (View) v.getParent();
            if (v != null) {
                v.performClick();
                return;
            }
        }
        // Reaching the end without a tap fails the test, naming the text it looked for.
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the view showing this text, or its nearest parent that takes taps. */
    private static void tap(View root, String text) {
        // The search starts from root and returns the first view showing exactly this text.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The row showing this text, bound afresh by the list's adapter. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound through UserJobsTest.row and searched for the exact text.
            View row = UserJobsTest.row(list, i);
            if (find(row, text) != null) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void click(RecyclerView list, String text) {
        // An id of 0 means the row view holding the text, or its nearest clickable parent, is
        // tapped.
        click(list, text, 0);
    }

    /** The latest screen the activity started, past the permission requests. */
    private static Intent started(Activity activity) {
        Intent intent, last = null;
        // The whole queue is drained and the last intent kept. Intents for com.yanzhenjie
        // permission screens are skipped, and null is returned if nothing else was started.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.yanzhenjie")) last = intent;
        }
        return last;
    }

    private static View find(View v, String text) {
        // Only exact, whole-text matches count, and the search is depth-first through the children
        // in order.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
