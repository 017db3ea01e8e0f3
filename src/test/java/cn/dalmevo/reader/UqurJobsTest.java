/*
 * Drives the classified-listing screens end to end under Robolectric. Each test starts the app or
 * opens a screen directly, clicks views found by their text, and follows the intents those clicks
 * start. It then checks both the requests the test server recorded and what the screens show. List
 * rows that were never laid out are reached by binding them through their adapters, so a click
 * works on any row. Activities are opened by building them from the very intent the app started.
 * The static city that a screen can set is cleared after every test.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.tmall.ultraviewpager.UltraViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalmevo.reader.Uqur.Car.CarSelectActivity;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity2;
import cn.dalmevo.reader.Uqur.HizmatShowActvity;
import cn.dalmevo.reader.Uqur.MoreFilter.MoreFilterActivity;
import cn.dalmevo.reader.Uqur.ProfileShowActvity;
import cn.dalmevo.reader.Uqur.MainFilterActivity;
import cn.dalmevo.reader.Uqur.UqurUserShowActvity;

public class UqurJobsTest extends AppTest {

    /**
     * NurApplication.uqurLoaction is static, so it outlives a test's activities; clearing it after
     * each test keeps a city picked in one test from filtering the lists of the next.
     */
    @After
    public void forgetCity() {
        NurApplication.uqurLoaction = null;
    }

    /** The view under root showing this text, or null. */
    static View withText(View v, String text) {
        // The search is depth-first with children in index order, so the first match in layout
        // order wins; the comparison is exact on the whole text, so a label with extra spaces or
        // marks is not found.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view showing this text (a list row is bound by its adapter), or the nearest parent that reacts. */
    static void click(View root, String text) {
        // Lets main-looper tasks due within the next 100 ms run first, so views that appear on a
        // short delay are in the tree before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = withText(root, text);
        // When no laid-out view shows the text, each RecyclerView under root is searched by
        // binding its rows; once one list yields a view, the later lists are skipped because v is
        // no longer null. For example, row 30 of a list that lays out 8 rows is found here.
        for (View list : lists(root, new ArrayList<View>())) {
            if (v == null) v = boundRow((RecyclerView) list, text);
        }
        // The failure message lists every text under root, to show what the screen did hold; after
        // a match, performClick is tried on the view and then on each parent in turn until one has
        // a click listener, e.g. a TextView inside a clickable row passes the click to the row.
        if (v == null) throw new AssertionError(text + " not in " + texts(root, new ArrayList<String>()));
        while (!v.performClick()) v = (View) v.getParent();
    }

    /**
     * Collects every RecyclerView under v, v itself included, in depth-first order; the recursion
     * goes on into a RecyclerView's children, so nested lists are collected too.
     */
    static List<View> lists(View v, List<View> into) {
        if (v instanceof RecyclerView) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Binds each row of the list with its own adapter; the view showing this text, or null. */
    @SuppressWarnings("unchecked")
    static View boundRow(RecyclerView list, String text) {
        // Each position gets a fresh holder from createViewHolder and is bound with
        // bindViewHolder, so the click listeners the adapter sets while binding are in place even
        // for rows never shown; the holders are not attached to the list. A null adapter gives
        // null at once through the loop condition.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = withText(holder.itemView, text);
            if (v != null) return v;
        }
        return null;
    }

    /** The latest activity the app started (any started before it are dropped). */
    static Intent next() {
        Intent last = null;
        // getNextStartedActivity hands out each started intent once, in start order; looping until
        // it returns null empties the queue, so earlier starts cannot answer a later call. The
        // result is null when nothing was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** A finger drag on the refresh layout: up (negative dy) loads more, down refreshes. */
    static void drag(View layout, float dy) {
        // All four events share one down time and are 20 ms apart at x = 100. With dy = -600 the y
        // values are 400, 340, -200, -200: a short first move, then the full move, then release at
        // the end point.
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 400 + dy / 10, 400 + dy, 400 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The events go through dispatchTouchEvent, so the layout's own touch interception sees
        // them as a finger would make them; settle then runs the load the gesture set off.
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        settle();
    }

    /**
     * Returns every view under v whose id equals id, v included, depth-first; findViewById would
     * stop at the first, whereas the banner test needs the item view of each page.
     */
    static List<View> all(View v, int id, List<View> into) {
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, into);
        }
        return into;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails unless the intent names cls, so the test proves the app started that screen; the
        // activity is then built from that same intent and taken through setup.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    @Test
    public void categoryGridInTheFeedOpensItsListings() {
        MainActivity main = startApp();
        // Entry 1 of the server's uqur_category array is the one clicked in the feed; its
        // action_type and cat_id are what the list request must carry, so action_type ershou_oy
        // gives the action list_ershou_oy.
        JSONObject house = server.data().getJSONArray("uqur_category").getJSONObject(1);
        RecyclerView feed = shown(main.findViewById(R.id.news_viewpager), R.id.recyclerView);
        click(feed, house.getString("name"));
        MainFilterActivity filter = open(MainFilterActivity.class, next());
        assertEquals("list_" + house.getString("action_type"), server.lastRequest("list_ershou_oy").action);
        assertEquals(house.getString("cat_id"), server.lastRequest("list_ershou_oy").get("cat_id"));
        List<String> rows = rowTexts((RecyclerView) filter.findViewById(R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("ئۈچ ئېغىزلىق ئۆي 3-room flat"));
        // The list screen's title bar shows the category name taken from the clicked entry.
        assertEquals(house.getString("name"), ((TextView) filter.findViewById(R.id.page_name_top)).getText().toString());
    }

    @Test
    public void goodsPageOfTheCircleFiltersPagesAndOpensShortcuts() {
        View page = goodsPage();
        List<String> rows = rowTexts((RecyclerView) shown(page, R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("يانفون Phone, good state") && rows.contains("Goods fair"));

        // The filter bar's items are found by tag; tapping price_range opens a one-level selector,
        // and its "< 500" choice sends price_range 1 and reloads the rows with the cheaper
        // listings only.
        shown(page, R.id.filter).findViewWithTag("price_range").performClick();
        click(shown(page, R.id.OneListSelector), "< 500");
        settle();
        assertEquals("1", server.lastRequest("list_ershou_mall").get("price_range"));
        rows = rowTexts((RecyclerView) shown(page, R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("ئۈستەل Table") && !rows.contains("يانفون Phone, good state"));

        // An upward drag of 600 px loads the next page, so the latest list request carries page 2.
        drag(shown(page, R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("list_ershou_mall").get("page"));
        // A shortcut cell starts the category list without the test opening it; the started
        // intent's extras name category 61 and list type ershou_mall.
        click(shown(page, R.id.gridCate), "تېلېفون Phones");
        Intent shortcut = next();
        assertEquals("61", shortcut.getStringExtra("catID"));
        assertEquals("ershou_mall", shortcut.getStringExtra("type"));
    }

    /** The circle's goods page, opened from the news tabs on the first visit of a fresh install. */
    View goodsPage() {
        // Builds on circle(), which starts the app anew, then switches the circle's own tabs to
        // the goods tab; it returns the circle pager, so callers search the goods page inside it.
        View circle = circle();
        click(circle.getRootView().findViewById(R.id.circle_indicator), "سودا Goods");
        settle();
        return circle;
    }

    View circle() {
        // Every call starts a fresh app and moves the news tabs to the circle tab; the caller gets
        // the circle pager, whose first list holds the ad rows.
        MainActivity main = startApp();
        click(main.findViewById(R.id.news_indicator), "چەمبەر Circle");
        settle();
        return main.findViewById(R.id.circle_viewpager);
    }

    @Test
    public void adLinksOpenListingsSellersAndCategories() {
        // The ad rows in the circle's first list each carry a different kind of link: a listing, a
        // seller page and a category. Each click is read back through next(), so only that click's
        // start is checked.
        RecyclerView life = shown(circle(), R.id.recyclerView);
        click(life, "Tea house");
        settle();
        Intent listing = next();
        // The class name and info_id are joined into one string, so a mismatch in either shows
        // both in the failure.
        assertEquals(ErShowFangShowActvity.class.getName() + " 901", listing.getComponent().getClassName() + " " + listing.getStringExtra("info_id"));
        click(life, "Guli's shop page");
        assertEquals("1002", next().getStringExtra("user_id"));
        click(life, "Car market");
        Intent cars = next();
        assertEquals("3 ershou_maxina ماشىنا Car", cars.getStringExtra("catID") + " " + cars.getStringExtra("type") + " " + cars.getStringExtra("catName"));
    }

    @Test
    public void postAnAdDialogOffersTheListingsAppOrWeChat() {
        View page = goodsPage();
        next(); // the start's own screens (e.g. the permission request)
        shown(page, R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ئۇچۇر ئەپنى چۈشۈرۈش", ((TextView) dialog.findViewById(R.id.dialogNo)).getText().toString());
        // The "No" button starts a view intent for the app download page; the "Yes" button pressed
        // later starts nothing and closes the dialog, which the last assertion checks.
        dialog.findViewById(R.id.dialogNo).performClick();
        assertEquals(Uri.parse("https://app.download.example/m/"), next().getData());
        shown(page, R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && next() == null);
    }

    MainFilterActivity goods() {
        // Opens the category list directly, as a category tap would, with category id 6 and list
        // type ershou_mall, so the tests that use it skip the main screen.
        return open(MainFilterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainFilterActivity.class)
                .putExtra("catName", "Goods").putExtra("catID", "6").putExtra("type", "ershou_mall"));
    }

    @Test
    public void categoryListFiltersByChoiceAndTwoLevelCityAndPages() {
        MainFilterActivity filter = goods();
        View bar = filter.findViewById(R.id.filter);
        bar.findViewWithTag("price_range").performClick();
        click(filter.findViewById(R.id.OneListSelector), "500+");
        settle();
        assertEquals("2", server.lastRequest("list_ershou_mall").get("price_range"));
        // The city filter uses a two-level selector. Picking a region first requests its cities
        // (city=xj). Picking a city then reloads the list with that city's city_id and puts the
        // city's name on the bar item.
        bar.findViewWithTag("city").performClick();
        click(filter.findViewById(R.id.TwoListSelector), "شىنجاڭ Xinjiang");
        settle();
        assertEquals("xj", server.lastRequest("location_city_list").get("city"));
        click(filter.findViewById(R.id.TwoListSelector), "قەشقەر Kashgar");
        settle();
        assertEquals("2", server.lastRequest("list_ershou_mall").get("city_id"));
        assertEquals("قەشقەر Kashgar", ((TextView) bar.findViewWithTag("city").findViewById(R.id.text)).getText().toString());
        List<String> rows = rowTexts((RecyclerView) filter.findViewById(R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("يېڭى تېلېفون New phone") && !rows.contains("يانفون Phone, good state"));
        // Paging after both filters keeps the category: the page-2 request still carries cat_id 6.
        drag(filter.findViewById(R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("list_ershou_mall").get("page"));
        assertEquals("6", server.lastRequest("list_ershou_mall").get("cat_id"));
    }

    @Test
    public void categoryBannerShortcutsAndSellersOpenTheirScreens() {
        MainFilterActivity filter = goods();
        List<Intent> opened = new ArrayList<>();
        UltraViewPager banner = filter.findViewById(R.id.ultra_viewpager);
        Set<View> pages = new LinkedHashSet<>();
        // Each banner page is made current in turn without animation, and the item views of the
        // laid-out pages are collected; the LinkedHashSet drops views gathered more than once and
        // keeps their order, so each page is clicked once.
        for (int i = 0; i < banner.getAdapter().getCount(); i++) {
            banner.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pages.addAll(all(banner, R.id.item_id, new ArrayList<View>()));
        }
        for (View page : pages) {
            page.performClick();
            settle();
            opened.add(next());
        }
        // Three distinct banner pages lead to a listing, a seller page and a news article; each
        // target string joins the short class name, info_id and user_id, with null where an extra
        // is absent.
        assertEquals(3, opened.size());
        List<String> targets = new ArrayList<>();
        for (Intent i : opened) targets.add(i.getComponent().getShortClassName() + " " + i.getStringExtra("info_id") + " " + i.getStringExtra("user_id"));
        assertTrue(targets.toString(), targets.contains(".Uqur.ErShowFangShowActvity 901 null") && targets.contains(".Uqur.UqurUserShowActvity null 1002")
                && targets.contains(".News.NewsShowActivity2 null null"));
        click(filter.findViewById(R.id.gridCate), "ئۆي جاھازى Furniture");
        assertEquals("62", next().getStringExtra("catID"));
        // A preset cell in grid1 starts a list whose extras carry one key and value; opening that
        // intent shows that the preset reaches the list request as price_range 1.
        click(filter.findViewById(R.id.grid1), "< 500");
        Intent preset = next();
        assertEquals("price_range=1", preset.getStringExtra("paramsKey") + "=" + preset.getStringExtra("paramsValue"));
        open(MainFilterActivity.class, preset);
        assertEquals("1", server.lastRequest("list_ershou_mall").get("price_range"));
        click(filter.findViewById(R.id.vipusersLayout), "گۈلى Guli");
        assertEquals("1002", next().getStringExtra("user_id"));
    }

    static Intent category(String name, String catId, String type) {
        // Builds the same intent a category tap builds, for tests that open a list of a given type
        // directly.
        return new Intent(RuntimeEnvironment.getApplication(), MainFilterActivity.class).putExtra("catName", name).putExtra("catID", catId).putExtra("type", type);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void carBrandAndModelComeBackToTheFilter() {
        MainFilterActivity cars = open(MainFilterActivity.class, category("Car", "3", "ershou_maxina"));
        // The brand filter starts CarSelectActivity for a result, and the test plays both sides.
        // It builds the picker from the started intent and picks a brand, then a model. It then
        // hands the picker's result code and intent back to the list with receiveResult, as the
        // system would once the picker finishes.
        cars.findViewById(R.id.filter).findViewWithTag("marka").performClick();
        Intent pick = next();
        CarSelectActivity select = open(CarSelectActivity.class, pick);
        assertEquals("3", server.lastRequest("maxina_marka_list").get("cat_id"));
        click(select.findViewById(R.id.indexableLayout), "Toyota");
        settle();
        // Picking the brand requests its models with marka 1; the model sent back makes the list
        // request carry marka 11 and puts the model's name on the bar item.
        assertEquals("1", server.lastRequest("maxina_tip_list").get("marka"));
        click(select.findViewById(R.id.content2), "Corolla");
        assertTrue(select.isFinishing());
        shadowOf(cars).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
        assertEquals("11", server.lastRequest("list_ershou_maxina").get("marka"));
        assertEquals("Corolla", ((TextView) cars.findViewById(R.id.filter).findViewWithTag("marka").findViewById(R.id.text)).getText().toString());
        String rows = rowTexts((RecyclerView) cars.findViewById(R.id.recyclerView)).toString().replace("\u061c", ""); // the row marks each word right-to-left
        assertTrue(rows, rows.contains("Toyota Corolla 2018"));
    }

    @Test
    public void moreFiltersComeBackToTheList() {
        MainFilterActivity houses = open(MainFilterActivity.class, category("House", "1", "ershou_oy"));
        houses.findViewById(R.id.filter).findViewWithTag("more").performClick();
        Intent pick = next();
        MoreFilterActivity more = open(MoreFilterActivity.class, pick);
        // The "3" choice is clicked in the filter list; OK finishes with result code 11, and that
        // result, passed back to the list, reloads it with rooms sent as "3," including the
        // trailing comma.
        click(more.findViewById(R.id.recyclerView), "3");
        more.findViewById(R.id.ok).performClick();
        assertEquals(11, shadowOf(more).getResultCode());
        shadowOf(houses).receiveResult(pick, 11, shadowOf(more).getResultIntent());
        settle();
        assertEquals("3,", server.lastRequest("list_ershou_oy").get("rooms"));
        List<String> rows = rowTexts((RecyclerView) houses.findViewById(R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("ئۈچ ئېغىزلىق ئۆي 3-room flat") && !rows.contains("ئىجارە ئۆي Flat to rent"));
    }

    @Test
    public void goodsListingShowsItsDetailsSellerPostsAndRelatedPages() {
        MainFilterActivity goods = goods();
        // A row click starts the detail screen for info_id 903; the detail page loads through the
        // show action, and its lower list pages through the same action, page 2 after the drag.
        click(goods.findViewById(R.id.recyclerView), "يېڭى تېلېفون New phone");
        ErShowFangShowActvity show = open(ErShowFangShowActvity.class, next());
        assertEquals("903", server.lastRequest("show").get("info_id"));
        assertEquals("يېڭى تېلېفون New phone", text(show, R.id.title));
        assertEquals("2000", text(show, R.id.soad_sitikPrice));
        assertTrue(shown(show.findViewById(R.id.scrollView), R.id.sold_image) != null); // rows below have their own badges
        assertTrue(texts(show.findViewById(R.id.relatedLayout), new ArrayList<String>()).contains("Toyota Corolla 2018"));
        assertTrue(rowTexts((RecyclerView) show.findViewById(R.id.recyclerView)).contains("يانفون Phone, good state"));
        drag(show.findViewById(R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("show").get("page"));
        // The first banner image starts a viewer whose from extra is "uqur".
        all(show.findViewById(R.id.ultra_viewpager), R.id.item_id, new ArrayList<View>()).get(0).performClick();
        assertEquals("uqur", next().getStringExtra("from"));
        show.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing goes through the system chooser; the text of the intent inside the chooser's
        // EXTRA_INTENT ends with the listing's uqurid parameter for 903.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_system).performClick();
        Intent shared = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("uqurid=903"));
    }

    @Test
    public void callingTheSellerDialsTheirPhone() {
        // Opened directly with info_id 905 and list type ershou_maxina; the call button starts
        // ACTION_DIAL with the seller's number as a tel: URI, so the dialer opens without placing
        // the call.
        ErShowFangShowActvity show = open(ErShowFangShowActvity.class, new Intent(RuntimeEnvironment.getApplication(), ErShowFangShowActvity.class)
                .putExtra("info_id", "905").putExtra("list_type", "ershou_maxina"));
        show.findViewById(R.id.callTextView).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void travelListingOpensTheServicesPage() {
        // Category type thumb_grid lists travel entries, and a row there opens the second show
        // screen rather than the first, with its own price field.
        MainFilterActivity services = open(MainFilterActivity.class, category("Services", "7", "thumb_grid"));
        click(services.findViewById(R.id.recyclerView), "قاناس ساياھىتى Kanas tour");
        ErShowFangShowActvity2 show = open(ErShowFangShowActvity2.class, next());
        assertEquals("911", server.lastRequest("show").get("info_id"));
        assertEquals("قاناس ساياھىتى Kanas tour", text(show, R.id.title));
        assertEquals("1200", text(show, R.id.price));
        assertTrue(texts(show.findViewById(R.id.relatedLayout), new ArrayList<String>()).contains("ئۈستەل Table"));
    }

    @Test
    public void jobOfferShowsSalaryAndCallsTheEmployer() {
        // In the jobs category a job offer opens the job show screen, whose call button dials the
        // employer's number.
        MainFilterActivity jobs = open(MainFilterActivity.class, category("Jobs", "13", "hizmat"));
        click(jobs.findViewById(R.id.recyclerView), "ساتقۇچى كېرەك Seller wanted");
        HizmatShowActvity show = open(HizmatShowActvity.class, next());
        assertEquals("ساتقۇچى كېرەك Seller wanted", text(show, R.id.title));
        assertEquals("4000-6000", text(show, R.id.money));
        show.findViewById(R.id.callTextView).performClick();
        assertEquals("tel:13800000002", next().getDataString());
    }

    @Test
    public void jobSeekerCvShowsWorkHistory() {
        MainFilterActivity jobs = open(MainFilterActivity.class, category("Jobs", "13", "hizmat"));
        // CVs in the same jobs category sit in a separate scroll layout, and one opens the profile
        // screen, which loads info_id 906 and shows the job-history block.
        click(jobs.findViewById(R.id.hizmatScrollLayout), "شوپۇر Driver CV");
        ProfileShowActvity cv = open(ProfileShowActvity.class, next());
        assertEquals("906", server.lastRequest("show").get("info_id"));
        assertEquals(View.VISIBLE, cv.findViewById(R.id.jobHistoryLayout).getVisibility());
        assertTrue(texts(cv.findViewById(R.id.historyList), new ArrayList<String>()).toString().contains("Taxi company"));
        // Drains the starts made while the CV opened, so the next() after the contact dialog sees
        // only that dialog's start.
        next();
        cv.findViewById(R.id.contactButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNo).performClick();
        assertEquals(Uri.parse("https://app.classifieds.example/m/"), next().getData());
    }

    @Test
    public void theSellerOfACvShowsTheirOtherListings() {
        ProfileShowActvity cv = open(ProfileShowActvity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileShowActvity.class)
                .putExtra("info_id", "906").putExtra("list_type", "hizmat"));
        // The avatar on a CV opens the poster's user page, which loads through uchome with userid
        // 1003 and lists that user's own listings.
        cv.findViewById(R.id.userAvatar).performClick();
        UqurUserShowActvity seller = open(UqurUserShowActvity.class, next());
        assertEquals("1003", server.lastRequest("uchome").get("userid"));
        assertTrue(rowTexts((RecyclerView) seller.findViewById(R.id.recyclerView)).contains("باغلىق ئۆي House with garden"));
    }

    @Test
    public void sellerPageShowsTheirListingsAndCopiesTheWeChatId() {
        ErShowFangShowActvity show = open(ErShowFangShowActvity.class, new Intent(RuntimeEnvironment.getApplication(), ErShowFangShowActvity.class)
                .putExtra("info_id", "901").putExtra("list_type", "list_grid"));
        // The WeChat entry on listing 901 opens the seller page, whose list holds only that
        // seller's listings.
        show.findViewById(R.id.wehcat).performClick();
        UqurUserShowActvity seller = open(UqurUserShowActvity.class, next());
        assertEquals("1002", server.lastRequest("uchome").get("userid"));
        assertEquals("گۈلى Guli", text(seller, R.id.user_name));
        List<String> rows = rowTexts((RecyclerView) seller.findViewById(R.id.recyclerView));
        assertTrue(rows.toString(), rows.contains("ئۈستەل Table") && !rows.contains("يېڭى تېلېفون New phone"));
        // Tapping the WeChat id copies it to the system clipboard, read back here as the first
        // clip item.
        seller.findViewById(R.id.code_user_name).performClick();
        ClipboardManager clip = (ClipboardManager) seller.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("guli_shop", clip.getPrimaryClip().getItemAt(0).getText().toString());
        seller.findViewById(R.id.downButton).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NurPhoto"));
        // Paging and the two-level city filter on the seller page both go through uchome: page 2
        // after the drag, then city_id 2 after the city is picked, which removes the seller's
        // listing from another city.
        drag(seller.findViewById(R.id.refresh_layout), -600);
        assertEquals("2", server.lastRequest("uchome").get("page"));
        seller.findViewById(R.id.filter).findViewWithTag("city").performClick();
        click(seller.findViewById(R.id.TwoListSelector), "شىنجاڭ Xinjiang");
        settle();
        click(seller.findViewById(R.id.TwoListSelector), "قەشقەر Kashgar");
        settle();
        assertEquals("2", server.lastRequest("uchome").get("city_id"));
        assertTrue(!rowTexts((RecyclerView) seller.findViewById(R.id.recyclerView)).contains("ئۈستەل Table"));
    }
}
