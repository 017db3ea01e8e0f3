/*
 * Drives the reader app's user tab end to end under Robolectric, against the fake server inherited
 * from AppTest. Each test checks what the screens show and what the server's data holds
 * afterwards. Most tests sign in with login(), open the tab with userTab() and click an entry.
 * They then use next() to build the activity that the click asked for from the intent it recorded,
 * because Robolectric records started intents instead of launching them. Lists are read by binding
 * rows through row(), allRows() and the inherited rowTexts(), and dialogs are reached through
 * ShadowDialog. The steps share state through the fake server's data, the app's stored "user"
 * preference and NurApplication's static fields such as token.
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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.CityActivity;
import cn.dalmevo.reader.User.FaQActivityNew;
import cn.dalmevo.reader.User.ForgetActivity;
import cn.dalmevo.reader.User.LoginActivityNew;
import cn.dalmevo.reader.User.MessageActivity;
import cn.dalmevo.reader.User.MsgContentActivity;
import cn.dalmevo.reader.User.MyCommentActivity;
import cn.dalmevo.reader.User.ProtocalActivity;
import cn.dalmevo.reader.User.ReadsActivity;
import cn.dalmevo.reader.User.SaveActivity;
import cn.dalmevo.reader.User.UserAvatarListActivity;
import cn.dalmevo.reader.User.UserEditActivity;
import cn.dalmevo.reader.User.UserPageActivity;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.wxapi.WXEntryActivity;

/** The user tab's jobs: sign-in, profile, messages, pages, favourites, feedback. */
public class UserJobsTest extends AppTest {
    /**
     * Name text the tab shows when no one is signed in; loginScreen() asserts it before tapping,
     * so a leftover sign-in fails there instead of opening the wrong screen.
     */
    private static final String SIGNED_OUT = "\u0643\u0649\u0631\u0649\u06ad / \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u06ad";

    /** Starts the app and opens the user tab (it reloads 2 s after it shows); the phone-state permission granted. */
    private MainActivity userTab() {
        // The grant is made before startApp(), so it is already in place when MainActivity is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_user).performClick();
        settle();
        settle();
        // The returned MainActivity is what later clicks go through and, in chooseDistrict, what
        // receives an activity result.
        return main;
    }

    /** Builds the activity the last click started, from the intent the app built. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // click can be consumed once; a second next() for the same click fails at assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Comparing class names makes a click that led somewhere else fail here, for example a
        // signed-out entry that opens LoginActivityNew.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent carries its extras, such as "id" or "userID", into
        // the new activity; setup() takes it through create, start, resume and visible.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    private static String text(View root, int id) {
        // The view with this id must be a TextView or subclass, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> screen(Activity a) {
        // Gathers every text under the decor view through the inherited texts(); callers only use
        // contains(), so order does not matter.
        return texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** Row i of a list, bound by the list's own adapter (its listeners set). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        // A new holder is created and bound on every call, so the row reflects the adapter's state
        // at that moment. Tests switch to edit mode first and only then call row(), so the row
        // they get has the edit-mode controls bound. The index must be below getItemCount().
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** From the signed-out user tab to the login screen, as a tap on the name does. */
    private LoginActivityNew loginScreen() {
        MainActivity main = userTab();
        // A signed-in tab would open the user's own page on this tap instead, as
        // signedInUserTabShowsNameAndOpensOwnPage shows.
        assertEquals(SIGNED_OUT, text(main.getWindow().getDecorView(), R.id.user_name));
        main.findViewById(R.id.user_name).performClick();
        settle();
        // The signed-out tap sends the "help_mob_jiguang_status" action before the login screen
        // opens; signedOutEntriesAskForLoginFirst counts these requests.
        assertNotNull(server.lastRequest("help_mob_jiguang_status"));
        return next(main, LoginActivityNew.class);
    }

    /**
     * setText still fires any TextWatcher on the field, so input checks the screen makes while
     * typing see the value.
     */
    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private UserEditActivity editScreen(MainActivity main) {
        // Only a signed-in tab reaches UserEditActivity here; signed out, the same click starts
        // LoginActivityNew and next() fails its class check.
        main.findViewById(R.id.userEdit).performClick();
        return next(main, UserEditActivity.class);
    }

    private JSONObject user(String id) {
        // Linear scan of the server's "users" array by "userid"; it returns null when no entry
        // matches, and login() would then throw on u.getString.
        for (Object u : server.data().getJSONArray("users")) if (((JSONObject) u).getString("userid").equals(id)) return (JSONObject) u;
        return null;
    }

    /** Signs in as AppTest does, and stores the account part of the login reply as the login screens do. */
    private void login(String userid) {
        // signIn must run first, because the lines below parse and extend the "user" preference it
        // stores.
        signIn(userid);
        JSONObject reply = JSONObject.parseObject(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "user"));
        JSONObject u = user(userid);
        // The account object copies userid, name and face from the server's user record, so the
        // tab shows the same name and avatar the server holds.
        JSONObject account = new JSONObject();
        account.put("userid", userid);
        account.put("name", u.getString("name"));
        account.put("face", u.getString("face"));
        // The reply is extended rather than replaced, so the token and other fields signIn stored
        // survive the rewrite.
        reply.put("account", account);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user", reply.toJSONString());
    }

    /** One picture as the image picker returns it. */
    private static ArrayList<ImageItem> photo() throws Exception {
        // A real 40x30 RGB PNG is written to a temp file, so the upload reads an actual file;
        // changeAvatar compares this file's length with the uploaded bytes.
        File file = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageItem item = new ImageItem();
        // Only path is set; the other ImageItem fields keep their defaults.
        item.path = file.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        return picked;
    }

    private String title(String table, String id) {
        // Same scan as user(), keyed on "id" in any table and returning that row's "title", or
        // null when no id matches.
        for (Object x : server.data().getJSONArray(table)) if (((JSONObject) x).getString("id").equals(id)) return ((JSONObject) x).getString("title");
        return null;
    }

    /** Swipes the screen's pager to a page and returns the rows of all its loaded lists. */
    private static List<String> page(Activity a, int pager, int i) {
        ((ViewPager) a.findViewById(pager)).setCurrentItem(i);
        // The settle after setCurrentItem lets the newly selected page load its list before the
        // rows are read.
        settle();
        return allRows(a.findViewById(pager), new ArrayList<String>());
    }

    private static List<String> allRows(View v, List<String> into) {
        // A RecyclerView is also a ViewGroup, so its children are walked as well, and lists nested
        // inside rows are collected too. Every list the pager still holds is included, not only
        // the current page's.
        if (v instanceof RecyclerView) into.addAll(rowTexts((RecyclerView) v));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) allRows(((android.view.ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Lets the app's delayed tasks (postDelayed) come due, as time passes for the user. */
    private static void wait(int millis) {
        // idleFor advances the main looper's clock by the given time and runs the postDelayed
        // tasks that fall due in that span. The settle() that follows handles whatever those tasks
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    @Test
    public void signedInUserTabShowsNameAndOpensOwnPage() {
        // login() runs before userTab(), so the account is already stored when the tab first reads
        // it.
        login("1001");
        MainActivity main = userTab();
        // The name asserted is the one the server data holds for user 1001, copied into the
        // account by login().
        assertEquals("ئالىم Alim", text(main.getWindow().getDecorView(), R.id.user_name));
        assertTrue(main.findViewById(R.id.elanPager).isShown());
        // A signed-in tab must fill the banner pager with at least one page.
        assertTrue(((com.tmall.ultraviewpager.UltraViewPager) main.findViewById(R.id.ultra_viewpager)).getAdapter().getCount() > 0);
        main.findViewById(R.id.user_name).performClick();
        // Signed in, the same tap that opens the login screen for a signed-out user opens the
        // user's own page.
        UserPageActivityNewBlur page = next(main, UserPageActivityNewBlur.class);
        assertTrue(screen(page).contains("ئالىم Alim"));
    }

    @Test
    public void signInWithAccountAndPassword() {
        LoginActivityNew login = loginScreen();
        // Switches the login form from its phone mode to account-and-password mode.
        login.findViewById(R.id.nurLogin).performClick();
        type(login, R.id.editText_nurid, "13800000002");
        type(login, R.id.editText_nurpassword, "guli123");
        login.findViewById(R.id.button_login_nur).performClick();
        settle();
        assertTrue(login.isFinishing());
        // The fake server's "tokens" map ties each issued token to a user id, so this proves the
        // token the app kept belongs to user 1002.
        assertEquals("1002", server.data().getJSONObject("tokens").getString(NurApplication.token));
        // The stored "user" preference must hold the same token, so the sign-in survives a
        // restart.
        assertTrue(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "user").contains(NurApplication.token));
        // One more settle lets the follow-up member-info request go out; it must carry the new
        // token as access_token.
        settle();
        assertEquals(NurApplication.token, server.lastRequest("member_info_arhip").get("access_token"));
    }

    @Test
    public void signInWithSmsCode() {
        LoginActivityNew login = loginScreen();
        // The phone-and-code layout is the login screen's initial mode.
        assertTrue(login.findViewById(R.id.phoneLoginLayout).isShown());
        type(login, R.id.editText_phone, "13800000001");
        // Asking for a code reveals codeLayout; server.smsCode then returns the code the fake
        // server issued for that number.
        login.findViewById(R.id.button_login_phone_code).performClick();
        settle();
        assertTrue(login.findViewById(R.id.codeLayout).isShown());
        type(login, R.id.editText_phone_code, server.smsCode("13800000001"));
        login.findViewById(R.id.button_login_phone).performClick();
        settle();
        assertTrue(login.isFinishing());
        assertEquals("1001", server.data().getJSONObject("tokens").getString(NurApplication.token));
    }

    @Test
    public void wrongPasswordOrCodeShowsTheServersMessage() {
        LoginActivityNew login = loginScreen();
        type(login, R.id.editText_phone, "13800000001");
        login.findViewById(R.id.button_login_phone_code).performClick();
        settle();
        // Prefixing "x" makes the entered code differ from the issued one whatever that code is.
        type(login, R.id.editText_phone_code, "x" + server.smsCode("13800000001"));
        login.findViewById(R.id.button_login_phone).performClick();
        settle();
        // The toast shows the server's error message as sent, not a fixed text from the app.
        assertEquals("دەلىللەش كودى خاتا Wrong code", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.nurLogin).performClick();
        type(login, R.id.editText_nurid, "13800000002");
        type(login, R.id.editText_nurpassword, "wrong1");
        login.findViewById(R.id.button_login_nur).performClick();
        settle();
        assertEquals("ئىشلەتكۈچى ياكى پارول خاتا Wrong user or password", ShadowToast.getTextOfLatestToast());
        // On both failures the login screen stays open and no token is kept.
        assertFalse(login.isFinishing());
        assertEquals("", NurApplication.token);
    }

    @Test
    public void messagesReadAndDelete() {
        login("1001");
        MainActivity main = userTab();
        // Unread badge for user 1001, computed from the server's messages.
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.userMsgTotal));
        main.findViewById(R.id.sysMsg).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView list = shown(messages.getWindow().getDecorView(), R.id.recyclerView);
        assertTrue(rowTexts(list).contains("Your comment got a like"));
        // Row 1 exists, so user 1001 starts with at least two messages; opening it sends
        // "message_read" with id 801.
        row(list, 1).performClick();
        MsgContentActivity one = next(messages, MsgContentActivity.class);
        assertTrue(screen(one).contains("خۇش كەلدىڭىز Welcome"));
        assertEquals("801", server.lastRequest("message_read").get("id"));
        // Edit mode is switched on before row 0 is bound, so its right and left parts carry the
        // edit-mode handlers; tapping them in that order deletes it.
        messages.findViewById(R.id.edit).performClick();
        View first = row(list, 0);
        first.findViewById(R.id.rightLayout).performClick();
        first.findViewById(R.id.leftLayout).performClick();
        settle();
        // One message left for 1001 on the server and one row in the list: two before the
        // deletion, one after.
        assertEquals(1, server.data().getJSONArray("messages").stream().filter(m -> ((JSONObject) m).getString("userid").equals("1001")).count());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void messagesLoadMorePages() {
        for (int n = 0; n < 10; n++) {  // 12 messages for 1001: the list shows 10 a page
            // Each copy clones message 0, which belongs to user 1001, and changes only id, title
            // and time. Ten copies plus the two originals give 12.
            JSONObject m = server.data().getJSONArray("messages").getJSONObject(0).clone();
            m.put("id", "88" + n);
            m.put("title", "Notice " + n);
            m.put("time", "2024-04-0" + n + " 09:00");
            server.data().getJSONArray("messages").add(m);
        }
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.sysMsg).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView list = shown(messages.getWindow().getDecorView(), R.id.recyclerView);
        // First page: 10 of the 12.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);  // the user scrolls to the end: the refresh layout loads the next page
        settle();
        // The second request asks for page "2", and the two remaining messages are appended: 10 +
        // 2 = 12.
        assertEquals("2", server.lastRequest("message_list").get("page"));
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list).contains("Notice 0"));
    }

    @Test
    public void pushedMessageOpensWithItsText() {
        login("1001");
        // A pushed notice opens MsgContentActivity directly with the message id, without going
        // through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgContentActivity.class).putExtra("id", "801");
        MsgContentActivity one = Robolectric.buildActivity(MsgContentActivity.class, intent).setup().get();
        settle();
        assertTrue(screen(one).contains("Welcome to the reader."));
        // Opening the message sets the status of the first message in the server data to "1".
        assertEquals("1", server.data().getJSONArray("messages").getJSONObject(0).getString("status"));
    }

    @Test
    public void changeAvatar() throws Exception {
        login("1001");
        UserEditActivity edit = editScreen(userTab());
        edit.findViewById(R.id.avatar).performClick();
        // The picker intent is taken only to pair the result with it; receiveResult then delivers
        // the picked photo as the image picker would.
        Intent picker = shadowOf(edit).getNextStartedActivity();
        ArrayList<ImageItem> picked = photo();
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        settle();
        String face = user("1001").getString("face");
        // The upload is stored under the new face key with exactly as many bytes as the picked
        // file, and the same key becomes NurApplication.avatarUrl.
        assertEquals(new File(picked.get(0).path).length(), server.files().get(face).length);
        assertEquals(face, NurApplication.avatarUrl);
    }

    @Test
    public void changeNickname() {
        login("1001");
        UserEditActivity edit = editScreen(userTab());
        edit.findViewById(R.id.name).performClick();
        settle();
        // The nickname editor is a dialog: R.id.content holds the text and small_post submits it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText("Alim2");
        dialog.findViewById(R.id.small_post).performClick();
        settle();
        assertEquals("Alim2", user("1001").getString("name"));
        // Both the server record and the edit screen's label change, so the screen updates without
        // being reopened.
        assertEquals("Alim2", text(edit.getWindow().getDecorView(), R.id.edit_name));
    }

    @Test
    public void changeEmail() {
        login("1001");
        UserEditActivity edit = editScreen(userTab());
        // The edit screen starts with the server's email, so the later change is visible as a
        // change.
        assertEquals("alim@mail.example", text(edit.getWindow().getDecorView(), R.id.edit_email));
        edit.findViewById(R.id.email).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText("alim@new.example");
        dialog.findViewById(R.id.small_post).performClick();
        settle();
        assertEquals("alim@new.example", user("1001").getString("email"));
        assertEquals("alim@new.example", text(edit.getWindow().getDecorView(), R.id.edit_email));
    }

    @Test
    public void changeSex() {
        login("1002");
        UserEditActivity edit = editScreen(userTab());
        // User 1002 starts with the other sex label, so picking item 0 is a real change.
        assertEquals("ئايال", text(edit.getWindow().getDecorView(), R.id.edit_sex));
        edit.findViewById(R.id.sex).performClick();
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item 0 of the dialog list is stored as sex "2", and the label switches to match.
        items.performItemClick(items.getChildAt(0), 0, 0);
        settle();
        assertEquals("2", user("1002").getString("sex"));
        assertEquals("ئەر", text(edit.getWindow().getDecorView(), R.id.edit_sex));
    }

    @Test
    public void weChatSignInBindsTheAccount() {
        LoginActivityNew login = loginScreen();
        // The request count is taken before the tap to prove the tap itself sends nothing to the
        // server.
        int before = server.requests().size();
        login.findViewById(R.id.wechatLogin).performClick();
        // The WeChat button closes the login screen at once; the sign-in continues in
        // WXEntryActivity.
        assertTrue(login.isFinishing());
        assertEquals(before, server.requests().size());
        // WXEntryActivity is built without an intent and handed the WeChat reply directly through
        // onResp, with the code the bind must carry.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        wx.onResp(resp);
        // The WeChat reply opens LoginActivityNew again, this time to bind an existing account by
        // its id and password.
        LoginActivityNew bind = next(wx, LoginActivityNew.class);
        type(bind, R.id.editText_nurid, "1003");
        type(bind, R.id.editText_nurpassword, "erkin123");
        bind.findViewById(R.id.button_login_nur).performClick();
        settle();
        // The bind sends the WeChat code as md5_id, the server stores it on user 1003, and the
        // token issued belongs to 1003.
        assertEquals("wx-code-1", server.lastRequest("login_wechat_bind").get("md5_id"));
        assertEquals("wx-code-1", user("1003").getString("wechat_code"));
        assertEquals("1003", server.data().getJSONObject("tokens").getString(NurApplication.token));
    }

    @Test
    public void userAgreement() {
        LoginActivityNew login = loginScreen();
        login.findViewById(R.id.protocal).performClick();
        ProtocalActivity agreement = next(login, ProtocalActivity.class);
        JSONObject app = server.data().getJSONObject("app");
        // Title and body come from the server's app record, not from text inside the app.
        assertEquals(app.getString("protocol_title"), text(agreement.getWindow().getDecorView(), R.id.title));
        assertEquals(app.getString("protocol"), text(agreement.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void chooseDistrict() {
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.city).performClick();
        // The intent is taken by hand instead of through next(), because the same intent is needed
        // for receiveResult below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        settle();
        RecyclerView list = cities.findViewById(R.id.recyclerView);
        assertEquals("ئۈرۈمچى Urumqi", texts(row(list, 0), new ArrayList<String>()).get(0));
        // Tapping row 0 and then row 1 of the reloaded list finishes the screen and stores
        // district "3102" on the server.
        row(list, 0).performClick();
        settle();
        row(list, 1).performClick();
        settle();
        assertTrue(cities.isFinishing());
        // The result comes back with code 117 and no data intent, so the tab's new city label does
        // not come from this result.
        shadowOf(main).receiveResult(intent, 117, null);
        settle();
        assertEquals("3102", user("1001").getString("city"));
        assertEquals("سايباغ Saybagh", text(main.getWindow().getDecorView(), R.id.city));
    }

    @Test
    public void bindPhoneBySmsCode() {
        // User 1003 is used for binding a phone; after the bind NurApplication.phone_bind is true.
        login("1003");
        UserEditActivity edit = editScreen(userTab());
        edit.findViewById(R.id.phone).performClick();
        BindPhoneActivity bind = next(edit, BindPhoneActivity.class);
        type(bind, R.id.editText_phone, "13800000003");
        bind.findViewById(R.id.button_login_phone_code).performClick();
        settle();
        // The code entered is the one the fake server issued for this number, as in
        // signInWithSmsCode.
        type(bind, R.id.editText_phone_code, server.smsCode("13800000003"));
        bind.findViewById(R.id.button_post).performClick();
        settle();
        assertTrue(bind.isFinishing());
        assertEquals("13800000003", user("1003").getString("phone"));
        assertTrue(NurApplication.phone_bind);
    }

    @Test
    public void setNewPassword() {
        login("1001");
        UserEditActivity edit = editScreen(userTab());
        edit.findViewById(R.id.password).performClick();
        // The edit screen's password entry opens ForgetActivity; both fields must match for the
        // post to succeed.
        ForgetActivity forget = next(edit, ForgetActivity.class);
        type(forget, R.id.editText_password, "alim456");
        type(forget, R.id.editText_password_confirm, "alim456");
        forget.findViewById(R.id.button_post).performClick();
        settle();
        assertTrue(forget.isFinishing());
        assertEquals("alim456", user("1001").getString("password"));
    }

    @Test
    public void myCommentsOpenAndDelete() {
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.commentsButton).performClick();
        MyCommentActivity mine = next(main, MyCommentActivity.class);
        RecyclerView list = shown(mine.getWindow().getDecorView(), R.id.recyclerView);
        // Title of article 101, which user 1001's one news comment is about.
        String title = server.data().getJSONArray("articles").stream().map(a -> (JSONObject) a)
                .filter(a -> a.getString("id").equals("101")).findFirst().get().getString("title");
        // The message argument prints the row texts if the assertion fails.
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains(title));
        // Tapping the row's title opens the article the comment belongs to.
        row(list, 0).findViewById(R.id.title).performClick();
        assertEquals("101", next(mine, NewsShowActivityNew.class).getIntent().getStringExtra("id"));
        mine.findViewById(R.id.edit).performClick();
        View first = row(list, 0);
        first.findViewById(R.id.rightLayout).performClick();
        first.findViewById(R.id.leftLayout).performClick();
        settle();
        // Deleting the only news comment sends its id 703 and leaves the list empty.
        assertEquals("703", server.lastRequest("comment_news_dell").get("id"));
        assertEquals(0, list.getAdapter().getItemCount());
        // Page 0 of the pager lists the comment on video 201, and its request is made for user
        // 1001.
        assertTrue(page(mine, R.id.news_viewpager, 0).contains(title("videos", "201")));
        assertEquals("1001", server.lastRequest("comment_video_list").get("userid"));
    }

    @Test
    public void favouritesOpenAndDelete() {
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.favbutton).performClick();
        SaveActivity saved = next(main, SaveActivity.class);
        RecyclerView list = shown(saved.getWindow().getDecorView(), R.id.recyclerView);
        assertTrue(rowTexts(list).contains(title("articles", "102")));
        // Tapping the favourite's content opens article 102.
        row(list, 0).findViewById(R.id.content).performClick();
        assertEquals("102", next(saved, NewsShowActivityNew.class).getIntent().getStringExtra("id"));
        saved.findViewById(R.id.edit).performClick();
        View first = row(list, 0);
        first.findViewById(R.id.rightLayout).performClick();
        first.findViewById(R.id.leftLayout).performClick();
        settle();
        assertEquals("102", server.lastRequest("collection_dell").get("id"));
        // The server keeps favourites as "user:item" strings, so removing "1001:102" is the
        // deletion.
        assertFalse(server.data().getJSONObject("rel").getJSONArray("news_fav").contains("1001:102"));
        // Page 1 lists favourite videos and page 0 favourite movies.
        assertTrue(page(saved, R.id.news_viewpager, 1).contains(title("videos", "201")));
        assertTrue(page(saved, R.id.news_viewpager, 0).contains(title("movies", "301")));
    }

    @Test
    public void aFavouritedThreePictureArticleShowsInFavourites() {
        login("1001");
        MainActivity main = userTab();
        Intent intent = new Intent(main, NewsShowActivityNew.class).putExtra("id", "103");
        NewsShowActivityNew article = Robolectric.buildActivity(NewsShowActivityNew.class, intent).setup().get();
        settle();
        // The favourite button on the article page adds article 103, which is not a favourite
        // before; the favourites screen opened next must list it.
        article.findViewById(R.id.fav).performClick();
        settle();
        main.findViewById(R.id.favbutton).performClick();
        SaveActivity saved = next(main, SaveActivity.class);
        assertTrue(rowTexts(shown(saved.getWindow().getDecorView(), R.id.recyclerView)).contains(title("articles", "103")));
    }

    @Test
    public void userPagesCountsFollowAndTabs() {
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.circlesButton).performClick();
        UserPageActivityNewBlur own = next(main, UserPageActivityNewBlur.class);
        // The follower count on the user's own page starts with "2", the own page hides the follow
        // button, and its lists include article 101.
        assertTrue(text(own.getWindow().getDecorView(), R.id.fan).startsWith("2"));
        assertFalse(own.findViewById(R.id.statusButton).isShown());
        assertTrue(allRows(own.findViewById(R.id.viewpager), new ArrayList<String>()).contains(title("articles", "101")));
        Intent intent = new Intent(own, UserPageActivityNewBlur.class).putExtra("userID", "1002");
        UserPageActivityNewBlur guli = Robolectric.buildActivity(UserPageActivityNewBlur.class, intent).setup().get();
        settle();
        assertTrue(screen(guli).contains("گۈلى Guli"));
        // "1001:1002" is present at the start, so the first tap unfollows and the second follows
        // again.
        guli.findViewById(R.id.statusButton).performClick();
        settle();
        assertFalse(server.data().getJSONObject("rel").getJSONArray("follow").contains("1001:1002"));
        guli.findViewById(R.id.statusButton).performClick();
        settle();
        assertTrue(server.data().getJSONObject("rel").getJSONArray("follow").contains("1001:1002"));
        // Page 0 of user 1002's pager lists video 201.
        assertTrue(page(guli, R.id.viewpager, 0).contains(title("videos", "201")));
    }

    @Test
    public void followersListFollowBackAndOpen() {
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.circlesButton).performClick();
        UserPageActivityNewBlur own = next(main, UserPageActivityNewBlur.class);
        own.findViewById(R.id.fan).performClick();
        UserAvatarListActivity fans = next(own, UserAvatarListActivity.class);
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        List<String> names = rowTexts(list);
        // Follower order is not fixed: the row for user 1003 is index 1 when its name comes after
        // the other follower's, else 0.
        int erkin = names.indexOf("ئەركىن Erkin") > names.indexOf("گۈلى Guli") ? 1 : 0;
        // Following back from the list adds "1001:1003" on the server.
        row(list, erkin).findViewById(R.id.userFollowStatus).performClick();
        settle();
        assertTrue(server.data().getJSONObject("rel").getJSONArray("follow").contains("1001:1003"));
        row(list, erkin).findViewById(R.id.circle_userName).performClick();
        assertEquals("1003", next(fans, UserPageActivityNewBlur.class).getIntent().getStringExtra("userID"));
    }

    @Test
    public void olderUserPageFiveLists() {
        login("1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userID", "1002");
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
        settle();
        // UserPageActivity shows user 1002's count "3" and fills one RecyclerView, which fanll and
        // videoll refill with fans and then videos.
        assertEquals("3", text(page.getWindow().getDecorView(), R.id.circleCount));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(rowTexts(list).contains("Bazaar day."));
        page.findViewById(R.id.fanll).performClick();
        settle();
        assertTrue(rowTexts(list).contains("ئالىم Alim"));
        page.findViewById(R.id.videoll).performClick();
        settle();
        assertTrue(rowTexts(list).contains(title("videos", "201")));
        page.findViewById(R.id.statusButton).performClick();
        settle();
        // Viewer 1003 does not follow 1002 at the start, so one tap adds "1003:1002".
        assertTrue(server.data().getJSONObject("rel").getJSONArray("follow").contains("1003:1002"));
    }

    @Test
    public void feedbackWithPhoto() throws Exception {
        login("1001");
        MainActivity main = userTab();
        main.findViewById(R.id.faqLayout).performClick();
        FaQActivityNew faq = next(main, FaQActivityNew.class);
        // Tapping row 0 of the topic list opens a dialog; its item 1 starts the image picker,
        // whose result is delivered by hand.
        row((RecyclerView) faq.findViewById(R.id.recyclerView), 0).performClick();
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent picker = shadowOf(faq).getNextStartedActivity();
        shadowOf(faq).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photo()));
        type(faq, R.id.content, "short");
        faq.findViewById(R.id.button_post).performClick();
        // A five-letter text is refused: no "pikir_yezix" request is recorded.
        assertNull(server.lastRequest("pikir_yezix"));
        type(faq, R.id.content, "The video page is slow to open.");
        faq.findViewById(R.id.button_post).performClick();
        settle();
        settle();
        assertTrue(faq.isFinishing());
        // The last entry in the server's feedback array is the one just sent.
        JSONObject sent = server.data().getJSONArray("feedback").getJSONObject(server.data().getJSONArray("feedback").size() - 1);
        assertEquals("The video page is slow to open.", sent.getString("content"));
        // The photo goes up through "uploads_images_pikir" with index "1", and the feedback stores
        // a non-empty thumb for it.
        assertEquals(server.lastRequest("uploads_images_pikir").get("index"), "1");
        assertFalse(sent.getString("thumb").isEmpty());
    }

    @Test
    public void signedOutEntriesAskForLoginFirst() {
        MainActivity main = userTab();
        // Seven entries, each of which must lead a signed-out user to LoginActivityNew.
        int[] entries = {R.id.faqLayout, R.id.favbutton, R.id.circlesButton, R.id.commentsButton, R.id.viewsButton, R.id.userEdit, R.id.sysMsg};
        for (int id : entries) {
            main.findViewById(id).performClick();
            settle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivityNew.class.getName(), intent.getComponent().getClassName());
        }
        // Each of the seven taps sends one "help_mob_jiguang_status" request, so the count equals
        // entries.length.
        assertEquals(entries.length, server.requests().stream().filter(r -> r.action.equals("help_mob_jiguang_status")).count());
    }

    @Test
    public void readingHistory() {
        login("1001");
        MainActivity main = userTab();
        Intent article = new Intent(main, NewsShowActivityNew.class).putExtra("id", "103");
        // Opening article 103 is enough to put it in the reading history; the built activity
        // itself is not kept.
        Robolectric.buildActivity(NewsShowActivityNew.class, article).setup();
        settle();
        main.findViewById(R.id.viewsButton).performClick();
        ReadsActivity reads = next(main, ReadsActivity.class);
        assertTrue(rowTexts((RecyclerView) reads.findViewById(R.id.recyclerView)).contains(title("articles", "103")));
    }

    @Test
    public void shareTheApp() {
        MainActivity main = userTab();
        main.findViewById(R.id.shareLayout).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_system).performClick();
        // The system share option starts a chooser; the real send intent is inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.reader.example/m/"));
    }

    @Test
    public void checkForUpdate() {
        MainActivity main = userTab();
        main.findViewById(R.id.updateVerLayout).performClick();
        settle();
        // The app reports its own version code "1017"; with the server's initial data the reply
        // ends in the toast checked next.
        assertEquals("1017", server.lastRequest("check_ver").get("versioncode"));
        assertEquals("\u0626\u0649\u0634\u0644\u0649\u062a\u0649\u06cb\u0627\u062a\u0642\u0649\u0646\u0649\u06ad\u0632 \u0626\u06d5\u06ad \u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0631\u0649\u0643\u06d5\u0646", ShadowToast.getTextOfLatestToast());
        // Raising the server's ver_code to 1018, one above the app's 1017, makes the next check
        // find an update.
        server.data().getJSONObject("app").put("ver_code", 1018);
        main.findViewById(R.id.updateVerLayout).performClick();
        settle();
        // The update dialog appears only after a 100 ms delay, so the clock is advanced before it
        // is read.
        wait(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the server's update text.
        assertEquals(server.data().getJSONObject("app").getString("content"), text(dialog.getWindow().getDecorView(), R.id.tv_msg));
    }

    /**
     * Depth-first search that returns the first ListView under v, or null when there is none; used
     * to reach a dialog's item list.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
