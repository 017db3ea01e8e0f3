/*
 * Shows one user's profile page: a collapsible header with avatar, blurred backdrop, counts and
 * badges, above a pull-to-refresh list of that user's posts drawn by several item delegates that
 * share one adapter. onCreate wires the views, fires the first request in initDate, registers the
 * WeChat API and sets up the filter panel. The first successful response fills the header, the
 * list, the filter buttons and the share and QR-code actions. Filter picks go into paramsMap,
 * which every refresh and load-more sends along with the user id and page, so each pick reloads
 * the list from page 1. The filter panel, its three selector views and the dimming mask open and
 * close together through openFilterContentView, closeFilterContentView, openMask and hideMask,
 * while clearButtonState keeps at most one filter button highlighted.
 */
package cn.dalmevo.reader.Uqur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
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
import cn.dalmevo.reader.RefreshView.CircleRefreshView;
import cn.dalmevo.reader.Uqur.Adapter.HizmatItem;
import cn.dalmevo.reader.Uqur.Adapter.LouFangItem;
import cn.dalmevo.reader.Uqur.Adapter.MaxinaItem;
import cn.dalmevo.reader.Uqur.Adapter.PingFangItem;
import cn.dalmevo.reader.Uqur.Adapter.SayahatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaMulazimatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaSetikItem;
import cn.dalmevo.reader.Uqur.Adapter.ToyTokunItem;
import cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter.MultiGridSelector;
import cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter.MultiSelectorClickListener;
import cn.dalmevo.reader.Uqur.FilterView.OneListFilter.OneListClickListener;
import cn.dalmevo.reader.Uqur.FilterView.OneListFilter.OneListSelector;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.MiniCity;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.TwoListClickListener;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.TwoListSelector;
import cn.dalmevo.reader.Uqur.Listener.StringCopyListener;
import cn.dalmevo.reader.Uqur.Model.Filter;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Uqur.Model.UserInfo;
import cn.dalmevo.reader.Uqur.Utils.UqurCityUtils;
import cn.dalmevo.reader.Uqur.View.FilterButton;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FileCache;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.ImageViewManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wingjay.blurimageviewlib.BlurImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DownloadListener;
import me.xiaopan.sketch.request.DownloadResult;
import me.xiaopan.sketch.request.ErrorCause;

import okhttp3.Call;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Activity for the profile screen; it reads a "user_id" string extra and an optional "isWechat"
 * extra that counts only when equal to "yes".
 */
public class UqurUserShowActvity extends AppCompatActivity{
    RecyclerView recyclerView;
    SimpleDraweeView avatar;
    TextView userName,count,auth,vip;
    TextView userLavel;
    TextView pageName;
    ImageView back,share;
    RelativeLayout layoutTop;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter in initDate; the adapter reads this same object, so every
     * clear or addAll here is followed by notifyDataSetChanged.
     */
    ArrayList<Object> list = new ArrayList<>();
    MultiItemTypeAdapter<Object> adapter;
    ImmersionBar immersionBar;
    /**
     * Page sent with the next list request: reset to 1 on refresh, raised before load-more and
     * stepped back on failure, never below 1.
     */
    int page = 1;
    BlurImageView avatarBack;
    String userId="";
    /**
     * These share values are filled from the first successful response and read only when a share
     * option is tapped.
     */
    String shareTitle="";
    String shareUrl = "";
    String shareImage ="";
    /**
     * True while the header is collapsed past the threshold in the offset listener, so the top-bar
     * restyle runs once per crossing rather than on every scroll step.
     */
    boolean isToped = false;
    private IWXAPI api;
    LoadingDialog loadingDialog;
    ImageLoader imageLoader ;
    FileCache fileCache;
    /**
     * Set from the intent extra; only when true can the QR-code card replace the header backdrop.
     */
    boolean isWechat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_activty_uqur_user_show);

        userId = getIntent().getStringExtra("user_id");

        // The night skin leaves the navigation bar at its default; the day branch paints it white
        // with dark icons so the icons stay visible.
        if (NurApplication.isSkinNightforNew){
            ImmersionBar.with(this).fullScreen(true).navigationBarEnable(false).init();
        }else {
            ImmersionBar.with(this).fullScreen(true).navigationBarEnable(false).navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .init();
        }

        try{
            // getStringExtra gives null when the extra is absent, so equals throws and the empty
            // catch leaves isWechat false; only the exact value "yes" turns it on.
            if (getIntent().getStringExtra("isWechat").equals("yes")){
                isWechat = true;
            }
        }catch (Exception e){

        }

        View statusBarSpacer =findViewById(R.id.statusBarHeightView);
        // fullScreen lets content draw under the status bar, so this spacer is sized to the bar's
        // height to push the header below it.
        statusBarSpacer.getLayoutParams().height = NurApplication.statusBarHeight_px;

        // initView must run first: it finds the recycler view and refresh layout that initDate
        // attaches the adapter to and uses in its callback.
        initView();
        initDate();
        regToWeixin();
        imageLoader = ImageLoader.getInstance();

        // Only the panel and selector listeners are set here; the filter buttons themselves are
        // built later from the first response.
        initFelter();
    }


    /**
     * Panel that slides down over the list and holds whichever of the three selectors matches the
     * tapped filter.
     */
    View filterContentView;
    /**
     * Dimming view shown behind the panel; tapping it dismisses the panel.
     */
    View mask;
    OneListSelector oneListSelector;
    TwoListSelector twoListSelector;
    MultiGridSelector multiGridSelector;
    private LinearLayout filterView;


    /**
     * Hooks the mask and the three selectors. Every selector pick follows one path: store the key
     * and value in paramsMap, hide the mask, reset the buttons, slide the panel away and start a
     * refresh, which reloads page 1 with the new params.
     */
    void initFelter(){


        filterContentView = findViewById(R.id.filterContent);
        mask = findViewById(R.id.mask);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mask fades itself here; it is already INVISIBLE when closeFilterContentView
                // later calls hideMask, so the fade does not run twice.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                mask.startAnimation(alphaAnimation);

                mask.setVisibility(View.INVISIBLE);

                clearButtonState();
                closeFilterContentView();

            }
        });
        oneListSelector = (OneListSelector)findViewById(R.id.OneListSelector);
        oneListSelector.setClickListener(new OneListClickListener() {
            @Override
            public void onClick(FilterItem filterItem) {

                // A pick under the same key replaces the earlier value, so each filter holds one
                // choice at a time.
                paramsMap.put(filterItem.getKey(),filterItem.getValue());
                hideMask();

                clearButtonState();
                closeFilterContentView();

                // Buttons are tagged with their filter type in initFilterButton; the item's parent
                // type finds the matching button so its label shows the chosen title.
                LinearLayout linearLayout = filterView.findViewWithTag(filterItem.getParenttype());
                TextView textView = (TextView) linearLayout.findViewById(R.id.text);
                textView.setText(filterItem.getTitle());

                refreshLayout.startRefresh();
            }
        });

        twoListSelector = (TwoListSelector)findViewById(R.id.TwoListSelector);
        twoListSelector.setClickListener(new TwoListClickListener() {
            @Override
            public void onClick(MiniCity miniCity) {

                // The city picker stores the city id under the item's key.
                paramsMap.put(miniCity.getKey(),miniCity.getId());

                hideMask();
                clearButtonState();
                closeFilterContentView();

                LinearLayout linearLayout = filterView.findViewWithTag(miniCity.getParentType());

                ((TextView)linearLayout.findViewById(R.id.text)).setText(miniCity.getTitle());

                refreshLayout.startRefresh();

                // Besides filtering, the chosen city becomes the app-wide location and is saved
                // through UqurCityUtils, creating the shared FilterItem on first use; any failure
                // here is swallowed, and the refresh has already started.
                try{

                    if (NurApplication.uqurLoaction==null){
                        NurApplication.uqurLoaction = new FilterItem();
                    }
                    NurApplication.uqurLoaction.setValue(miniCity.getId());
                    NurApplication.uqurLoaction.setTitle(miniCity.getTitle());

                    UqurCityUtils.saveCity(UqurUserShowActvity.this,NurApplication.uqurLoaction.getTitle(),NurApplication.uqurLoaction.getValue());

                }catch (Exception e){

                }

            }
        });

        multiGridSelector = (MultiGridSelector)findViewById(R.id.MultiGridSelector);
        // An empty listener still makes the view clickable, so taps inside the grid are consumed
        // rather than passing to views beneath it.
        multiGridSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Multi-select picks leave the button label unchanged; they only update paramsMap and
        // reload.
        multiGridSelector.setClickListener(new MultiSelectorClickListener() {
            @Override
            public void onClick(FilterItem filterItem) {

                paramsMap.put(filterItem.getKey(), filterItem.getValue());
                Loger.e(filterItem.getKey(),filterItem.getValue());
                hideMask();

                clearButtonState();
                closeFilterContentView();
                refreshLayout.startRefresh();

            }
        });

    }

    /**
     * Returns every filter button to its idle look: default icon, unselected, grey text.
     * FilterButtonListener calls it before selecting one button, so only one shows as active.
     */
    void clearButtonState(){

        for (int i=0;i<viewArrayList.size();i++){
            FilterButton filterButton = (FilterButton)viewArrayList.get(i).findViewById(R.id.text);
            ImageView imageView = (ImageView) viewArrayList.get(i).findViewById(R.id.img);
            imageView.setImageResource(R.mipmap.u_filter_icon);
            filterButton.setSelected(false);
            filterButton.setTextColor(getResources().getColor(R.color.night666));
        }
    }


    /**
     * Creates the WeChat API handle and registers the app id with it; shareUrlCircle sends through
     * this handle, so it has to run before any share.
     */
    void regToWeixin() {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

        api.registerApp("WX_APP_ID_PLACEHOLDER");

    }


    /**
     * Finds the header views, starts the top bar transparent with white icons for the expanded
     * state, and sets up the refresh layout with its refresh and load-more requests.
     */
    void initView(){

        pageName=(TextView)findViewById(R.id.page_name_top);
        back = (ImageView) findViewById(R.id.back);

        pageName.setTextColor(getResources().getColor(R.color.white));
        back.setImageResource(R.mipmap.back_right_white);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        share = (ImageView) findViewById(R.id.share);
        share.setImageResource(R.mipmap.share_douyin);

        layoutTop=(RelativeLayout) findViewById(R.id.top);
        layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));
        // An empty listener makes the top bar consume taps so they don't reach the header beneath
        // it.
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        userName = (TextView) findViewById(R.id.user_name);
        userLavel = (TextView) findViewById(R.id.user_lavel);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);

        avatarBack = findViewById(R.id.avatarBack);
        // Blur strength for the backdrop, which is loaded later from the avatar or from bg_image.
        avatarBack.setBlurFactor(90);
        ImageViewManager.changeScaleType(avatarBack);

        count=findViewById(R.id.count);
       auth = (TextView)findViewById(R.id.auth);
       vip = (TextView)findViewById(R.id.vip);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        final BallPulseView buttom_progress = new BallPulseView(this);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorAccent));

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new CircleRefreshView(this));
        // With auto load-more, onLoadMore fires when the list reaches its end.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setHeaderView(new ProgressLayout(this));
        refreshLayout.setBottomView(buttom_progress);
        // After the first layout pass the header and footer views are applied once more.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new ProgressLayout(UqurUserShowActvity.this));
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        AppBarLayout appBarLayout =(AppBarLayout)findViewById(R.id.appbar_layout);
        // Offset i is 0 when the header is fully expanded and grows more negative as it collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // Switch the top bar to its solid style once the header is collapsed far enough
                if (DensityUtil.px2dp(UqurUserShowActvity.this,i)<-118){
                            // Restyles only on the first callback past the threshold: title shown
                            // in dark text, dark back and share icons, solid bar background and
                            // dark status-bar font.
                            if (!isToped){

                                    pageName.setTextColor(getResources().getColor(R.color.main_tab_text));
                                    pageName.setVisibility(View.VISIBLE);
                                back.setImageResource(R.mipmap.back_right_dark);
                                share.setImageResource(R.mipmap.share_icon);
                                    layoutTop.setBackgroundColor(SkinCompatResources.getColor(UqurUserShowActvity.this,R.color.white));



                                    immersionBar.with(UqurUserShowActvity.this).fullScreen(true).navigationBarEnable(false).statusBarDarkFont(true, 0.3f).init();

                                    Loger.e("++++","fdsf"+i);

                        }
                    isToped = true;


                }else {
                    // Mirror of the branch above: once the header expands back past the threshold,
                    // the transparent bar, hidden title and white icons return.
                    if (isToped){
                                    pageName.setTextColor(getResources().getColor(R.color.white));
                                    pageName.setVisibility(View.INVISIBLE);
                            back.setImageResource(R.mipmap.back_right_white);
                            share.setImageResource(R.mipmap.share_douyin);
                                    layoutTop.setBackgroundColor(getResources().getColor(R.color.alpha0));

                                    Loger.e("++++","fdsf"+i);
                                    immersionBar.with(UqurUserShowActvity.this).fullScreen(true).navigationBarEnable(false).statusBarDarkFont(false, 0.3f).init();

                    }
                    isToped = false;
                }


                // At i = 0 refresh is enabled; any negative offset, even -1, disables it, so a
                // refresh can start only from the fully expanded header. Over-scroll is turned off
                // in both branches, overriding the true set earlier.
                if (i>=0){
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableOverScroll(false);
                }else{
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableOverScroll(false);
                }
            }
        });


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 and, unlike the first load in initDate, sends
                // paramsMap so the current filter choices apply.
                page = 1;
                OkHttpUtils.get().url(Constant.uqurUrl).params(paramsMap).addParams("a","uchome").addParams("userid",""+userId).addParams("page",""+page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       refreshLayout.finishRefreshing();
                       // page is 1 here, so the decrement gives 0 and the clamp puts it back to 1.
                       page--;
                       if (page<1){
                           page=1;
                       }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefreshing();

                        // Rows are replaced only for a "normal" status; any other status or an
                        // unparsable response leaves the current rows on screen.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage!=null){
                            if (serverMessage.getStatus().equals("normal")){
                                list.clear();
                                list.addAll(JsonUtils.getList(response));
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page moves forward before the request: with pages 1 and 2 shown this asks
                // for 3, and a failure steps back to 2 so the next load-more asks for 3 again.
                page++;

                OkHttpUtils.get().url(Constant.uqurUrl).params(paramsMap).addParams("a","uchome").addParams("userid",""+userId).addParams("page",""+page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       refreshLayout.finishLoadmore();
                        page--;
                        if (page<1){
                            page=1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishLoadmore();

                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage!=null){
                            if (serverMessage.getStatus().equals("normal")){
                                // Appends rather than replaces, so rows pile up across pages until
                                // the next refresh clears them.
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
     * Builds the adapter with one delegate per item type and requests page 1 without filter
     * params. A "normal" response fills the header, the list, the filter buttons, the QR card and
     * the share action.
     */
    void initDate(){

        // Each delegate decides which list entries it can render, and the adapter picks the
        // matching delegate for each position.
        adapter = new MultiItemTypeAdapter<>(this, list);
        adapter.addItemViewDelegate(new LouFangItem());
        adapter.addItemViewDelegate(new PingFangItem());
        adapter.addItemViewDelegate(new SodaSetikItem());
        adapter.addItemViewDelegate(new SodaMulazimatItem());
        adapter.addItemViewDelegate(new MaxinaItem());
        adapter.addItemViewDelegate(new HizmatItem());
        adapter.addItemViewDelegate(new SayahatItem());
        adapter.addItemViewDelegate(new ToyTokunItem());
        recyclerView.setAdapter(adapter);

        OkHttpUtils.get().url(Constant.uqurUrl).addParams("a","uchome").addParams("userid",""+userId).addParams("page",""+page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {
                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                if (serverMessage!=null){
                    if (serverMessage.getStatus().equals("normal")){

                        // Header fields come from the parsed user info first; the info block below
                        // can override the level text and the blurred backdrop.
                        userInfo = JsonUtils.getUqurUserInfo(response);
                        if (userInfo!=null){
                            userLavel.setText(userInfo.getLevelName());
                            userName.setText(userInfo.getName());
                            avatar.setImageURI(userInfo.getAvatar());
                            avatarBack.setBlurImageByUrl(userInfo.getAvatar());

                            pageName.setText(userInfo.getName());
                            pageName.setVisibility(View.INVISIBLE);

                        }
                        list.clear();

                        list.addAll(JsonUtils.getList(response));
                        Loger.e("usersListSize","--"+list.size());
                        adapter.notifyDataSetChanged();
                        // Load-more is switched on only after the first page has arrived.
                        refreshLayout.setEnableLoadmore(true);
                        // Filters are rebuilt from the response and reversed before the buttons
                        // are made, so the button row runs in the reverse of the server's order.
                        filters.clear();
                        filters.addAll(JsonUtils.getFilterList(response));
                        Collections.reverse(filters);
                        initFilterButton();



                            // getString throws when a key is missing, so the first missing key
                            // skips every later step in this block: a response without "bg_image"
                            // still sets the count but never the sign text, identity or vip
                            // labels.
                            try{
                                JSONObject jsonObject = (new JSONObject(response)).getJSONObject("info");

                                count.setText(""+jsonObject.getString("info_total"));

                                String back_image = ""+jsonObject.getString("bg_image");
                                String sign_text = ""+jsonObject.getString("sign_text");

                                                                // A non-empty background image is shown in the top
                                                                // image view and also replaces the avatar-based
                                                                // blurred backdrop.
                                                                if (!back_image.trim().equals("")){
                                                                    ImageView lp = findViewById(R.id.topBack);
                                                                    lp.setVisibility(View.VISIBLE);
                                                                    Glide.with(UqurUserShowActvity.this).load(back_image).into(lp);
                                                                    avatarBack.setBlurImageByUrl(back_image);
                                                                }

                                                                // A non-empty signature replaces the level name in
                                                                // the same view, drawn at a smaller 10sp size.
                                                                if (!sign_text.trim().equals("")){
                                                                    userLavel.setText(sign_text);
                                                                    userLavel.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                                                                }

                                JSONObject jsonObject1 = jsonObject.getJSONObject("user_info");
                                String identity = ""+jsonObject1.getString("identity");
                                String vip = ""+jsonObject1.getString("vip");

                                // Identity and vip each choose between two fixed labels: "0" gives
                                // the first, any other value the second.
                                auth.setText(identity.equals("0")?"دەلىللەنمىگەن":"دەلىللەنگەن");
                                UqurUserShowActvity.this.vip.setText(vip.equals("0")?"ئادەتتىكى ئەزا":"vip ئەزا");


                            }catch (Exception e){

                                Loger.e("error--",""+e);
                            }


                        // A separate try block, so a failure in the QR part cannot undo the header
                        // updates above, and the share setup below runs either way.
                        try{

                            JSONObject jsonObjec = (new JSONObject(response)).getJSONObject("info");

                            final String qrcode = jsonObjec.getString("qrcode_image");

                            // The QR card replaces the top backdrop only when a QR image is
                            // present and the screen was opened with isWechat; otherwise the card
                            // is hidden.
                            if (!qrcode.trim().equals("") && isWechat){

                                View topBack = findViewById(R.id.topBack);
                                topBack.setVisibility(View.GONE);

                                View codeLayout = findViewById(R.id.codeLayout);
                                codeLayout.setVisibility(View.VISIBLE);

                                TextView code_user_name = (TextView)findViewById(R.id.code_user_name);
                                code_user_name.setText(""+jsonObjec.getString("wechat"));
                                // Tapping the WeChat name hands that same value to
                                // StringCopyListener.
                                StringCopyListener stringCopyListener = new StringCopyListener();
                                stringCopyListener.setValue(""+jsonObjec.getString("wechat"));
                                code_user_name.setOnClickListener(stringCopyListener);
                                ImageView qrcodeImage = findViewById(R.id.qrcodeImage);
                                Glide.with(UqurUserShowActvity.this).load(qrcode).into(qrcodeImage);

                                fileCache = new FileCache(UqurUserShowActvity.this);
                                findViewById(R.id.downButton).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Sketch downloads the QR image into its disk cache;
                                        // onCompleted copies the cached file into the FileCache
                                        // directory under the current time in milliseconds plus
                                        // ".jpg".
                                        Sketch.with(UqurUserShowActvity.this) .download(qrcode, new DownloadListener() {
                                            @Override
                                            public void onStarted() {

                                            }

                                            @Override
                                            public void onCompleted(DownloadResult result) {

                                                try{
                                                    File file=result.getDiskCacheEntry().getFile();
                                                    File f = new File(fileCache.getCacheDir().getAbsolutePath()+"/"+System.currentTimeMillis()+".jpg");
                                                    if (FileUtils.copyfile(file,f,true)){
                                                        Toasty.normal(UqurUserShowActvity.this, "NurPhoto\nھۆججەت قىسقۇچىغا ساقلاندى").show();
                                                        // The media-scanner broadcast makes the copied file
                                                        // show up in the gallery; it is sent only when the
                                                        // copy reports success.
                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        Uri uri = Uri.fromFile(f);
                                                        intent.setData(uri);
                                                        sendBroadcast(intent);
                                                    }
                                                }catch (Exception e){

                                                }


                                            }

                                            @Override
                                            public void onError(ErrorCause errorCause) {

                                            }

                                            @Override
                                            public void onCanceled(CancelCause cause) {

                                            }
                                        }).commit();
                                    }
                                });

                            }else {
                                findViewById(R.id.codeLayout).setVisibility(View.GONE);
                            }

                        }catch (Exception e){

                        }

                        // The share values are stored once here; the listeners below read these
                        // fields when tapped.
                        shareUrl = JsonUtils.getShareUrl(response);
                        shareImage = JsonUtils.getShareImage(response);
                        shareTitle = JsonUtils.getTitle(response);
                        // The share button gets its listener only after a successful first load,
                        // so before then tapping it does nothing.
                        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ShareDialog shareDialog =new ShareDialog();


                                // The WeChat option sends with n = 1 (chat session) and the circle
                                // option with n = 0 (timeline); see shareUrlCircle.
                                shareDialog.setWechatListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shareUrlCircle(1);
                                    }
                                });

                                shareDialog.setCircleListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shareUrlCircle(0);
                                    }
                                });
                                // This option opens shareUrl with ACTION_VIEW in whatever app
                                // handles it; a bad URL or missing handler is swallowed.
                                shareDialog.setCopyListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try{
                                            Uri uri = Uri.parse(shareUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }catch (Exception e){

                                        }

                                    }
                                });
                                shareDialog.setSystemListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // System share sends the title and URL joined with no
                                        // separator, as plain text.
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.putExtra(Intent.EXTRA_TEXT, ""+shareTitle+shareUrl);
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
     * Filter definitions from the first response, in reversed order; each button's listener holds
     * one of them.
     */
    ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Current filter choices, key to value; sent with every refresh and load-more and copied to
     * NurApplication.uqurFilterMap whenever the panel opens.
     */
    HashMap<String,String> paramsMap = new HashMap<>();
    UserInfo userInfo;

    /**
     * Every filter button layout built so far, in the order it was added to the filter row;
     * clearButtonState walks this list.
     */
    ArrayList<View> viewArrayList = new ArrayList<>();
    int blurScale = 0;

    /**
     * For each filter, inflates a button layout, labels it with the filter name, tags it with the
     * filter type so selector callbacks can find it, attaches a FilterButtonListener, then adds
     * every button to the filter row.
     */
    void initFilterButton(){
        filterView = (LinearLayout) findViewById(R.id.filter);

        // The weight 17 passed here is overwritten with 1 below, so all buttons share the row
        // width equally.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);

        params.weight=1.0f;

        LinearLayout[] linearLayouts =new LinearLayout[filters.size()];

        for (int i =0;i<filters.size();i++){
            linearLayouts[i] =new LinearLayout(this);

        linearLayouts[i] =(LinearLayout) (getLayoutInflater().inflate(R.layout.u_filter_layout,null));

            linearLayouts[i].setLayoutParams(params);
            FilterButtonListener listener =new FilterButtonListener();

            // Each button calls scrollUp through this listener just before its panel opens.
            MainFilterActivity.ClickToBarListener clickToBarListener = new MainFilterActivity.ClickToBarListener() {
                @Override
                public void click() {
                    scrollUp();
                }
            };
            listener.clickToBarListener = clickToBarListener;

            listener.filterButton = (FilterButton) linearLayouts[i].findViewById(R.id.text);
                    listener.imageView = (ImageView) linearLayouts[i].findViewById(R.id.img);
            listener.filter = filters.get(i);
            listener.filterButton.setText(listener.filter.getName());
            linearLayouts[i].setTag(""+listener.filter.getFilterType());
            linearLayouts[i].setOnClickListener(listener);

            viewArrayList.add(linearLayouts[i]);
        }

        for (int i=0;i< viewArrayList.size();i++){
            filterView.addView(viewArrayList.get(i));
        }



    }

    void scrollUp(){

        AppBarLayout appBarLayout =(AppBarLayout)findViewById(R.id.appbar_layout);

    }

    /**
     * Click handler for one filter button; initFilterButton fills its fields before attaching it.
     */
    class FilterButtonListener implements View.OnClickListener{
        Filter filter;
        FilterButton filterButton;
        ImageView imageView;
        MainFilterActivity.ClickToBarListener clickToBarListener;

        @Override
        public void onClick(View view) {



            // Tapping the active button deselects it and closes the panel; tapping any other
            // button clears all buttons, marks this one active and opens the panel for its filter.
            if ( filterButton.isSelected()){
                filterButton.setSelected(false);
                imageView.setImageResource(R.mipmap.u_filter_icon);
                filterButton.setTextColor(getResources().getColor(R.color.night666));
                closeFilterContentView();
            }else {
                clearButtonState();
                filterButton.setSelected(true);
                imageView.setImageResource(R.mipmap.u_filter_icon_up);
                filterButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                clickToBarListener.click();
                openFilterContentView(filter);
            }

        }
    }


    /**
     * Loads shareImage fitted to 100x100 as the thumbnail, then sends a WeChat webpage message
     * with shareUrl and shareTitle. The loading dialog appears when loading starts and is
     * cancelled on completion, failure or cancel.
     */
    private void shareUrlCircle(final int n){

        ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this size
        imageLoader.loadImage(shareImage, targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try{
                    loadingDialog =new LoadingDialog.Builder(UqurUserShowActvity.this).create();
                    loadingDialog.show();

                }catch (Exception e){

                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);

                loadingDialog.cancel();

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);

                loadingDialog.cancel();

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title=shareTitle;
                msg.description = shareTitle;

                msg.setThumbImage(loadedImage);

                SendMessageToWX.Req req = new SendMessageToWX.Req();

                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());

                req.message = msg;

                // Scene defaults to timeline; n = 1 picks the chat session, 0 the timeline, 2
                // favorites, and any other value keeps the timeline.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                if (n == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }

                if (n == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

                if (n ==2)
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;

                api.sendReq(req);

                loadingDialog.cancel();
            }
        });
    }


    /**
     * Publishes paramsMap to the shared map, hides all selectors, fades in the mask and slides the
     * panel down, then fills and shows only the selector that matches the filter.
     */
    void openFilterContentView(Filter filter){

        NurApplication.uqurFilterMap.clear();
        NurApplication.uqurFilterMap.putAll(paramsMap);

        oneListSelector.setVisibility(View.INVISIBLE);

        twoListSelector.setVisibility(View.INVISIBLE);
        multiGridSelector.setVisibility(View.INVISIBLE);

        openMask();

        filterContentView.setVisibility(View.VISIBLE);


        // Slides in from one full height of the view above its place (Y from -1 to 0), and the
        // same animation object is reused for the selector.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,-1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        filterContentView.startAnimation(translateAnimation);

        // "radio" with filter type "city" uses the two-level list and any other "radio" the single
        // list; "checkbox" uses the grid. Any other check type opens the mask and an empty panel.
        if (filter.getCheckType().equals("radio")){
            if (filter.getFilterType().equals("city")){

                twoListSelector.initData(filter.getItemList());

                twoListSelector.setVisibility(View.VISIBLE);
                twoListSelector.startAnimation(translateAnimation);

            }else {

                oneListSelector.initData(filter.getItemList());

                oneListSelector.setVisibility(View.VISIBLE);
                oneListSelector.startAnimation(translateAnimation);
            }

        }

        if (filter.getCheckType().equals("checkbox")){
            multiGridSelector.initData(filter.getItemList());
            multiGridSelector.setVisibility(View.VISIBLE);
            multiGridSelector.startAnimation(translateAnimation);
        }



    }

    /**
     * Fades the mask, slides the panel and any visible selector up by their own height, and marks
     * them INVISIBLE.
     */
    void closeFilterContentView(){

        hideMask();

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,-1);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        filterContentView.startAnimation(translateAnimation);

        // Visibility changes right after the animation starts; a parent still draws a child with a
        // running animation, so the slide plays out before the view disappears.
        filterContentView.setVisibility(View.INVISIBLE);

        if (oneListSelector.getVisibility() == View.VISIBLE){
            oneListSelector.startAnimation(translateAnimation);
            oneListSelector.setVisibility(View.INVISIBLE);
        }

        if (twoListSelector.getVisibility() == View.VISIBLE){
            twoListSelector.startAnimation(translateAnimation);
            twoListSelector.setVisibility(View.INVISIBLE);
        }

        if (multiGridSelector.getVisibility() == View.VISIBLE){
            multiGridSelector.startAnimation(translateAnimation);
            multiGridSelector.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Fades in only when hidden, so switching straight from one filter to another does not restart
     * the fade.
     */
    void openMask(){

        if ( mask.getVisibility() != View.VISIBLE){
            AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(alphaAnimation);

            mask.setVisibility(View.VISIBLE);
        }

    }


    void hideMask(){

        // Fades out only when visible, so calls from several close paths in a row run the fade
        // once.
        if ( mask.getVisibility() == View.VISIBLE){
            AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(alphaAnimation);

            mask.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Leaving the screen releases every video player, stopping playback started from list items.
     */
    @Override
    protected void onPause() {
        super.onPause();

      JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player handles back itself, in which case the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
