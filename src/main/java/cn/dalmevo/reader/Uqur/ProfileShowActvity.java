/*
 * Shows one listing, chosen by the "info_id" intent extra, as a scrolling detail page. initDate
 * requests the first page from the server and fills the header images, author, user level, several
 * sections built from parsed JSON, and a RecyclerView of related items. After that it turns on
 * load-more, and initView's listener then appends later pages. A scroll listener switches the top
 * bar between a transparent style and an opaque one once the page passes 150dp, with isToped
 * marking the current style. The share and contact controls lead to shareUrlCircle and
 * showDialogNew, which use the WeChat api that onCreate registers.
 */
package cn.dalmevo.reader.Uqur;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Adapter.HizmatItem;
import cn.dalmevo.reader.Uqur.Adapter.HizmatqiItem;
import cn.dalmevo.reader.Uqur.Adapter.LouFangItem;
import cn.dalmevo.reader.Uqur.Adapter.MaxinaItem;
import cn.dalmevo.reader.Uqur.Adapter.PingFangItem;
import cn.dalmevo.reader.Uqur.Adapter.SayahatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaMulazimatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaSetikItem;
import cn.dalmevo.reader.Uqur.Adapter.ToyTokunItem;
import cn.dalmevo.reader.Uqur.Model.Contact;
import cn.dalmevo.reader.Uqur.Model.UserInfo;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.ImageViewManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MScrollView;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.ScrollViewListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wingjay.blurimageviewlib.BlurImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * The state is shared between callbacks through fields: the network responses fill contact,
 * userInfo and the share fields, and click handlers read them later on the UI thread.
 */
public class ProfileShowActvity extends AppCompatActivity {
    ImageView share;
    BlurImageView avatarBack;
    SimpleDraweeView avatar;
    SimpleDraweeView userAvatar;
    TextView callText;
    TextView userLavel;
    TextView userName;
    RelativeLayout layoutTop;
    MultiItemTypeAdapter<Object> adapter;
    ArrayList<Object> list = new ArrayList<>();
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Page number of the related list. The first request sends 1, each load-more raises it before
     * its request, and a failed request lowers it again, but never below 1.
     */
    int page = 1;
    ImmersionBar immersionBar;
    /**
     * Set from the "list_type" extra. "list_grid" and "thumb_grid" select a two-column grid; any
     * other value, including null, selects a linear list.
     */
    String listType;
    /**
     * onCreate overwrites the empty default with the "info_id" extra, which is then sent with
     * every page request and placed in the mini program path.
     */
    String infoId = "";
    TextView pageName;
    ImageView back;
    /**
     * These three share fields are filled only by a successful first-page response, and the share
     * button gets its click listener at that same moment, so the dialog never reads them before
     * then.
     */
    String shareTitle = "";//分享的文字
    String shareUrl = "";//分享的超链接
    String shareImage = "";//分享的图片路径
    /**
     * Created in regToWeixin from onCreate. Both the mini program launch in showDialogNew and
     * shareUrlCircle send requests through it.
     */
    private IWXAPI api;
    /**
     * Created in onLoadingStarted of shareUrlCircle and cancelled by the complete, cancelled and
     * failed callbacks of the same image load.
     */
    LoadingDialog loadingDialog;

    /**
     * True while the scroll offset is past 150dp. It lets the top bar be restyled only when the
     * offset crosses the threshold, not on every scroll event.
     */
    boolean isToped = false;

    /**
     * Filled from the first-page response. When it is non-null, callText gets a listener that
     * opens the contact dialog.
     */
    Contact contact;
    /**
     * Read when the user avatar is tapped, to pass the user's id to the next screen.
     */
    UserInfo userInfo;
    /**
     * The extras are read before initView because initView picks the list layout manager from
     * listType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_activty_profile_show);
        infoId = getIntent().getStringExtra("info_id");
        listType = getIntent().getStringExtra("list_type");
        // Both branches draw the page full screen under the status bar. The day branch also sets a
        // white navigation bar with dark icons; the night branch leaves the navigation bar as it
        // is.
        if (NurApplication.isSkinNightforNew) {
            immersionBar.with(this).fullScreen(true).navigationBarEnable(false).init();
        } else {
            immersionBar.with(this).fullScreen(true).navigationBarEnable(false).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        }
        // The spacer view is set to the status bar height in pixels, so content laid out below it
        // is not covered by the status bar while the page is full screen.
        View paddingView = findViewById(R.id.statusBarHeightView);
        ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
        layoutParams.height = NurApplication.statusBarHeight_px;
        // initView must run first, because initDate sets the adapter on recyclerView and later
        // enables load-more on refreshLayout.
        initView();
        initDate();
        // Registration happens here so that api exists before any contact or share button can be
        // tapped.
        regToWeixin();
        // Assigned last, but it is read only in shareUrlCircle, which runs from a click after
        // onCreate has returned.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * createWXAPI and registerApp are given the same app id; WeChat requests sent later through
     * api use this registration.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Binds the views, applies the transparent top-bar style, chooses the list layout, sets up the
     * refresh layout with loading turned off, and attaches the scroll and load-more listeners.
     */
    void initView() {
        pageName = (TextView) findViewById(R.id.page_name_top);
        back = (ImageView) findViewById(R.id.back);
        // White text and a white back icon form the transparent-bar style. The scroll listener's
        // else branch restores exactly this style, so the two places must be changed together.
        pageName.setTextColor(getResources().getColor(R.color.white));
        back.setImageResource(R.mipmap.back_right_white);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The share icon starts in the style for the transparent bar; the scroll listener swaps it
        // for the dark icon once the bar turns opaque.
        share = (ImageView) findViewById(R.id.share);
        share.setImageResource(R.mipmap.share_douyin);


        layoutTop = (RelativeLayout) findViewById(R.id.top);
        layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
        // The empty listener makes the top bar clickable, so taps on it are consumed and do not
        // reach views lying beneath it.
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        userName = (TextView) findViewById(R.id.userName);
        userLavel = (TextView) findViewById(R.id.userLavel);
        callText = (TextView) findViewById(R.id.callTextView);
        userAvatar = (SimpleDraweeView) findViewById(R.id.userAvatar);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        avatarBack = (BlurImageView) findViewById(R.id.avatarBack);
        // The blurred view shows the same first thumbnail as the avatar; the blur factor is 90.
        avatarBack.setBlurFactor(90);
        ImageViewManager.changeScaleType(avatarBack);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Grid types use two columns with 7.5dp of horizontal padding on each side. Example: at
        // density 2 that is 15px on each side.
        if ("list_grid".equals(listType) || "thumb_grid".equals(listType)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setPadding(DensityUtil.dp2px(this,7.5f), 0, DensityUtil.dp2px(this,7.5f), 0);
        } else {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        }
        // Pulsing dots in the accent color serve as the load-more footer.
        final BallPulseView buttom_progress = new BallPulseView(this);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setBottomView(buttom_progress);
        // Pull-to-refresh stays off for good. Load-more stays off until the first response enables
        // it, so onLoadMore cannot raise page before page 1 is shown.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // post runs the same footer setup again on a later UI loop pass, after the refresh layout
        // is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        MScrollView scrollView = (MScrollView) findViewById(R.id.scrollView);
        // The vertical offset arrives in pixels and is converted to dp before it is compared.
        // Example: at density 3, y = 480px gives 160dp, which is above 150 and selects the opaque
        // style, while y = 420px gives 140dp and keeps the transparent one.
        scrollView.setOnScrollChangedListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (DensityUtil.px2dp(ProfileShowActvity.this,y) > 150) {
                    // The restyling runs only on the change from transparent to opaque; later
                    // scroll events past the threshold just keep isToped true.
                    if (!isToped) {
                        pageName.setTextColor(getResources().getColor(R.color.main_tab_text));
                        back.setImageResource(R.mipmap.back_right_dark);
                        share.setImageResource(R.mipmap.share_icon);
                        layoutTop.setBackgroundColor(SkinCompatResources.getColor(ProfileShowActvity.this,R.color.white));
                        // The status bar font is switched to dark here to match the white bar, and
                        // back to light in the other branch.
                        immersionBar.with(ProfileShowActvity.this).fullScreen(true).navigationBarEnable(false).statusBarDarkFont(true,0.3f).init();
                        Loger.e("++++","fdsf"+y);
                    }
                    isToped = true;
                } else {
                    // Mirror of the branch above: the transparent style is restored only when the
                    // bar was opaque.
                    if (isToped) {
                        pageName.setTextColor(getResources().getColor(R.color.white));
                        back.setImageResource(R.mipmap.back_right_white);
                        share.setImageResource(R.mipmap.share_douyin);
                        layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
                        Loger.e("++++","fdsf"+y);
                        immersionBar.with(ProfileShowActvity.this).fullScreen(true).navigationBarEnable(false).statusBarDarkFont(false,0.3f).init();
                    }
                    isToped = false;
                }
            }
        });

        // Each load-more raises page before it sends the request. Example: after page 1, the first
        // load-more asks for page 2; if that fails, page falls back to 1, so the next try asks for
        // page 2 again.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                page++;
                OkHttpUtils
                        .get()
                        .url(Constant.uqurUrl)
                        .addParams("a", "show")
                        .addParams("info_id", "" + infoId)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The footer is stopped before the result is handled, in both
                                // callbacks, so the spinner ends whatever the outcome.
                                refreshLayout.finishLoadmore();
                                page--;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                refreshLayout.finishLoadmore();
                                ServerMessage message = JsonUtils.getServerMessage(response);
                                // A status other than "normal" adds nothing but keeps the raised
                                // page, so the next load-more asks for the page after it.
                                if (message != null && message.getStatus().equals("normal")) {
                                    // Items are appended to the shared list without any duplicate
                                    // check, and notifyDataSetChanged redraws the whole list.
                                    list.addAll(JsonUtils.getList(response));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

    }

    /**
     * The adapter gets nine item delegates and picks one for each element of the shared list. Then
     * the first page is requested, and only a "normal" response fills the screen and enables
     * load-more.
     */
    void initDate() {
        adapter = new MultiItemTypeAdapter<>(this, list);
        adapter.addItemViewDelegate(new LouFangItem());
        adapter.addItemViewDelegate(new PingFangItem());
        adapter.addItemViewDelegate(new SodaSetikItem());
        adapter.addItemViewDelegate(new SodaMulazimatItem());
        adapter.addItemViewDelegate(new MaxinaItem());
        adapter.addItemViewDelegate(new HizmatItem());
        adapter.addItemViewDelegate(new SayahatItem());
        adapter.addItemViewDelegate(new ToyTokunItem());
        adapter.addItemViewDelegate(new HizmatqiItem());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so that the list moves with the outer MScrollView. This
        // keeps the scroll listener's offset covering the whole page.
        recyclerView.setNestedScrollingEnabled(false);
        // page is still 1 here. An error is ignored, which leaves the page empty and load-more
        // disabled.
        OkHttpUtils
                .get()
                .url(Constant.uqurUrl)
                .addParams("a", "show")
                .addParams("info_id", "" + infoId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage message = JsonUtils.getServerMessage(response);
                        if (message != null && message.getStatus().equals("normal")) {
                            // The first thumbnail fills both the round avatar and the blurred
                            // background; with no thumbnails, both stay as the layout set them.
                            ArrayList<String> thumbList = JsonUtils.getThumbList(response);
                            if (thumbList.size() > 0) {
                                avatar.setImageURI(thumbList.get(0));
                                avatarBack.setBlurImageByUrl(thumbList.get(0));
                            }
                            // When the response has no contact, callText gets no listener and the
                            // author name is not set here.
                            contact = JsonUtils.getContact(response);
                            if (contact != null) {
                                userName.setText(contact.getAuthor());
                                callText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialogNew(ProfileShowActvity.this);
                                    }
                                });
                            }
                            userInfo = JsonUtils.getUqurUserInfo(response);
                            if (userInfo != null) {
                                userLavel.setText(userInfo.getLevelName());
                                userAvatar.setImageURI(userInfo.getAvatar());
                                // The listener reads userInfo at tap time and passes its id as
                                // "user_id" to UqurUserShowActvity.
                                userAvatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ProfileShowActvity.this,UqurUserShowActvity.class);
                                        intent.putExtra("user_id",userInfo.getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                            // The list is cleared before the first page is added, so a second
                            // first-page response would replace the items instead of appending to
                            // them.
                            list.clear();
                            list.addAll(JsonUtils.getList(response));
                            adapter.notifyDataSetChanged();
                            // Load-more is enabled only after the first page is in place, which
                            // keeps onLoadMore from asking for page 2 first.
                            refreshLayout.setEnableLoadmore(true);
                            // Each section is parsed in its own try block, so a missing key in one
                            // leaves the others untouched and its view keeps its layout default.
                            try {
                                JSONObject object = new JSONObject(response).getJSONObject("info");
                                TextView name = (TextView) findViewById(R.id.name);
                                name.setText("" + object.getString("author"));
                            } catch (Exception e) {
                            }


                            // The center_info values are joined with " | ". Example: values "A",
                            // "B", "C" give "A | B | C". The separator is added only once the text
                            // is non-empty, so values "" and "B" give "B".
                            try {
                                JSONArray object = new JSONObject(response).getJSONObject("info").getJSONObject("params").getJSONArray("center_info");
                                String formation = "";
                                for (int i = 0; i < object.length(); i++) {
                                    JSONObject o = object.getJSONObject(i);
                                    if (formation.equals("")) {
                                        formation += o.getString("value");
                                    } else {
                                        formation += " | " + o.getString("value");
                                    }

                                }
                                TextView info = (TextView) findViewById(R.id.info);
                                info.setText("" + formation);
                            } catch (Exception e) {
                            }
                            // The center2_info section is shown only when the array has entries.
                            // Each row shows the name, then the value in the color #2e3135.
                            try {
                                JSONArray object = new JSONObject(response).getJSONObject("info").getJSONObject("params").getJSONArray("center2_info");
                                if (object.length() > 0) {
                                    findViewById(R.id.jobRequestLayout).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.jobRequestLayout).setVisibility(View.GONE);
                                }
                                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.requestListLayout);
                                // Old rows are removed first so that the section does not grow if
                                // the response is handled again.
                                linearLayout.removeAllViews();
                                for (int i = 0; i < object.length(); i++) {
                                    JSONObject o = object.getJSONObject(i);
                                    // The item layout is inflated without a parent. The TextView
                                    // is then taken out of it, because a view that still has a
                                    // parent cannot be added to another layout.
                                    LinearLayout layout = (LinearLayout) LayoutInflater.from(ProfileShowActvity.this).inflate(R.layout.u_profile_show_items, null);
                                    TextView textView = (TextView) layout.findViewById(R.id.requstItem);
                                    textView.setText(Html.fromHtml(o.getString("name") + " : <font color='#2e3135'>" + o.getString("value") + "</font>"));
                                    layout.removeView(textView);
                                    linearLayout.addView(textView);
                                }

                            } catch (Exception e) {

                            }

                            // Section visibility is set before the loop, so a row that fails to
                            // parse later still leaves the section visible, with the rows built
                            // before it.
                            try {
                                JSONArray object = new JSONObject(response).getJSONObject("info").getJSONObject("params").getJSONArray("work_data");
                                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.historyList);
                                if (object.length() > 0) {
                                    findViewById(R.id.jobHistoryLayout).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.jobHistoryLayout).setVisibility(View.GONE);
                                }
                                linearLayout.removeAllViews();
                                for (int i = 0; i < object.length(); i++) {
                                    JSONObject o = object.getJSONObject(i);
                                    LinearLayout layout = (LinearLayout) LayoutInflater.from(ProfileShowActvity.this).inflate(R.layout.u_profile_show_items, null);
                                    LinearLayout history = (LinearLayout) layout.findViewById(R.id.historyItem);
                                    TextView titleText = (TextView) history.findViewById(R.id.titleText);
                                    // Every field is an object whose "element_value" string is
                                    // shown; a missing field throws and ends the loop at that
                                    // entry.
                                    titleText.setText(o.getJSONObject("work_name").getString("element_value"));
                                    TextView contentText1 = (TextView) history.findViewById(R.id.contentText1);
                                    contentText1.setText(o.getJSONObject("work_major").getString("element_value"));
                                    TextView contentText2 = (TextView) history.findViewById(R.id.contentText2);
                                    String start_year = o.getJSONObject("work_start_year").getString("element_value");
                                    String start_month = o.getJSONObject("work_start_month").getString("element_value");
                                    String end_year = o.getJSONObject("work_end_year").getString("element_value");
                                    String end_month = o.getJSONObject("work_end_month").getString("element_value");

                                    // Each date is the year and the month as they arrived, each
                                    // followed by a fixed suffix.
                                    String start_time = start_year + "-\u064a\u0649\u0644" + start_month + "-\u0626\u0627\u064a";
                                    String end_time = end_year + "-\u064a\u0649\u0644" + end_month + "-\u0626\u0627\u064a";

                                    // An end year of "0" replaces the whole end date with a fixed
                                    // label.
                                    if (end_year.equals("0")) {
                                        end_time = "\u06be\u0627\u0632\u0649\u0631\u063a\u0649\u0686\u06d5";
                                    }
                                    contentText2.setText(start_time + " ~ " + end_time);
                                    // As above, the history row is detached from its inflated
                                    // parent before it is added to the list.
                                    layout.removeView(history);
                                    linearLayout.addView(history);
                                }

                            } catch (Exception e) {

                            }
                            TextView content = (TextView) findViewById(R.id.content);
                            content.setText(JsonUtils.getContent(response));

                            // Rows are built only for non-empty phone, WeChat, email and QQ
                            // values. Because HashMap keeps no insertion order, the display order
                            // of the rows is not set by the order of these checks.
                            try {
                                LinearLayout CL = (LinearLayout) findViewById(R.id.contactListLayout);
                                CL.removeAllViews();
                                HashMap<String, String> hashMap = new HashMap<>();
                                // The contact is parsed again from the response. If it is null,
                                // the call below throws, the catch runs, and the cleared list
                                // stays empty.
                                Contact contact = JsonUtils.getContact(response);
                                if (!contact.getPhone().equals("")) {
                                    hashMap.put("يانفون", contact.getPhone());
                                }
                                if (!contact.getWechat().equals("")) {
                                    hashMap.put("ئۈندىدار", contact.getWechat());
                                }
                                if (!contact.getEmail().equals("")) {
                                    hashMap.put("ئېلخەت", contact.getEmail());
                                }
                                if (!contact.getQq().equals("")) {
                                    hashMap.put("QQ", contact.getQq());
                                }

                                for (Map.Entry<String, String> entry : hashMap.entrySet()) {

                                    LinearLayout layout = (LinearLayout) LayoutInflater.from(ProfileShowActvity.this).inflate(R.layout.u_profile_show_items, null);
                                    TextView textView = (TextView) layout.findViewById(R.id.requstItem);
                                    textView.setText(Html.fromHtml(entry.getKey() + "   : <font color='#2e3135'>" + entry.getValue() + "</font>"));
                                    layout.removeView(textView);
                                    CL.addView(textView);
                                }
                            } catch (Exception e) {
                            }

                            // The bottom contact button opens the same dialog as callText, and it
                            // is attached on every "normal" first response.
                            findViewById(R.id.contactButton).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialogNew(ProfileShowActvity.this);
                                }
                            });

                            // The share fields are set just before the listener that reads them is
                            // attached.
                            shareUrl = JsonUtils.getShareUrl(response);
                            shareImage = JsonUtils.getShareImage(response);
                            shareTitle = JsonUtils.getTitle(response);
                            findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShareDialog shareDialog = new ShareDialog();
                                    shareDialog.setWechatListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Argument 1 selects the chat-session scene in
                                            // shareUrlCircle.
                                            shareUrlCircle(1);

                                        }
                                    });
                                    shareDialog.setCircleListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Argument 0 falls through to the default timeline
                                            // scene in shareUrlCircle.
                                            shareUrlCircle(0);
                                        }
                                    });
                                    shareDialog.setCopyListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This handler opens shareUrl with ACTION_VIEW instead
                                            // of copying it. The exception is swallowed if the URL
                                            // does not parse or no app can open it.
                                            try {
                                                Uri uri = Uri.parse(shareUrl);
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(it);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                    shareDialog.setSystemListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The title and URL are joined with no separator into
                                            // one plain-text extra, and the chooser lists every
                                            // app that accepts it.
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_TEXT, shareTitle + shareUrl);
                                            startActivity(Intent.createChooser(intent, "\u06be\u06d5\u0645\u0628\u06d5\u06be\u0649\u0631\u0644\u06d5\u0634"));
                                        }
                                    });
                                    // The dialog is shown through the support fragment manager, so
                                    // it follows this activity's lifecycle.
                                    shareDialog.show(getSupportFragmentManager());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 显示自定义界面
     */
    public void showDialogNew(Context context) {
        // Builds a dialog from demo_dialog with a message and two buttons. All three texts are
        // fixed, but the cancel text changes when the other app is installed.
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);
        MTextView message = (MTextView) view.findViewById(R.id.content);
        MTextView cancel = (MTextView) view.findViewById(R.id.dialogNo);
        MTextView ok = (MTextView) view.findViewById(R.id.dialogYes);
        normalDialog.setView(view);
        // 显示
        final Dialog dialog = normalDialog.create();
        // The window is changed only after show(), and then it is centered, given a transparent
        // background and dimmed behind.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        message.setText("\u0626\u0627\u0644\u0627\u0642\u0649\u0644\u0649\u0634\u0649\u0634 \u0626\u06c7\u0686\u06c7\u0631\u0649\u0646\u0649 \u0626\u06c7\u0686\u06c7\u0631 \u0626\u06d5\u067e \u06cb\u06d5 \u0626\u06c7\u0686\u06c7\u0631 \u062a\u0648\u0631\u0649 \u0626\u06c8\u0646\u062f\u0649\u062f\u0627\u0631 \u0626\u06d5\u067e\u0686\u0649\u0633\u0649\u062f\u06d5 \u0643\u06c6\u0631\u06d5\u0644\u06d5\u064a\u0633\u0649\u0632.");
        cancel.setText("\u0626\u06c7\u0686\u06c7\u0631 \u0626\u06d5\u067e\u0646\u0649 \u0686\u06c8\u0634\u06c8\u0631\u06c8\u0634");
        ok.setText("\u0626\u06c8\u0646\u062f\u0649\u062f\u0627\u0631 \u0626\u06d5\u067e\u0686\u0649\u0633\u0649\u06af\u06d5 \u0643\u0649\u0631\u0649\u0634");
        // The same installed-package check is repeated in the cancel handler, so the button text
        // and its action stay in agreement.
        if (AppUtils.checkAppInstalled(this, "cn.ulinix.app.uqur")) {
            cancel.setText("\u0626\u06c7\u0686\u06c7\u0631 \u0626\u06d5\u067e\u0646\u0649 \u0626\u06d0\u0686\u0649\u0634");
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    if (AppUtils.checkAppInstalled(ProfileShowActvity.this, "cn.ulinix.app.uqur")) {
                        // getLaunchIntentForPackage returns null when the package has no launcher
                        // activity, and in that case nothing is started.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("cn.ulinix.app.uqur");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        try {
                            // When the package is absent, a fixed web page is opened with
                            // ACTION_VIEW instead.
                            Uri uri = Uri.parse("https://app.classifieds.example/m/");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // The confirm button launches a WeChat mini program page through api, with infoId carried
        // in the path.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // Example: infoId "123" gives the path
                // "pages/index/index?share_type=detail&info_id=123".
                req.path = "pages/index/index?share_type=detail&info_id=" + infoId;                 ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 如果是开发版调试，这个值是WXMiniProgramType_Preview；正式版的时候是WXMiniProgramType_Release
                api.sendReq(req);
            }
        });

    }
    /**
     * Set at the end of onCreate and used only by shareUrlCircle.
     */
    ImageLoader imageLoader;

    /**
     * Loads shareImage resized to about 100 by 100 as the thumbnail and sends the share only when
     * that load completes, so a failed or cancelled load shares nothing. type 1 selects a chat
     * session, type 2 favorites, and any other value the timeline.
     */
    private void shareUrlCircle(final int type) {
        ImageSize targetSize = new ImageSize(100, 100);
        imageLoader.loadImage(shareImage, targetSize, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareTitle;
                msg.description = shareTitle;


                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id that tags this
                // request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;

                // The timeline scene is the default, and the two checks below override it for
                // types 1 and 2.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (type == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                // The loading dialog is closed after the request has been handed to api.
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    // The dialog is created when loading starts; an exception while creating or
                    // showing it is swallowed.
                    loadingDialog = new LoadingDialog.Builder(ProfileShowActvity.this)
                            .create();
                    loadingDialog.show();
                } catch (Exception e) {
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                // Cancelling the load closes the dialog without sharing.
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // A failed load also closes the dialog, and nothing is sent to WeChat.
                loadingDialog.cancel();
            }


        });
    }
}
