/*
 * Shows the detail screen for one listing. onCreate reads an info id and a list type from the
 * launching intent, binds the views and sets up the pager and the multi-type list, then requests
 * page 1 from the server. That one response fills the image and video banner, title, body, contact
 * and poster views, the header and footer blocks chosen by list type, the related-posts strip and
 * the share data. Load-more requests append later pages to the same list the adapter renders, and
 * a scroll listener uses the isToped flag to switch the toolbar between its transparent and solid
 * styles.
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class ErShowFangShowActvity2 extends AppCompatActivity {
        ImmersionBar immersionBar;
        LayoutInflater inflater;
        ImageUltraPagerAdapter ultraViewPagerAdapter;
        UltraViewPager ultraViewPager;
        TextView numIndicator;
        TextView title;
        TextView content;
        TextView userName;
        TextView userLavel;
        RecyclerView recyclerView;
        MultiItemTypeAdapter<Object> adapter;
        /**
         * Backing list shared by the adapter and both network callbacks: the first response clears
         * and refills it, and each load-more response appends to it before notifying the adapter.
         */
        ArrayList<Object> list = new ArrayList<>();

        SimpleDraweeView avatar;
        /**
         * Page number sent with each request. It starts at 1, load-more raises it before sending
         * and its error path rolls it back, never below 1.
         */
        int page = 1;

        TwinklingRefreshLayout refreshLayout;

        Contact contact;
        UserInfo userInfo;

        /**
         * Replaced in onCreate by the "info_id" extra, so it is null when the extra is absent. The
         * request builders append an empty string, which sends the text "null" in that case.
         */
        String infoId = "";
        /**
         * Comes from the "list_type" extra and decides the list's layout manager in initView and,
         * in the first response, which header and footer blocks are filled.
         */
        String listType;
        TextView callText;

        TextView pageName;

        ImageView back;
        ImageView share;
        RelativeLayout layoutTop;

        private IWXAPI api;
        LoadingDialog loadingDialog;
        /**
         * The three share fields stay empty until the first response fills them. The share button
         * only gets its listener at that same point, so the dialogs always read filled values.
         */
        String shareTitle = "";
        String shareUrl = "";
        String shareImage = "";
        ImageLoader imageLoader;
        /**
         * True while the scroll offset is past the threshold. The scroll listener restyles the
         * toolbar only when this flag changes, not on every scroll event.
         */
        boolean isToped = false;

        /**
         * Order matters here: the extras are read before initView because initView picks the
         * layout manager from listType. initView runs before initDate because initDate attaches
         * the adapter and depends on the refresh layout it configures. imageLoader is set last,
         * and only share clicks that come later use it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.u_activty_ershowfang_show2);
                infoId = getIntent().getStringExtra("info_id");
                listType = getIntent().getStringExtra("list_type");
                // The night-skin flag picks the bar setup. Both branches go full screen and
                // disable changes to the navigation bar; only the day branch also gives colour and
                // icon-tint settings for it.
                if (NurApplication.isSkinNightforNew) {
                        ImmersionBar.with(this).fullScreen(true)
                                .navigationBarEnable(false)//是否可以修改导航栏颜色，默认为true
                                .init();
                } else {
                        ImmersionBar.with(this).fullScreen(true)
                                //不写默认白色
                                .navigationBarEnable(false)//是否可以修改导航栏颜色，默认为true
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .init();
                }
                // The content is drawn under the status bar because the bar is full screen, so
                // this spacer view is sized to the stored status bar height to keep the content
                // below it.
                View top = findViewById(R.id.statusBarHeightView);
                top.getLayoutParams().height = NurApplication.statusBarHeight_px;
                inflater = LayoutInflater.from(this);
                initView();
                initDate();

                regToWeixin();
                imageLoader = ImageLoader.getInstance();
        }

        /**
         * Creates the WeChat API object and registers the app id with it. shareUrlCircle sends its
         * requests through this api, so this must run in onCreate before any share click.
         */
        void regToWeixin() {
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
        }

        /**
         * Binds the views and sets the toolbar to its transparent starting style. It also picks
         * the list's layout manager from listType, configures the refresh layout with load-more
         * turned off, and installs the scroll and load-more listeners.
         */
        void initView() {
                pageName = findViewById(R.id.page_name_top);
                back = findViewById(R.id.back);
                // This white, hidden-title, white-icon state is the isToped == false style, and
                // the scroll listener restores exactly these values when the view scrolls back up.
                pageName.setTextColor(getResources().getColor(R.color.white));
                pageName.setVisibility(View.INVISIBLE);
                back.setImageResource(R.mipmap.back_right_white);
                back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                finish();
                        }
                });

                share = findViewById(R.id.share);
                share.setImageResource(R.mipmap.share_douyin);


                layoutTop = findViewById(R.id.top);
                layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
                // The empty listener makes the top bar clickable, so taps on it are taken by the
                // bar and do not reach the content scrolling beneath it.
                layoutTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                });

                title = findViewById(R.id.title);
                content = findViewById(R.id.content);
                userName = findViewById(R.id.userName);
                userLavel = findViewById(R.id.userLavel);
                callText = findViewById(R.id.callTextView);
                avatar = findViewById(R.id.userAvatar);

                ultraViewPager = findViewById(R.id.ultra_viewpager);
                // Infinite looping lets the banner wrap around. It is also why onPageSelected
                // takes the position modulo the image count.
                ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                ultraViewPager.setInfiniteLoop(true);

                recyclerView = findViewById(R.id.recyclerView);

                // The constant is on the left of equals, so a null listType falls through to the
                // linear branch. The two grid types get two columns with 7.5 dp padding on each
                // side.
                if ("list_grid".equals(listType) || "thumb_grid".equals(listType)) {
                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setPadding(DensityUtil.dp2px(this, 7.5f), 0, DensityUtil.dp2px(this, 7.5f), 0);


                } else {

                        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

                }


                //底部View
                final BallPulseView buttom_progress = new BallPulseView(this);
                buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorAccent));
                //展开刷新view
                refreshLayout = findViewById(R.id.refresh_layout);
                refreshLayout.setAutoLoadMore(true);
                refreshLayout.setEnableOverScroll(true);
                refreshLayout.setBottomView(buttom_progress);
                //上刷
                refreshLayout.setEnableRefresh(false);
                //下加载
                refreshLayout.setEnableLoadmore(false);
                refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                                refreshLayout.setBottomView(buttom_progress);
                        }
                });
                final MScrollView scrollView;
                scrollView = findViewById(R.id.scrollView);
                scrollView.setOnScrollChangedListener(new ScrollViewListener() {
                        @Override
                        public void onScrollChanged(MScrollView mScrollView, int i, int scrollY, int i2, int i3) {
                                // The offset is converted to dp through DensityUtil and compared
                                // with 150, so the toolbar turns solid once the content has
                                // scrolled past 150 dp.
                                if (DensityUtil.px2dp(ErShowFangShowActvity2.this, scrollY) > 150) {

                                        // Restyling only on the false-to-true change means the
                                        // icons and colours are reassigned once per crossing
                                        // rather than on every scroll event past the line.
                                        if (!isToped) {
                                                pageName.setTextColor(getResources().getColor(R.color.main_tab_text));
                                                pageName.setVisibility(View.VISIBLE);
                                                back.setImageResource(R.mipmap.back_right_dark);
                                                share.setImageResource(R.mipmap.share_icon);
                                                // The solid background is read through the skin
                                                // library rather than plain resources, so an active
                                                // skin can supply its own colour for the top bar.
                                                layoutTop.setBackgroundColor(SkinCompatResources.getColor(ErShowFangShowActvity2.this, R.color.white));
                                                Loger.e("++++", "fdsf" + scrollY);
                                        }


                                        isToped = true;
                                } else {


                                        // Mirror of the branch above: when the offset drops back
                                        // to 150 dp or less, the transparent style from initView
                                        // comes back once.
                                        if (isToped) {
                                                pageName.setTextColor(getResources().getColor(R.color.white));
                                                pageName.setVisibility(View.INVISIBLE);
                                                back.setImageResource(R.mipmap.back_right_white);
                                                share.setImageResource(R.mipmap.share_douyin);
                                                layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
                                                Loger.e("++++", "fdsf" + scrollY);
                                        }


                                        isToped = false;
                                }

                        }
                });
                // Runs when the user reaches the bottom after load-more has been turned on. It
                // asks for the next page with the same info id and appends what comes back.
                refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                        @Override
                        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                                // The counter rises before the request, so a failed request would
                                // leave a page skipped. onError therefore steps it back, and the
                                // next load-more asks for the same page again.
                                page++;
                                OkHttpUtils.get().url(Constant.uqurUrl).addParams("a", "show")
                                        .addParams("info_id", infoId + "")
                                        .addParams("page", page + "").build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                                // The spinner is stopped on both the error and
                                                // success paths, so a failed page never leaves the
                                                // footer animating.
                                                refreshLayout.finishLoadmore();
                                                page--;
                                                // Guard for the rollback: the page value is never
                                                // allowed to fall below 1.
                                                if (page < 1) page = 1;
                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                                refreshLayout.finishLoadmore();
                                                ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                                                // Items are appended only when the server message
                                                // parses and its status is "normal". Any other reply
                                                // stops the spinner and adds nothing.
                                                if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                                                        ArrayList<Object> l = JsonUtils.getList(s);
                                                        list.addAll(l);
                                                        adapter.notifyDataSetChanged();
                                                }
                                        }
                                });
                        }
                });
        }

        /**
         * Builds the banner adapter and the eight-delegate list adapter, then sends the page-1
         * request. Its success callback fills every section of the screen and wires the wechat,
         * avatar, call and share buttons.
         */
        void initDate() {
                ultraViewPagerAdapter = new ImageUltraPagerAdapter(false);
                adapter = new MultiItemTypeAdapter<>(this, list);
                // MultiItemTypeAdapter asks each registered delegate whether it handles an item
                // and uses the first that does. An item type with no delegate here cannot be
                // shown.
                adapter.addItemViewDelegate(new LouFangItem());
                adapter.addItemViewDelegate(new PingFangItem());
                adapter.addItemViewDelegate(new SodaSetikItem());
                adapter.addItemViewDelegate(new SodaMulazimatItem());
                adapter.addItemViewDelegate(new MaxinaItem());
                adapter.addItemViewDelegate(new HizmatItem());
                adapter.addItemViewDelegate(new SayahatItem());
                adapter.addItemViewDelegate(new ToyTokunItem());
                recyclerView.setAdapter(adapter);
                // Nested scrolling is off so the list scrolls as part of the outer MScrollView,
                // whose offset drives the toolbar style.
                recyclerView.setNestedScrollingEnabled(false);
                OkHttpUtils.get().url(Constant.uqurUrl).addParams("a", "show")
                        .addParams("info_id", infoId + "")
                        .addParams("page", page + "").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(String s, int i) {
                                ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                                if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                                        // The gallery thumbnails decide whether the banner is
                                        // shown at all. An empty list hides the pager and skips
                                        // the video check entirely.
                                        final ArrayList<String> images = JsonUtils.getThumbList(s);
                                        if (images.size() > 0) {
                                                try {
                                                        JSONObject json = new JSONObject(s);
                                                        JSONObject info = json.getJSONObject("info");
                                                        // A video is put first as "thumb#url" only when both
                                                        // keys are present and non-empty. For example,
                                                        // thumbnails [a, b] plus a video give ["vt#vu", a,
                                                        // b], size 3. A missing key throws, the catch drops
                                                        // it, and the list keeps only the thumbnails.
                                                        String video_url = "" + info.getString("video_url");
                                                        String video_thumb = "" + info.getString("video_thumb");
                                                        if (!"".equals(video_url) && !"".equals(video_thumb)) {
                                                                images.add(0, video_thumb + "#" + video_url);
                                                        }
                                                } catch (Exception e) {
                                                }
                                                ultraViewPagerAdapter.setBanner(images);
                                                // While a video plays, the counter and page title
                                                // are hidden. On completion all players are released
                                                // and both come back.
                                                ultraViewPagerAdapter.setStartVideoListener(new MyJZVideoPlayerNew.StartVideoListener() {
                                                        @Override
                                                        public void onStart() {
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
                                                // With more than one item the pager opens on the
                                                // last position, which onPageSelected counts as item
                                                // 1. That is why the counter text starts at
                                                // "1/size".
                                                if (ultraViewPagerAdapter.getCount() > 1)
                                                        ultraViewPager.setCurrentItem(ultraViewPagerAdapter.getCount() - 1);
                                                // The counter view is bound only here, after the
                                                // adapter and its video listeners have been set.
                                                numIndicator = (TextView) findViewById(R.id.numIndicator);
                                                numIndicator.setText("1" + "/" + images.size());
                                                ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                        @Override
                                                        public void onPageScrolled(int i, float v, int i1) {

                                                        }

                                                        @Override
                                                        public void onPageSelected(int i) {
                                                                numIndicator.setVisibility(View.VISIBLE);
                                                                // Positions are reduced modulo the count and then
                                                                // counted from the end. For size 3: position 2 shows
                                                                // "1/3", position 1 shows "2/3", position 0 shows
                                                                // "3/3", and a looped position 5 gives 5 % 3 = 2,
                                                                // again "1/3".
                                                                i = i % (images.size());
                                                                numIndicator.setText(images.size() - i + "/" + images.size());

                                                                // Releasing all players on every page change stops a
                                                                // video when the user swipes away from it.
                                                                JZVideoPlayer.releaseAllVideos();
                                                        }

                                                        @Override
                                                        public void onPageScrollStateChanged(int i) {

                                                        }
                                                });


                                        } else {
                                                ultraViewPager.setVisibility(View.GONE);
                                        }

                                        title.setText(JsonUtils.getTitle(s));
                                        content.setText(JsonUtils.getContent(s));

                                        // The call button is wired only when a contact parses.
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call.
                                        contact = JsonUtils.getContact(s);
                                        if (contact != null) {
                                                userName.setText(contact.getAuthor());
                                                callText.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                                try {//用intent启动拨打电话
                                                                        // An empty phone does nothing. Any exception from
                                                                        // the phone value or from starting the dialer is
                                                                        // swallowed, so the click is silently ignored.
                                                                        if (!contact.getPhone().equals("")) {

                                                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
                                                                                startActivity(intent);
                                                                        }
                                                                } catch (Exception ex) {
                                                                }

                                                        }
                                                });
                                        }
                                        // Poster details: the level name and avatar are set, and
                                        // tapping the avatar opens the user page with this user's
                                        // id.
                                        userInfo = JsonUtils.getUqurUserInfo(s);
                                        if (userInfo != null) {
                                                userLavel.setText(userInfo.getLevelName());
                                                avatar.setImageURI(userInfo.getAvatar());
                                                avatar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                                Intent intent = new Intent(ErShowFangShowActvity2.this, UqurUserShowActvity.class);
                                                                intent.putExtra("user_id", userInfo.getId());
                                                                startActivity(intent);
                                                        }
                                                });

                                        }
                                        // Clearing first makes this response replace whatever the
                                        // list held. Load-more is switched on only after page 1 is
                                        // in place.
                                        list.clear();
                                        ArrayList<Object> l = JsonUtils.getList(s);
                                        list.addAll(l);
                                        adapter.notifyDataSetChanged();
                                        refreshLayout.setEnableLoadmore(true);
                                        try {
                                                JSONObject object = new JSONObject(s);

                                                // The two listing types here get a header showing
                                                // the "infos" text and the update time, and every
                                                // other type hides it. A null listType or a missing
                                                // key throws, and the exception is only logged.
                                                if (listType.equals("thumb_grid") || listType.equals("toy_mulazimet")) {
                                                        JSONObject info = object.getJSONObject("info");
                                                        TextView city = findViewById(R.id.city);
                                                        TextView time = findViewById(R.id.time);
                                                        city.setText(info.getString("infos"));
                                                        time.setText(info.getString("update_time_txt"));
                                                        findViewById(R.id.soad_top).setVisibility(View.VISIBLE);
                                                } else {
                                                        findViewById(R.id.soad_top).setVisibility(View.GONE);
                                                }
                                        } catch (Exception ex) {
                                                Loger.e("top soad", ex + "");
                                        }
                                        try {
                                                JSONObject object = new JSONObject(s);
                                                // Only the "sayahet" type gets the price header with
                                                // its own update-time view. Every other type hides
                                                // it, and errors are logged the same way as above.
                                                if (listType.equals("sayahet")) {

                                                        JSONObject info = object.getJSONObject("info");
                                                        TextView price = findViewById(R.id.price);
                                                        TextView time = findViewById(R.id.time1);
                                                        price.setText(info.getString("price_txt"));
                                                        time.setText(info.getString("update_time_txt"));
                                                        findViewById(R.id.sayahat_top).setVisibility(View.VISIBLE);

                                                } else {
                                                        findViewById(R.id.sayahat_top).setVisibility(View.GONE);
                                                }
                                        } catch (Exception ex) {
                                                Loger.e("top sayahat", ex + "");
                                        }
                                        try {
                                                JSONObject object = new JSONObject(s);
                                                // For these three types, one row is inflated per
                                                // footer_info entry, showing "name:" and its value,
                                                // and the value gets a StringCopyListener holding
                                                // that value. If a later entry is missing a key, the
                                                // rows already added stay and the rest are skipped.
                                                if (listType.equals("thumb_grid") || listType.equals("toy_mulazimet") || listType.equals("sayahet")) {
                                                        JSONObject info = object.getJSONObject("info");//footer_info
                                                        JSONObject params = info.getJSONObject("params");
                                                        JSONArray footer_info = params.getJSONArray("footer_info");
                                                        LinearLayout layout = findViewById(R.id.soda_buttom_content);
                                                        for (int j = 0; j < footer_info.length(); j++) {
                                                                JSONObject item = footer_info.getJSONObject(j);
                                                                LinearLayout footItem = (LinearLayout) LayoutInflater.from(ErShowFangShowActvity2.this).inflate(R.layout.u_foter_info_item, null);
                                                                TextView title = footItem.findViewById(R.id.title);
                                                                TextView value = footItem.findViewById(R.id.value);
                                                                title.setText(item.getString("name") + ":");
                                                                value.setText(item.getString("value"));
                                                                StringCopyListener copyListener = new StringCopyListener();
                                                                copyListener.setValue("" + item.getString("value"));
                                                                value.setOnClickListener(copyListener);

                                                                // The footer container becomes visible only once at
                                                                // least one entry has been turned into a row, so an
                                                                // empty footer_info array leaves it as the layout
                                                                // set it.
                                                                if (findViewById(R.id.soda_buttom).getVisibility() != View.VISIBLE) {
                                                                        findViewById(R.id.soda_buttom).setVisibility(View.VISIBLE);
                                                                }
                                                                layout.addView(footItem);
                                                        }

                                                }
                                        } catch (Exception ex) {
                                                Loger.e("center soda", ex + "");
                                        }
                                        try {
                                                JSONObject info = new JSONObject(s).getJSONObject("info");
                                                String is_sold = info.getString("is_sold") + "";
                                                // After trimming, "2" shows the sold badge and any
                                                // other value hides it. A missing "info" or
                                                // "is_sold" throws, and the badge keeps its layout
                                                // visibility.
                                                if (is_sold.trim().equals("2")) {
                                                        findViewById(R.id.sold_image).setVisibility(View.VISIBLE);
                                                } else {
                                                        findViewById(R.id.sold_image).setVisibility(View.GONE);
                                                }
                                        } catch (Exception ex) {
                                        }
                                        try {
                                                JSONObject info = new JSONObject(s).getJSONObject("info");
                                                // getString throws when "qrcode_image" is absent.
                                                // The catch then skips both branches, and the button
                                                // keeps its layout visibility with no listener.
                                                String qrcode_image = info.getString("qrcode_image") + "";
                                                // An empty qrcode_image hides the button. Clicking a
                                                // shown button opens the user page with isWechat set,
                                                // and does nothing if the response had no user.
                                                if (qrcode_image.trim().equals("")) {
                                                        findViewById(R.id.wehcat).setVisibility(View.GONE);
                                                } else {
                                                        findViewById(R.id.wehcat).setVisibility(View.VISIBLE);
                                                        findViewById(R.id.wehcat).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                        if (userInfo == null) return;
                                                                        Intent intent = new Intent(ErShowFangShowActvity2.this, UqurUserShowActvity.class);
                                                                        intent.putExtra("user_id", userInfo.getId());
                                                                        intent.putExtra("isWechat", "yes");
                                                                        startActivity(intent);
                                                                }
                                                        });
                                                }
                                        } catch (Exception ex) {

                                        }
                                        try {
                                                JSONObject json = new JSONObject(s);
                                                // Related posts come from the top-level "ulist"
                                                // array. An absent key throws, the catch logs it,
                                                // and the strip keeps its layout state.
                                                JSONArray ulist = json.getJSONArray("ulist");
                                                RelativeLayout relatedScrollLayout = findViewById(R.id.relatedScrollLayout);

                                                if (ulist.length() > 0) {
                                                        relatedScrollLayout.setVisibility(View.VISIBLE);

                                                        LinearLayout relatedLayout = relatedScrollLayout.findViewById(R.id.relatedLayout);

                                                        // Old items are removed first, so this strip holds
                                                        // only this response's posts. Tapping the strip
                                                        // opens the poster's user page when a user parsed.
                                                        relatedLayout.removeAllViews();
                                                        relatedLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                        if (userInfo == null) return;
                                                                        Intent intent = new Intent(ErShowFangShowActvity2.this, UqurUserShowActvity.class);
                                                                        intent.putExtra("user_id", userInfo.getId());
                                                                        startActivity(intent);
                                                                }
                                                        });
                                                        // Entries are added from last to first. For three
                                                        // entries the add order is 2, 1, 0: entry 2 shows
                                                        // its leftView and entry 0 shows its rightView,
                                                        // which act as end spacers.
                                                        for (int i1 = ulist.length() - 1; i1 > -1; i1--) {
                                                                JSONObject item = ulist.getJSONObject(i1);
                                                                LinearLayout relatedItem = (LinearLayout) inflater.inflate(R.layout.u_related_scroll_item, null);
                                                                View QMUIRelativeLayout = relatedItem.findViewById(R.id.QMUIRelativeLayout);
                                                                QMUIRelativeLayout.setBackgroundColor(SkinCompatResources.getColor(ErShowFangShowActvity2.this, R.color.white));
                                                                SimpleDraweeView simpleDraweeView = relatedItem.findViewById(R.id.scrolitemImage);
                                                                JSONArray t = item.getJSONArray("thumb");
                                                                // Only the first thumbnail of each entry is shown.
                                                                // An entry with an empty thumb array throws, which
                                                                // ends the loop and leaves the items added so far.
                                                                simpleDraweeView.setImageURI(t.getString(0) + "");
                                                                TextView titleTv = relatedItem.findViewById(R.id.scrolItemtitle);
                                                                titleTv.setText(item.getString("title") + "");


                                                                relatedLayout.addView(relatedItem);
                                                                if (i1 == ulist.length() - 1) {
                                                                        relatedItem.findViewById(R.id.leftView).setVisibility(View.VISIBLE);
                                                                }
                                                                if (i1 == 0) {
                                                                        relatedItem.findViewById(R.id.rightView).setVisibility(View.VISIBLE);
                                                                }
                                                                final HorizontalScrollView reletedScrollview = relatedScrollLayout.findViewById(R.id.relatedScrollView);
                                                                // The scroll to the right end is posted so it runs
                                                                // after the new items are laid out. One post is
                                                                // queued per item, and each scrolls to the same end.
                                                                new Handler().post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                                reletedScrollview.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                                                        }
                                                                });

                                                        }

                                                } else {
                                                        relatedScrollLayout.setVisibility(View.GONE);
                                                }

                                        } catch (Exception ex) {
                                                Loger.e("最近发布的信息", ex + "");
                                        }
                                        // The share fields are set before the share button gets
                                        // its listener, so the dialog callbacks read this
                                        // response's title, URL and image.
                                        shareUrl = JsonUtils.getShareUrl(s);
                                        shareImage = JsonUtils.getShareImage(s);
                                        shareTitle = JsonUtils.getTitle(s);
                                        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                        final ShareDialog shareDialog = new ShareDialog();
                                                        shareDialog.setWechatListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                        // The listener set as wechat sends with flag 1 (chat
                                                                        // session) and the one set as circle sends with flag
                                                                        // 0 (timeline). Flag 2 is never passed from this
                                                                        // dialog.
                                                                        shareUrlCircle(1);
                                                                }
                                                        });
                                                        shareDialog.setCircleListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                        shareUrlCircle(0);
                                                                }
                                                        });
                                                        shareDialog.setCopyListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                        // The listener registered as copy opens the share
                                                                        // URL through ACTION_VIEW. A parse failure or a
                                                                        // missing handler is swallowed.
                                                                        try {
                                                                                Uri uri = Uri.parse(shareUrl);
                                                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                                startActivity(intent);
                                                                        } catch (Exception ex) {

                                                                        }

                                                                }
                                                        });
                                                        shareDialog.setSystemListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                        Intent i = new Intent(Intent.ACTION_SEND);
                                                                        i.setType("text/plain");
                                                                        // The shared text is the title followed directly by
                                                                        // the URL, with no separator between them.
                                                                        i.putExtra(Intent.EXTRA_TEXT, shareTitle + shareUrl);
                                                                        ErShowFangShowActvity2.this.startActivity(Intent.createChooser(i, "\u06be\u06d5\u0645\u0628\u06d5\u06be\u0649\u0631\u0644\u06d5\u0634"));
                                                                }
                                                        });
                                                        shareDialog.show(ErShowFangShowActvity2.this.getSupportFragmentManager());
                                                }
                                        });

                                }
                        }
                });
        }

        /**
         * Loads shareImage into a 100 x 100 bitmap and then sends it as the thumbnail of a
         * web-page message. The flag picks the target: 1 is session, 2 is favourite, and any other
         * value stays timeline. A loading dialog is shown when loading starts and cancelled once
         * it ends.
         */
        private void shareUrlCircle(final int flag) {
                ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will fit this size

                imageLoader.loadImage(shareImage, targetSize, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                                // Creating and showing the dialog is wrapped so that a failure to
                                // show it does not interrupt the image load.
                                try {
                                        loadingDialog = new LoadingDialog.Builder(ErShowFangShowActvity2.this).create();
                                        loadingDialog.show();
                                } catch (Exception e) {

                                }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                WXWebpageObject webpageObj = new WXWebpageObject();
                                webpageObj.webpageUrl = shareUrl;
                                WXMediaMessage msgObj = new WXMediaMessage(webpageObj);
                                msgObj.title = shareTitle;
                                msgObj.description = shareTitle;
                                msgObj.setThumbImage(loadedImage);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds serves as the transaction id
                                // that tags this request.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msgObj;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送到朋友圈
                                if (flag == 1) {
                                        req.scene = SendMessageToWX.Req.WXSceneSession; // 发送给好友
                                }
                                if (flag == 2) {
                                        req.scene = SendMessageToWX.Req.WXSceneFavorite; //收藏
                                }
                                // The request goes through the api registered in regToWeixin, so
                                // onCreate must have run before any share.
                                api.sendReq(req);

                                loadingDialog.cancel();


                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                                loadingDialog.cancel();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                // Unlike the other two callbacks, this one checks for null before
                                // cancelling, so a load that fails without a dialog does not throw
                                // here.
                                if (loadingDialog != null) loadingDialog.cancel();
                        }
                });

        }


        /**
         * Releasing every player on pause stops playback once the screen is hidden.
         */
        @Override
        protected void onPause() {
                super.onPause();
                JZVideoPlayer.releaseAllVideos();
        }


        @Override
        public void onBackPressed() {
                // When the video player handles back itself, it returns true and the activity
                // stays open. Otherwise the normal back behaviour runs.
                if (JZVideoPlayer.backPress()) {
                        return;
                }
                super.onBackPressed();
        }

}
