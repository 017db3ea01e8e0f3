/*
 * Shows the detail screen for one listing: it reads info_id and list_type from the launching
 * intent, requests the record from Constant.uqurUrl with a="show" and a page number, and fills the
 * screen from the JSON reply. initView wires the views, the header that changes look on scroll,
 * and load-more paging. initDate builds the list adapter and requests page 1; a successful reply
 * fills the banner, text, contact and user views, several optional blocks chosen by JSON keys and
 * show_type, and the related-items list, then turns on load-more so later pages append to the same
 * list. The share button gets its handler only after that reply; its dialog either starts intents
 * or calls shareUrlCircle, which loads a thumbnail and then sends through the api set up in
 * regToWeixin. Banner video playback is released on page change, on completion and in onPause.
 */
package cn.dalmevo.reader.Uqur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Adapter.HizmatItem;
import cn.dalmevo.reader.Uqur.Adapter.ImageUltraPagerAdapter;
import cn.dalmevo.reader.Uqur.Adapter.LouFangItem;
import cn.dalmevo.reader.Uqur.Adapter.MaxinaItem;
import cn.dalmevo.reader.Uqur.Adapter.PingFangItem;
import cn.dalmevo.reader.Uqur.Adapter.SayahatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaMulazimatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaSetikItem;
import cn.dalmevo.reader.Uqur.Adapter.ToyTokunItem;
import cn.dalmevo.reader.Uqur.CenterInfo.CenterInfo2Item;
import cn.dalmevo.reader.Uqur.CenterInfo.CenterInfoItem;
import cn.dalmevo.reader.Uqur.Listener.StringCopyListener;
import cn.dalmevo.reader.Uqur.Model.Contact;
import cn.dalmevo.reader.Uqur.Model.UserInfo;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MScrollView;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;
import cn.dalmevo.reader.View.ScrollViewListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tmall.ultraviewpager.UltraViewPager;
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

public class ErShowFangShowActvity extends AppCompatActivity {

    /**
     * Created in initDate but only attached to ultraViewPager once the first reply has at least
     * one image; otherwise the pager is hidden.
     */
    ImageUltraPagerAdapter ultraViewPagerAdapter;
    UltraViewPager ultraViewPager;

    TwinklingRefreshLayout refreshLayout;

    RelativeLayout layoutTop;
    ImageView back;
    ImageView share;
    TextView pageName;

    TextView title;
    TextView content;

    TextView userName;
    TextView userLavel;
    TextView callText;

    RecyclerView recyclerView;

    /**
     * Renders the list field; each item view delegate registered in initDate decides which rows it
     * draws.
     */
    MultiItemTypeAdapter<Object> adapter;
    /**
     * Backing data for adapter: replaced by the first reply and appended to by each load-more
     * reply, so it is always the same instance the adapter was built with.
     */
    ArrayList<Object> list = new ArrayList<>();

    /**
     * Page last requested; starts at 1, is raised before each load-more request and lowered again
     * if that request fails.
     */
    int page = 1;
    /**
     * Copied from the "info_id" extra in onCreate and sent unchanged with every request.
     */
    String infoId = "";

    /**
     * From the "list_type" extra; only "list_grid" and "thumb_grid" change the layout, any other
     * value or null gives a single column.
     */
    String listType;

    SimpleDraweeView avatar;

    UserInfo userInfo;
    Contact contact;

    /**
     * Looked up only inside the first reply's image branch, so it stays null if that reply has no
     * images or never arrives.
     */
    TextView numIndicator;

    /**
     * Built in onLoadingStarted of shareUrlCircle and cancelled by the other loading callbacks, so
     * it belongs to the latest share attempt.
     */
    LoadingDialog loadingDialog;
    ImageLoader imageLoader;
    /**
     * These three share values stay empty until the first successful reply sets them, just before
     * the share button gets its click handler.
     */
    String shareTitle = "";
    String shareUrl = "";
    String shareImage = "";
    LayoutInflater inflater;
    /**
     * True while the page is scrolled past the header threshold; the scroll listener uses it so
     * the header look is switched once per crossing, not on every scroll event.
     */
    boolean isToped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initDate, because initDate sets the adapter on recyclerView and
        // the reply handler enables load-more on refreshLayout, both found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_activty_ershowfang_show);
        infoId = getIntent().getStringExtra("info_id");
        listType = getIntent().getStringExtra("list_type");

        // Night skin makes the layout full screen with a black navigation bar and light icons; the
        // normal skin keeps a white bar with dark icons.
        if (NurApplication.isSkinNightforNew) {
            ImmersionBar.with(this).fullScreen(true).navigationBarEnable(false).navigationBarColor(android.R.color.black).navigationBarDarkIcon(false).init();
        } else {
            ImmersionBar.with(this).navigationBarEnable(false).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        }

        // Sizes the spacer view to the status bar height kept in NurApplication, so the header
        // starts below the status bar.
        findViewById(R.id.statusBarHeightView).getLayoutParams().height = NurApplication.statusBarHeight_px;

        // Kept for inflating the related-item rows in the reply handler.
        inflater= LayoutInflater.from(this);

        initView();
        initDate();
        regToWeixin();
        // Only shareUrlCircle uses imageLoader, and it can only run after a share click, so
        // setting it last is enough.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Handle to the WeChat SDK that shareUrlCircle sends its requests through; it is assigned in
     * onCreate, before any click can reach it.
     */
    private IWXAPI api;
    /**
     * Creates the SDK handle bound to this activity and registers the app id with it; both calls
     * must use the same id.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Finds the views and sets the starting, transparent header state: white title text hidden,
     * white back icon, and the share icon that matches a see-through bar.
     */
    void initView() {

        pageName = findViewById(R.id.page_name_top);
        back = findViewById(R.id.back);
        pageName.setTextColor(getResources().getColor(R.color.white));
        pageName.setVisibility(View.INVISIBLE);
        back.setImageResource(R.mipmap.back_right_white);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share = findViewById(R.id.share);
        share.setImageResource(R.mipmap.share_douyin);

        layoutTop = findViewById(R.id.top);
        layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
        // Giving the bar a click listener makes it clickable, so taps on it are consumed instead
        // of passing to the content drawn beneath the see-through header.
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);

        userName = findViewById(R.id.userName);
        userLavel = findViewById(R.id.userLavel);
        callText = findViewById(R.id.callTextView);

        avatar = findViewById(R.id.userAvatar);

        ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Infinite loop lets positions reported to the page listener grow beyond the image count,
        // which is why onPageSelected reduces them with a modulo.
        ultraViewPager.setInfiniteLoop(true);

        recyclerView = findViewById(R.id.recyclerView);

        // Grid list types get two columns plus 7.5 dp side padding; every other value uses the
        // wrap-content linear manager.
        if ("list_grid".equals(listType) || "thumb_grid".equals(listType)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setPadding(DensityUtil.dp2px(this, 7.5f), 0, DensityUtil.dp2px(this, 7.5f), 0);
        } else {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        }

        BallPulseView buttom_progress = new BallPulseView(this);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        refreshLayout = findViewById(R.id.refresh_layout);
        // Both pull-to-refresh and load-more start disabled; the first successful reply in
        // initDate turns load-more on, so no page 2 can be requested before page 1 has loaded.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setBottomView(buttom_progress);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // The bottom view is set again after the layout has been attached, using the same
        // BallPulseView instance.
        refreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setBottomView(buttom_progress);
                    }
                }
        );

        MScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangedListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll offset is converted from pixels to dp so the 150 threshold is density
                // independent; for example 450 px on a 3x screen is 150 dp and still counts as not
                // past it.
                int top = DensityUtil.px2dp(ErShowFangShowActvity.this, y);
                // Past 150 dp the header becomes opaque with dark icons and a visible title; the
                // isToped check applies this only on the first event after crossing.
                if (top > 150) {
                    if (!isToped) {
                        pageName.setTextColor(getResources().getColor(R.color.main_tab_text));
                        pageName.setVisibility(View.VISIBLE);
                        back.setImageResource(R.mipmap.back_right_dark);
                        share.setImageResource(R.mipmap.share_icon);
                        layoutTop.setBackgroundColor(SkinCompatResources.getColor(ErShowFangShowActvity.this, R.color.white));

                        Loger.e("++++", "fdsf" + y);
                    }
                    isToped = true;
                } else {
                    // Back above the threshold, the starting transparent look from initView is
                    // restored once, again guarded by isToped.
                    if (isToped) {
                        pageName.setTextColor(getResources().getColor(R.color.white));
                        pageName.setVisibility(View.INVISIBLE);
                        back.setImageResource(R.mipmap.back_right_white);
                        share.setImageResource(R.mipmap.share_douyin);
                        layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
                        Loger.e("++++", "fdsf" + y);
                    }

                    isToped = false;
                }
            }
        });

        // Load-more requests the next page with the same parameters as initDate; only the page
        // number differs.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // page is raised before the request so the new number is sent; onError lowers it
                // again so the next attempt asks for the same page.
                page++;
                OkHttpUtils.get().url(Constant.uqurUrl)
                        .addParams("a", "show")
                        .addParams("info_id", infoId + "")
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                // Stops the loading footer on both error and success; without it
                                // the footer would keep spinning.
                                refreshLayout.finishLoadmore();
                                page--;
                                // Keeps page from going below 1 after the decrement.
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                refreshLayout.finishLoadmore();

                                ServerMessage message = JsonUtils.getServerMessage(response);

                                if (message != null) {
                                    // Only a "normal" status appends rows; any other status, or a
                                    // reply JsonUtils can't parse into a message, is dropped with
                                    // the page number left raised.
                                    if (message.getStatus().equals("normal")) {
                                        list.addAll(JsonUtils.getList(response));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sets up the banner adapter and the row adapter, then sends the first request; all screen
     * content after that comes from the reply handler below.
     */
    void initDate() {

        ultraViewPagerAdapter = new ImageUltraPagerAdapter(false);

        adapter = new MultiItemTypeAdapter<Object>(this, list);
        adapter.addItemViewDelegate(new LouFangItem());
        adapter.addItemViewDelegate(new PingFangItem());
        adapter.addItemViewDelegate(new SodaSetikItem());
        adapter.addItemViewDelegate(new SodaMulazimatItem());
        adapter.addItemViewDelegate(new MaxinaItem());
        adapter.addItemViewDelegate(new HizmatItem());
        adapter.addItemViewDelegate(new SayahatItem());
        adapter.addItemViewDelegate(new ToyTokunItem());
        // Nested scrolling is off because the list sits inside the page's MScrollView, which does
        // the scrolling.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        OkHttpUtils.get().url(Constant.uqurUrl)
                .addParams("a", "show")
                .addParams("info_id", infoId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    // A failed first request leaves the screen empty and load-more still disabled.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage message = JsonUtils.getServerMessage(response);

                        if (message != null) {
                            if (message.getStatus().equals("normal")) {

                                // Two image lists come from the reply: images feeds the banner and
                                // the page count, thumbList gives the adapter its thumbnails; both
                                // must keep the same order.
                                ArrayList<String> images = JsonUtils.getThumb2List(response);
                                final ArrayList<String> thumbList = JsonUtils.getThumbList(response);

                                if (images.size() > 0) {
                                    try {
                                        // Missing video_url or video_thumb makes getString throw,
                                        // the catch skips the video entry, and the banner shows
                                        // only images.
                                        JSONObject jsonObject = new JSONObject(response);
                                        jsonObject = jsonObject.getJSONObject("info");
                                        String videoUrl = jsonObject.getString("video_url") + "";
                                        String videoThumb = jsonObject.getString("video_thumb") + "";

                                        if (!"".equals(videoUrl) && !"".equals(videoThumb)) {
                                            // Video is put first in both lists as a single
                                            // "thumb#url" string, which the banner adapter
                                            // receives through setBanner and setThumb.
                                            images.add(0, videoThumb + "#" + videoUrl);
                                            thumbList.add(0, videoThumb + "#" + videoUrl);
                                        }

                                    } catch (Exception e) {
                                    }

                                    ultraViewPagerAdapter.setBanner(images);
                                    ultraViewPagerAdapter.setThumb(thumbList);

                                    ultraViewPagerAdapter.setStartVideoListener(new MyJZVideoPlayerNew.StartVideoListener() {
                                        @Override
                                        public void onStart() {
                                            // While a video plays, the page counter and title are
                                            // hidden; the completion listener below shows them
                                            // again.
                                            numIndicator.setVisibility(View.INVISIBLE);
                                            pageName.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                    ultraViewPagerAdapter.setComplateVideoListener(new MyJZVideoPlayerNew.ComplateVideoListener() {
                                        @Override
                                        public void onComplate() {
                                            JZVideoPlayer.releaseAllVideos();
                                            numIndicator.setVisibility(View.VISIBLE);
                                            pageName.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    ultraViewPager.setAdapter(ultraViewPagerAdapter);

                                    // With more than one item the pager starts on the last adapter
                                    // position, which onPageSelected shows as 1 of N.
                                    if (ultraViewPagerAdapter.getCount() > 1) {
                                        ultraViewPager.setCurrentItem(ultraViewPagerAdapter.getCount() - 1);
                                    }

                                    // Found here, after the listeners above that use it are
                                    // registered; those listeners only run once playback starts.
                                    numIndicator = findViewById(R.id.numIndicator);
                                    numIndicator.setText("1/" + images.size());

                                    ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            numIndicator.setVisibility(View.VISIBLE);
                                            // Reduces looping positions into 0 to size-1, then
                                            // counts down from the end: with 4 images, position 3
                                            // shows 1/4 and position 0 shows 4/4, matching the
                                            // start on the last item.
                                            position = position % images.size();
                                            numIndicator.setText("" + (images.size() - position) + "/" + images.size());
                                            // Changing page stops any video that was playing on
                                            // the previous page.
                                            JZVideoPlayer.releaseAllVideos();
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                } else {
                                    ultraViewPager.setVisibility(View.GONE);
                                }

                                title.setText(JsonUtils.getTitle(response));
                                content.setText(JsonUtils.getContent(response));

                                // Contact fills the author name and makes the call text start the
                                // dialer; nothing is bound when the reply has no contact.
                                contact = JsonUtils.getContact(response);
                                if (contact != null) {
                                    userName.setText(contact.getAuthor());

                                    callText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // An empty phone opens nothing, and any error from a
                                            // missing phone or from starting the dialer is
                                            // swallowed.
                                            try {
                                                if (!contact.getPhone().equals("")) {
                                                    //用intent启动拨打电话
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
                                                    startActivity(intent);
                                                }

                                            } catch (Exception e) {

                                            }

                                        }
                                    });

                                }

                                // The user's level and avatar are shown here; tapping the avatar
                                // opens UqurUserShowActvity for that user id.
                                userInfo = JsonUtils.getUqurUserInfo(response);
                                if (userInfo != null) {
                                    userLavel.setText(userInfo.getLevelName());
                                    avatar.setImageURI(userInfo.getAvatar());
                                    avatar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ErShowFangShowActvity.this, UqurUserShowActvity.class);
                                            intent.putExtra("user_id", userInfo.getId());
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // First page replaces whatever the list held, so a second
                                // successful reply would not duplicate rows.
                                list.clear();
                                list.addAll(JsonUtils.getList(response));
                                adapter.notifyDataSetChanged();

                                // Load-more is enabled only after page 1 has arrived.
                                refreshLayout.setEnableLoadmore(true);

                                // Up to three name/value pairs from info.params.top_info go into
                                // fixed slots in reverse order: entry 0 goes to top3, entry 1 to
                                // top2, entry 2 to top1.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                    jsonObject2 = jsonObject2.getJSONObject("params");
                                    JSONArray citiesArray = jsonObject2.getJSONArray("top_info");

                                    int[] ids = new int[]{R.id.top3top, R.id.top2top, R.id.top1top};
                                    int[] ids2 = new int[]{R.id.top3buttom, R.id.top2buttom, R.id.top1buttom};

                                    // A fourth entry would index past the three ids; the exception
                                    // ends the loop, is caught and logged, and the filled slots
                                    // stay.
                                    for (int n = 0; n < citiesArray.length(); n++) {
                                        JSONObject cityJson = citiesArray.getJSONObject(n);
                                        TextView textView = findViewById(ids[n]);
                                        textView.setText(cityJson.getString("value"));

                                        TextView textView2 = findViewById(ids2[n]);
                                        textView2.setText(cityJson.getString("name"));

                                        // The top block starts hidden and is shown once the first
                                        // entry is written; an empty array leaves it hidden.
                                        if (findViewById(R.id.fang_top).getVisibility() != View.VISIBLE) {
                                            findViewById(R.id.fang_top).setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {

                                    Loger.e("top info json", e + "");
                                }

                                //top maxina json
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    String showType = jsonObject.getString("show_type");

                                    if (showType.equals("show_ershou_maxina")) {
                                        jsonObject = jsonObject.getJSONObject("info");

                                        TextView maxinaPrice = findViewById(R.id.maxinaPrice);
                                        TextView maxinaPriceNew = findViewById(R.id.maxinaPriceNew);

                                        maxinaPrice.setText(jsonObject.getString("price_txt"));
                                        maxinaPriceNew.setText("يېڭىسىنىڭ باھاسى: " + jsonObject.getString("original_price_txt"));

                                        findViewById(R.id.maxina_top).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.maxina_top).setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {

                                    Loger.e("top maxina", e + "");
                                }

                                //top soad sitik json
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    String showType = jsonObject.getString("show_type");

                                    if (showType.equals("show_ershou_mall")) {
                                        jsonObject = jsonObject.getJSONObject("info");

                                        TextView soad_sitikPrice = findViewById(R.id.soad_sitikPrice);
                                        TextView soad_sitikTime = findViewById(R.id.soad_sitikTime);

                                        soad_sitikPrice.setText(jsonObject.getString("price_txt"));
                                        soad_sitikTime.setText(jsonObject.getString("update_time_txt"));

                                        findViewById(R.id.soad_sitik_top).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.soad_sitik_top).setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {

                                    Loger.e("top soad sitik", e + "");
                                }

                                //center json
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    String showType = jsonObject.getString("show_type");

                                    if (showType.equals("show_ershou_mall")) {
                                        jsonObject = jsonObject.getJSONObject("info");
                                        jsonObject = jsonObject.getJSONObject("params");
                                        JSONArray citiesArray = jsonObject.getJSONArray("footer_info");

                                        LinearLayout contentLayout = findViewById(R.id.soda_sitik_center_content);

                                        for (int n = 0; n < citiesArray.length(); n++) {
                                            JSONObject cityJson = citiesArray.getJSONObject(n);

                                            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(ErShowFangShowActvity.this).inflate(R.layout.u_foter_info_item, null);
                                            TextView titleTextView = itemLayout.findViewById(R.id.title);
                                            TextView valueTextView = itemLayout.findViewById(R.id.value);

                                            titleTextView.setText(cityJson.getString("name") + ":");
                                            valueTextView.setText(cityJson.getString("value"));

                                            // Center block is shown on the first row added; with
                                            // no rows it keeps its layout state.
                                            if (findViewById(R.id.soda_sitik_center).getVisibility() != View.VISIBLE) {
                                                findViewById(R.id.soda_sitik_center).setVisibility(View.VISIBLE);
                                            }

                                            contentLayout.addView(itemLayout);
                                        }
                                    }
                                } catch (Exception e) {

                                    Loger.e("center soda sitik", e + "");
                                }

                                //centerInfo json
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    jsonObject = jsonObject.getJSONObject("info");
                                    jsonObject = jsonObject.getJSONObject("params");
                                    JSONArray citiesArray = jsonObject.getJSONArray("center_info");

                                    // This local list shadows the field of the same name, so the
                                    // main row list is not changed here.
                                    ArrayList<Object> list = new ArrayList<>();

                                    for (int n = 0; n < citiesArray.length(); n++) {
                                        Map<String, String> map = new HashMap<>();
                                        JSONObject cityJson = citiesArray.getJSONObject(n);
                                        map.put(cityJson.getString("name"), cityJson.getString("value"));
                                        list.add(map);
                                    }

                                    RecyclerView centerInfoRecycler = findViewById(R.id.centerInfoRecycler);
                                    centerInfoRecycler.setNestedScrollingEnabled(false);
                                    View centerInfoLayout = findViewById(R.id.centerInfoLayout);

                                    // An empty center_info hides the section; a missing key throws
                                    // and skips the section, leaving its layout state as it was.
                                    if (list.size() > 0) {
                                        centerInfoLayout.setVisibility(View.VISIBLE);

                                        centerInfoRecycler .setLayoutManager(new GridLayoutManager(ErShowFangShowActvity.this, 3));
                                        MultiItemTypeAdapter centerInfoAdapter;
                                        centerInfoAdapter = new MultiItemTypeAdapter<>(ErShowFangShowActvity.this, list);
                                        centerInfoAdapter.addItemViewDelegate(new CenterInfoItem());
                                        centerInfoRecycler .setAdapter(centerInfoAdapter);
                                    } else {
                                        centerInfoLayout.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {

                                    Loger.e("centerInfo json", e + "");
                                }

                                //centerInfo2 json
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    jsonObject = jsonObject.getJSONObject("info");
                                    jsonObject = jsonObject.getJSONObject("params");
                                    JSONArray citiesArray = jsonObject.getJSONArray("saramjan");

                                    ArrayList<Object> list = new ArrayList<>();

                                    for (int n = 0; n < citiesArray.length(); n++) {
                                        Map<String, String> map = new HashMap<>();
                                        JSONObject cityJson = citiesArray.getJSONObject(n);
                                        map.put(cityJson.getString("title"), cityJson.getString("thumb"));
                                        list.add(map);
                                    }

                                    RecyclerView centerInfoRecycler2 = findViewById(R.id.centerInfo2Recycler);
                                    centerInfoRecycler2.setNestedScrollingEnabled(false);
                                    View centerInfoLayout2 = findViewById(R.id.centerInfo2Layout);

                                    if (list.size() > 0) {
                                        centerInfoLayout2.setVisibility(View.VISIBLE);

                                        centerInfoRecycler2 .setLayoutManager(new GridLayoutManager(ErShowFangShowActvity.this, 5));
                                        MultiItemTypeAdapter centerInfoAdapter2;
                                        centerInfoAdapter2 = new MultiItemTypeAdapter<>(ErShowFangShowActvity.this, list);
                                        centerInfoAdapter2.addItemViewDelegate(new CenterInfo2Item());
                                        centerInfoRecycler2 .setAdapter(centerInfoAdapter2);
                                    } else {
                                        centerInfoLayout2.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                    Loger.e("centerInfo2 json", e + "");
                                }

                                //buttom json
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    LinearLayout contentLayout = findViewById(R.id.soda_buttom_content);

                                    String showType = jsonObject.getString("show_type");

                                    // Content is made visible up front and then set again by the
                                    // array length; an empty array hides it.
                                    if (!showType.equals("show_ershou_mall")) {
                                        contentLayout.setVisibility(View.VISIBLE);
                                        jsonObject = jsonObject.getJSONObject("info");
                                        jsonObject = jsonObject.getJSONObject("params");
                                        JSONArray citiesArray = jsonObject.getJSONArray("footer_info");

                                        if (citiesArray.length() > 0) {
                                            contentLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            contentLayout.setVisibility(View.GONE);
                                        }

                                        for (int n = 0; n < citiesArray.length(); n++) {
                                            JSONObject cityJson = citiesArray.getJSONObject(n);

                                            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(ErShowFangShowActvity.this).inflate(R.layout.u_foter_info_item, null);
                                            TextView titleTextView = itemLayout.findViewById(R.id.title);
                                            TextView valueTextView = itemLayout.findViewById(R.id.value);

                                            titleTextView.setText(cityJson.getString("name") + ":");
                                            valueTextView.setText(cityJson.getString("value"));

                                            // Each row gets its own listener holding that row's
                                            // value, so a tap uses the value shown on that row.
                                            StringCopyListener stringCopyListener = new StringCopyListener();
                                            stringCopyListener.setValue("" + cityJson.getString("value"));
                                            valueTextView.setOnClickListener(stringCopyListener);

                                            if (findViewById(R.id.soda_buttom).getVisibility() != View.VISIBLE) {
                                                findViewById(R.id.soda_buttom).setVisibility(View.VISIBLE);
                                            }

                                            contentLayout.addView(itemLayout);
                                        }
                                    } else {
                                        contentLayout.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {

                                    Loger.e("center soda", e + "");
                                }

                                //sold_image
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    jsonObject = jsonObject.getJSONObject("info");

                                    String isSold = "" + jsonObject.getString("is_sold");
                                    isSold = isSold.trim();
                                    if (isSold.equals("2")) {
                                        //sold 2是已成交
                                        findViewById(R.id.sold_image).setVisibility(View.VISIBLE);

                                    } else {
                                        findViewById(R.id.sold_image).setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {

                                }

                                //wehcat_image
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);
                                    jsonObject = jsonObject.getJSONObject("info");

                                    String qrcodeImage = "" + jsonObject.getString("qrcode_image");
                                    qrcodeImage = qrcodeImage.trim();
                                    if (qrcodeImage.equals("")) {
                                        findViewById(R.id.wehcat).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.wehcat).setVisibility(View.VISIBLE);
                                        findViewById(R.id.wehcat).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // userInfo comes from the same reply and may be
                                                // null; the click then does nothing.
                                                if (userInfo == null) {
                                                    return;
                                                }
                                                Intent intent = new Intent(ErShowFangShowActvity.this, UqurUserShowActvity.class);
                                                intent.putExtra("user_id", userInfo.getId());
                                                intent.putExtra("isWechat", "yes");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                } catch (Exception e) {

                                }

                                //最近发布
                                try {
                                    //取得根节点
                                    JSONObject jsonObject = new JSONObject(response);

                                    JSONArray citiesArray = jsonObject.getJSONArray("ulist");

                                    RelativeLayout lastPost = findViewById(R.id.relatedScrollLayout);

                                    if (citiesArray.length() > 0) {
                                        lastPost.setVisibility(View.VISIBLE);

                                        LinearLayout itemsLayout = (LinearLayout) lastPost.findViewById(R.id.relatedLayout);
                                        // Old rows are cleared first so the strip is rebuilt, not
                                        // appended to.
                                        itemsLayout.removeAllViews();

                                        // A tap on the strip container opens the poster's user
                                        // page, the same target as the avatar.
                                        itemsLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (userInfo == null) {
                                                    return;
                                                }
                                                Intent intent = new Intent(ErShowFangShowActvity.this, UqurUserShowActvity.class);
                                                intent.putExtra("user_id", userInfo.getId());
                                                startActivity(intent);
                                            }
                                        });

                                        // The array is walked from last to first, so the last
                                        // element is added first; with 3 entries they appear as 2,
                                        // 1, 0 from left to right.
                                        for (int n = citiesArray.length() - 1; n > -1; n--) {
                                            JSONObject cityJson = citiesArray.getJSONObject(n);

                                            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.u_related_scroll_item, null);

                                            View qmuiRelativeLayout = itemLayout.findViewById(R.id.QMUIRelativeLayout);
                                            qmuiRelativeLayout.setBackgroundColor(SkinCompatResources.getColor(ErShowFangShowActvity.this, R.color.white));

                                            SimpleDraweeView imageView = (SimpleDraweeView) itemLayout.findViewById(R.id.scrolitemImage);
                                            // Only the first entry of each item's thumb array is
                                            // shown; an empty thumb array throws, and the catch
                                            // below drops the remaining items.
                                            imageView.setImageURI("" + cityJson.getJSONArray("thumb").getString(0));

                                            TextView textView = (TextView) itemLayout.findViewById(R.id.scrolItemtitle);
                                            textView.setText("" + cityJson.getString("title"));

                                            itemsLayout.addView(itemLayout);

                                            // The first row added (the last array entry) shows its
                                            // left spacer and the last row added (entry 0) shows
                                            // its right spacer, giving padding at both ends of the
                                            // strip.
                                            if (n == citiesArray.length() - 1) {
                                                itemLayout.findViewById(R.id.leftView).setVisibility(View.VISIBLE);
                                            }

                                            if (n == 0) {
                                                itemLayout.findViewById(R.id.rightView).setVisibility(View.VISIBLE);
                                            }

                                            final HorizontalScrollView reletedScrollview = (HorizontalScrollView) lastPost.findViewById(R.id.relatedScrollView);

                                            // Scrolling right is posted so it runs after the new
                                            // rows are laid out; it is posted once per row and
                                            // each run scrolls to the right end.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    reletedScrollview.fullScroll(View.FOCUS_RIGHT);
                                                }
                                            });
                                        }
                                    } else {
                                        lastPost.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    Loger.e("最近发布的信息", e + "");
                                }

                                // Share values are stored in fields because the dialog handlers
                                // and shareUrlCircle read them later, on click.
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
                                                // Argument 1 selects the chat scene in
                                                // shareUrlCircle; the circle option below passes 0,
                                                // which keeps the timeline scene.
                                                shareUrlCircle(1);
                                            }
                                        });

                                        shareDialog.setCircleListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                shareUrlCircle(0);
                                            }
                                        });

                                        shareDialog.setCopyListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Opens shareUrl with ACTION_VIEW; a parse error or
                                                // no app to handle it is swallowed.
                                                try {
                                                    Uri uri = Uri.parse(shareUrl);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                } catch (Exception e) {

                                                }

                                            }
                                        });

                                        shareDialog.setSystemListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //分享纯文字
                                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setType("text/plain");
                                                // Title and URL are joined with no separator into
                                                // one text for the system share chooser.
                                                intent.putExtra(Intent.EXTRA_TEXT, shareTitle + shareUrl);
                                                startActivity(Intent.createChooser(intent, "ھەمبەھىرلەش"));
                                            }
                                        });

                                        shareDialog.show(getSupportFragmentManager());
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Loads shareImage at a 100x100 target size, then sends a webpage message built from shareUrl
     * and shareTitle with that image as its thumbnail; num picks the scene: 1 chat, 2 favorites,
     * anything else timeline.
     */
    private void shareUrlCircle(final int num) {
        ImageSize imageSize = new ImageSize(100, 100);
        imageLoader.loadImage(shareImage, imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);

                // cancel, fail and complete all close the dialog that onLoadingStarted opened.
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // Creating or showing the dialog can fail, for example if the activity is already
                // finishing; the error is ignored and the load goes on.
                try {
                    loadingDialog = new LoadingDialog.Builder(ErShowFangShowActvity.this)
                            .create();
                    loadingDialog.show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webpage = new WXWebpageObject();

                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareTitle;
                msg.description = shareTitle;

                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Current time in milliseconds gives each request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Timeline is the default; the checks below replace it only for 1 and 2.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (num == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (num == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);


                loadingDialog.cancel();
            }
        });
    }

    /**
     * Leaving the screen releases every video player so playback does not go on in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * If the video player handles the back press itself, backPress returns true and the activity
     * stays open; otherwise the normal back handling finishes it.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }

        super.onBackPressed();
    }
}
