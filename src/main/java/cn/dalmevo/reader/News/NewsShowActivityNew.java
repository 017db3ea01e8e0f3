/*
 * Displays one news item chosen by the "id" intent extra. onCreate binds views, listeners and
 * WebView settings, then request() fetches the item and fills the title area, buy bar, episode
 * grid, related list with footer ads, special list, pay panel and first comment page. The body is
 * drawn as native items in a RecyclerView, or, for link items, the WebView loads the source URL.
 * Most listeners read the shared news field that request() sets, and comment paging shares page
 * and commentDefultOrder with refreshComment. Payments create a server order, hand it to the
 * WeChat SDK or AlipayUtil, and a completed purchase reruns request() after pyUpdateTime ms
 * through payRun.
 */
package cn.dalmevo.reader.News;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Adapter.NativeItemIframe;
import cn.dalmevo.reader.Adapter.NativeItemImage;
import cn.dalmevo.reader.Adapter.NativeItemPlayer;
import cn.dalmevo.reader.Adapter.NativeItemText;
import cn.dalmevo.reader.Adapter.SpecialAdapter;
import cn.dalmevo.reader.AnimationView.NewsShowLoadingView;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.NewsPayDialog;
import cn.dalmevo.reader.Dialog.NewsWechatCodeDialog;
import cn.dalmevo.reader.Dialog.PayDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Event.CommentEvent;
import cn.dalmevo.reader.Event.PayEvent;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.Model.SpecialVertical;
import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.Model.GridMode;
import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.Model.NewsEpisode;
import cn.dalmevo.reader.News.Model.NewsIsShowAdvertising;
import cn.dalmevo.reader.News.Model.NewsShow;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.Utils.ListTypeUtils;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.Model.AlipayResult;
import cn.dalmevo.reader.User.Model.Pay;
import cn.dalmevo.reader.User.Model.PayRequst;
import cn.dalmevo.reader.User.Model.PayUser;
import cn.dalmevo.reader.User.PayListActivity;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.AlipayUtil;
import cn.dalmevo.reader.Utils.AssetsUtils;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FileCache;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.ImgUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Utils.UrlUtil;
import cn.dalmevo.reader.View.MScrollView;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;
import cn.dalmevo.reader.View.ScrollViewListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DownloadListener;
import me.xiaopan.sketch.request.DownloadResult;
import me.xiaopan.sketch.request.ErrorCause;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Activity that owns all of the page state; listeners that read news only work once request() has
 * filled it.
 */
public class NewsShowActivityNew extends BaseSupportActivity {

    SimpleDraweeView avatar;
    RecyclerView recyclerView,recyclerViewComment,specialView;
    TwinklingRefreshLayout refreshLayout;
    ListAdapter adapter,adapterComment;
    /**
     * newsList backs the related-articles adapter and also receives footer ads from setAds;
     * commentList backs the comment adapter and is appended by the first response and by each
     * load-more page.
     */
    ArrayList<Object> newsList,commentList;
    /**
     * Related items past the sixth are parked here until the more button appends them to newsList.
     */
    ArrayList<Object> newsListMore;
    ACache mCache;
    MScrollView scrollView;
    WebView webView;
    MyChromeClient myChromeClient;
    FrameLayout video_fullView;
    NewsShow news;
    private TextView mumberName;
    TextView title, source, time,commentCount,commentTop;
    ImageView fav,toComment,commentImg,epsArrow;
    private LinearLayout payLayout;
    LinearLayout epsLyt;
    private LinearLayout commentHeaderLyt;
    private RelativeLayout specialViewLayout;
    View lComment,mask,shareLayout,commentLine,moreButton;
    /**
     * HTML and CSS templates read from assets in onCreate; request() fills their #...#
     * placeholders, so both are kept non-null ("" when the asset read fails) before request()
     * runs.
     */
    String content = "", contentCss = "";
    String id = "";
    String userID = "";
    public ArrayList<String> imgList = new ArrayList<>();
    LoadingDialog loadingDialog;
    CommentDialog commentDialog;
    String adsString = "";
    String action = "";
    /**
     * Screen y of commentLine, sampled 1200 ms after request() fills the page.
     */
    int commentY = 0;
    TranslateAnimation animationUp, animationDown;
    AlphaAnimation animation0, animation1;
    LayoutInflater inflater;
    NewsShowLoadingView loading;
    ImageLoader imageLoader;
    private IWXAPI api;
    /**
     * Current comment page, 1-based; onLoadMore increments it before fetching and rolls it back on
     * error, and refreshComment resets it to 1.
     */
    int page = 1;
    /**
     * CommentContent keeps the draft text across dialog openings until a post succeeds; CommentId
     * and CommentUserName mark the reply target and are cleared for a top-level comment.
     */
    String CommentContent = "",CommentId = "",CommentUserName = "";
    View mCustomView;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    int mOriginalSystemUiVisibility,mOriginalOrientation;
    /**
     * Ad index values copied from NurApplication.adIndexMap during setAds, then written back one
     * lower.
     */
    Map<String,Integer> admap = new HashMap<>();
    /**
     * Direction of the time sort, flipped between "new" and "old" by repeated taps on the time
     * tab.
     */
    String commentTimeOrder = "new";
    /**
     * "hand" while the like sort is selected and "" once the time tab is chosen, so the first tap
     * on the time tab switches tabs without flipping the direction.
     */
    String commentHand = "";
    /**
     * Sort value sent as the "ord" parameter by request(), onLoadMore and refreshComment;
     * initCommentOrderButton resets it to "hand".
     */
    String commentDefultOrder = "hand";
    Thread thread;
    BallPulseView buttom_progress;
    ProgressBar webProgress;
    ImageView handIv,limitArrow;
    private ImageView toWechatIv;
    TextView handTv,limitName,limitLabel;
    LinearLayout limitEp;
    private MTextView keep_buying_newsTv;
    private LinearLayout buying_news_layout;
    private FrameLayout buyOne, buyAll;
    private MTextView buy_news_all;
    /**
     * Set to 1 in onPageStarted and copied in onPageFinished.
     */
    int shouldUrlCount = 0;
    /**
     * Text sizes in sp derived from NurApplication.fontSize in request(); contentTextSize goes to
     * the native text delegate, so it must be set before setNativeContentRecycler runs.
     */
    public float contentTextSize=14,titleTextSize=14;
    private SimpleDraweeView advertisingIv;
    private ImageView toPhoneIv;
    /**
     * Marks which order the last WeChat payment came from: "tartuklax" for toInFavorOf, where
     * onPayEvent only shows a toast, and "news" for postBuyNews, where onPayEvent reloads the
     * page.
     */
    private String wechatType="";
    /**
     * Delay in ms before payRun reloads after a purchase; 3000 until the server's pay_wait_time
     * replaces it.
     */
    private int pyUpdateTime=3000;
    /**
     * Header ads parsed by getAdvertising; the banner click reads the entry at imagePosition.
     */
    private List<AdSimple> simple=new ArrayList<>();


    /**
     * Order matters: views are bound and listeners set first, then the templates are read from
     * assets, and only then is request() started, because its callback writes into those views and
     * templates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_show_new);
        // Item id used in every server call of this screen.
        id = getIntent().getStringExtra("id");
        inflater = LayoutInflater.from(this);
        //注册event
        EventBus.getDefault().register(this);
        //初始化页面
        scrollView = (MScrollView)findViewById(R.id.scrollView);
        scrollView.setOnScrollChangedListener(new ScrollViewListener() {
            // On each scroll, swaps the bottom bar's comment icon according to whether the comment
            // divider has reached the visible area.
            @Override
            public void onScrollChanged(MScrollView scrollView, int x, int y, int oldx, int oldy) {
               // Posted so the divider's screen position is read after the scroll has been applied
               // to the layout.
               scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[]location=new int[2];
                        commentLine.getLocationOnScreen(location);

                        // A divider y below the scroll view's height means the comments are on
                        // screen, so the count badge hides and the icon changes. Example: height
                        // 1800 and divider at 1500 hides the badge.
                        if(location[1]<scrollView.getMeasuredHeight()){
                            commentCount.setVisibility(View.INVISIBLE);
                            commentImg.setImageResource(R.mipmap.news_small_icon);

                        }else{
                            // news stays null until request() succeeds, so earlier scrolls leave
                            // the badge alone; a count of "0" removes it entirely.
                            if (news != null && news.getComment()!=null){
                                if(news.getComment().contentEquals("0")){
                                    commentCount.setVisibility(View.GONE);
                                }else {
                                    commentCount.setVisibility(View.VISIBLE);
                                }
                            }
                            commentImg.setImageResource(R.mipmap.cicler_comment);
                        }
                    }
                });
            }
        });
        // One tap on the collection area sends the like request and also fires the favourite
        // button, so both states change.
        findViewById(R.id.CollectionLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handInfo();
                fav.callOnClick();
            }
        });
            // Exceptions from the cache lookup or status-bar setup are swallowed so the rest of
            // onCreate still runs.
            try {
        mCache = ACache.get(this);
        initStatusBar();
    }catch (Exception e){

    }
        moreButton = findViewById(R.id.relatedMore);
        webProgress = (ProgressBar)findViewById(R.id.web_progress);
        mumberName = (TextView)findViewById(R.id.mumberName);
        payLayout = (LinearLayout)findViewById(R.id.payLayout);
        epsLyt = (LinearLayout) findViewById(R.id.lyt_eps_content);
        epsArrow = (ImageView) findViewById(R.id.img_more);
        // The arrow toggles the episode grid between the clipped two-row height and full height,
        // using shrinked as the current state.
        epsArrow.setOnClickListener(view -> {
            if(shrinked)
                showAllEpisodes();
            else
                shrinkEpisodes();
        });
        webView = (WebView)findViewById(R.id.webView);
        video_fullView = (FrameLayout)findViewById(R.id.video_fullView);
        keep_buying_newsTv = (MTextView)findViewById(R.id.keep_buying_newsTv);
        advertisingIv = (SimpleDraweeView)findViewById(R.id.advertisingIv);

        title = (TextView) findViewById(R.id.title);
        source = (TextView) findViewById(R.id.source);
        time = (TextView) findViewById(R.id.time);
        commentTop = (TextView)findViewById(R.id.commentToptext);
        toComment = (ImageView)findViewById(R.id.toComment);
        avatar = (SimpleDraweeView)findViewById(R.id.source_avatar);

        // Under the night skin the comment button is dimmed to 30% opacity.
        if(NurApplication.isSkinNightforNew){
            toComment.setAlpha((float) 0.3);
            avatar.setAlpha((float) 0.3);
        }else{
            toComment.setAlpha((float) 1);
            avatar.setAlpha((float) 0.3);
        }

        commentHeaderLyt = (LinearLayout)findViewById(R.id.commentHeaderLyt);
        title.setTypeface(NurApplication.UIFont);
        source.setTypeface(NurApplication.UIFont);
        time.setTypeface(NurApplication.UIFont);
        commentTop.setTypeface(NurApplication.UIFont);
        buying_news_layout = (LinearLayout)findViewById(R.id.buying_news_layout);
        buyOne = (FrameLayout)findViewById(R.id.lyt_buy_one);
        buyAll = (FrameLayout) findViewById(R.id.lyt_buy_all);
        buy_news_all = (MTextView)findViewById(R.id.keep_buying_all_newsTv);
        lComment = findViewById(R.id.comment);
        commentCount = (TextView)findViewById(R.id.comment_count);
        commentImg = (ImageView)findViewById(R.id.commentImg);
        mask = findViewById(R.id.mask);
        shareLayout = findViewById(R.id.shareLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The lists sit inside the outer scroll view and use WrapContentLinearLayoutManager.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerViewComment = (RecyclerView)findViewById(R.id.recyclerViewComment);
        specialView = (RecyclerView)findViewById(R.id.specialView);
        specialViewLayout = (RelativeLayout)findViewById(R.id.specialViewLayout);
        recyclerViewComment.setLayoutManager(new WrapContentLinearLayoutManager(this));
        commentLine = findViewById(R.id.commentLine);
        toPhoneIv = (ImageView)findViewById(R.id.toPhoneIv);
        toWechatIv = (ImageView) findViewById(R.id.toWechatIv);

        newsList = new ArrayList<>();
        newsListMore = new ArrayList<>();
        // Both lists use ListAdapter; only the related-list adapter gets initAds("show").
        adapter = new ListAdapter(this,newsList);
        adapter.initAds("show");
        commentList = new ArrayList<>();
        adapterComment = new ListAdapter(this,commentList);
        // Cached ad JSON from preferences; "" when none is stored, in which case the setAds call
        // in request() is skipped.
        adsString = PreferencesUtils.getString(this, "NurAds", "");
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so these lists move with the outer MScrollView instead of
        // scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewComment.setAdapter(adapterComment);
        recyclerViewComment.setNestedScrollingEnabled(false);
        fav = (ImageView)findViewById(R.id.fav);
        handIv = (ImageView)findViewById(R.id.handIv);
        handTv = (TextView)findViewById(R.id.handTv);
        // Pull-down refresh is disabled; only the automatic load-more at the bottom is active, and
        // it drives comment paging.
        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress = new BallPulseView(this);

        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Loads the next comment page in the current sort order. Example: page 1 becomes 2
            // before the request; on failure it goes back to 1 and is never left below 1.
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                page++;
                OkHttpUtils.get().url(Constants.getUrl()).addParams("a","news_comment_list_v3").addParams("id", id).addParams("page", page + "").addParams("ord", commentDefultOrder).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadmore();
                        page--;
                        if(page<1){
                            page = 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Appends instead of replacing, so an empty page leaves the list
                        // unchanged.
                        commentList.addAll(JsonUtils.getNewsList(response,"comment_list"));
                        adapterComment.notifyDataSetChanged();
                        refreshLayout.finishLoadmore();

                    }
                });
            }
        });

        // Posted so the footer view is attached after the layout exists.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        handIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handInfo();
            }
        });
        // Toggles the favourite: the action is picked from news's favstatus ("0" means not saved)
        // and kept in the action field, which the response then reads to set icon and status.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the user is prompted and sent to login instead of sending the
                // request.
                if(NurApplication.token.equals("")){
                    Toasty.normal(NewsShowActivityNew.this,"تېخى تېزىملىتىپ كىرمەپسىز",Toast.LENGTH_SHORT).show();
                    startLogin();
                    return;
                }
                if("0".equals(news.getFavstatus())){
                    action = "collection_add";
                }else{
                    action = "collection_dell";
                }
                OkHttpUtils.get().url(Constants.getUrl()).addParams("a",action).addParams("id", id+"").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage message = JsonUtils.getServerMessage(response);
                        if(message!=null){
                            // Only a "normal" status updates favstatus locally, so the next tap
                            // sends the opposite action.
                            if(message.getStatus().equals("normal")){
                                Toasty.normal(NewsShowActivityNew.this,message.getTitle(),Toast.LENGTH_SHORT).show();
                                if("collection_dell".equals(action)){
                                    news.setFavstatus("0");
                                    fav.setImageResource(R.mipmap.fav_off_small);
                                }else{
                                    fav.setImageResource(R.mipmap.fav_icon_on);
                                    news.setFavstatus("1");
                                    fav.setColorFilter(getResources().getColor(R.color.newsShow_buttom_icon_color));
                                }
                            }else {
                                Toasty.normal(NewsShowActivityNew.this,message.getTitle(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Opens the source URL in whatever app handles it; a bad URL or a missing
                    // handler is swallowed.
                    Uri uri = Uri.parse(news.getSourceUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
            }
        });
        toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any reply target left by a CommentEvent, so the dialog posts a top-level
                // comment.
                CommentId = "";
                CommentUserName = "";
                toComment();
            }
        });
        lComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the comment divider, or to the top if the divider is already on
                // screen.
                scrollComment(scrollView, commentLine);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the share panel and the dim mask with the same 300 ms animations the back
                // key uses.
                mask.startAnimation(animation0);
                mask.setVisibility(View.GONE);
                shareLayout.startAnimation(animationDown);
                shareLayout.setVisibility(View.GONE);
            }
        });
        // The slide animations move by the full screen height in 300 ms; the alpha pair fades
        // between 1 and 0 over the same time.
        animationUp = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(this), 0);
        animationUp.setDuration(300);
        animationDown = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight(this));
        animationDown.setDuration(300);
        animation0 = new AlphaAnimation(1, 0);
        animation1 = new AlphaAnimation(0, 1);
        animation0.setDuration(300);
        animation1.setDuration(300);
        loading = (NewsShowLoadingView)findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        loading.startAnim();
        // api must be registered before any share or pay call uses it.
        regToWeixin();
        imageLoader = ImageLoader.getInstance();
        shareLayout.findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direction 0 shares to the timeline scene and 1 to a chat session; see
                // shareUrlCircle.
                shareUrlCircle(0);
            }
        });
        shareLayout.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrlCircle(1);
            }
        });
        shareLayout.findViewById(R.id.share_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the share URL in an external browser; failures are swallowed.
                try {
                    Uri uri = Uri.parse(news.getShareUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
            }
        });
        shareLayout.findViewById(R.id.share_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plain-text send through a chooser; the subject is the title and the body is
                    // the title followed directly by the share URL.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_EMAIL, "");
                    i.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
                    i.putExtra(Intent.EXTRA_TEXT, news.getTitle() + news.getShareUrl() );
                    startActivity(Intent.createChooser(i, "Choose Email Client"));
                } catch (Exception e) {

                }
            }
        });
        shareLayout.findViewById(R.id.share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same plain-text send as the email button, only with a different chooser
                    // title.
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + news.getShareUrl());
                    startActivity(Intent.createChooser(textIntent, "ھەمبەھىرلەش"));
                } catch (Exception e) {
                }
            }
        });
        //初始化Webview
        WebSettings settings = webView.getSettings();
        //隐藏缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //扩大比例的缩放
        settings.setUseWideViewPort(false);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        // JavaScript is required for the onclick calls into the show_news bridge and for the font
        // style injected in onPageFinished.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAppCacheMaxSize(20 * 1024 * 1024);
        // File access and file-URL access are off; asset fonts reach link pages through
        // shouldInterceptRequest instead.
        settings.setAllowFileAccess(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true);
        // MyWebViewClient routes navigation and serves injected fonts; MyChromeClient drives the
        // progress bar and full-screen video.
        webView.setWebViewClient(new MyWebViewClient());
        myChromeClient = new MyChromeClient();
        webView.setWebChromeClient(myChromeClient);

        try{
            // The mixed-content setting exists from Lollipop on; compatibility mode lets an HTTPS
            // page load some HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //Android 5.0以上默认不支持Mixed Content
            }
        }catch (Exception e){

        }
        // The name "show_news" must match the onclick text that request() writes into img tags and
        // strips from links.
        webView.addJavascriptInterface(new MyJavascript(), "show_news");
        //内容无法长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // A null asset read becomes "" so the replace calls in request() do not throw.
        content = AssetsUtils.getFileFromAssets3(this, "html/content.html");
        if(content==null){
            content = "";
        }
        contentCss = AssetsUtils.getFileFromAssets3(this, "html/content.css");
        if(contentCss==null){
            contentCss = "";
        }
        webView.loadUrl("m.reader.example");

        // getAdvertising only reads the cached ad JSON and does not wait for request() to finish.
        request();
        getAdvertising();
    }

    /**
     * Sets up the contact buttons shown for advertising items: the WeChat button opens a code
     * dialog and the phone button opens the dialer.
     */
    private void clickToWechat(NewsIsShowAdvertising isAdvertising) {
        // The WeChat button is hidden only when both the id and the QR URL are empty; request()
        // has just made it visible.
        if (isAdvertising.getWechat().isEmpty()&&isAdvertising.getQrcode().isEmpty()){
            toWechatIv.setVisibility(View.GONE);
        }

        // One dialog instance serves every tap; its copy and save listeners are attached again on
        // each click.
        NewsWechatCodeDialog newsWechatCodeDialog = new NewsWechatCodeDialog();
        newsWechatCodeDialog.setWechat_code(isAdvertising.getWechat());
        newsWechatCodeDialog.setUrlCode(isAdvertising.getQrcode());

        toWechatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsWechatCodeDialog.setClickCopyLytListener(new NewsWechatCodeDialog.ClickCopyLytListener() {
                    @Override
                    public void clickCopyLyt() {
                        // Copies the WeChat id held by the dialog to the clipboard.
                        StringUtils.copyToClipboar(mActivity,newsWechatCodeDialog.getWechat_code());
                    }
                });
                newsWechatCodeDialog.setClickSaveListener(new NewsWechatCodeDialog.ClickSaveListener() {
                    @Override
                    public void clickSave() {
                        // Saves the QR image to the gallery through downloadImage.
                        downloadImage(newsWechatCodeDialog.getUrlCode());
                    }
                });
                newsWechatCodeDialog.show(getSupportFragmentManager());
            }
        });

        // A null or empty number hides the phone button; otherwise a tap passes the number to
        // toPhone.
        if (isAdvertising.getTel()==null||isAdvertising.getTel().isEmpty()){
            toPhoneIv.setVisibility(View.GONE);
        }else {
            toPhoneIv.setVisibility(View.VISIBLE);
            toPhoneIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPhone(isAdvertising.getTel());

                }
            });
        }


    }

    /**
     * Fetches the full item with comments sorted by commentDefultOrder and builds the page in the
     * callback. payRun calls it again after a purchase, with commentList cleared first and every
     * other list left as it was.
     */
    private void request() {
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "news_show_v3").addParams("id", "" + id).addParams("ord", commentDefultOrder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ServerMessage message = JsonUtils.getServerMessage(response);
                // A null message (no status in the JSON) or a "normal" status counts as success;
                // any other status only shows its title.
                if(message==null||message.getStatus().equals("normal")){
                    news = JsonUtils.getNewsShowByNative(response);
                    if(news!=null){
                        // Server-supplied wait used before reloading after a payment.
                        pyUpdateTime = news.getPay_wait_time();
                        // The loading animation hides only once an item is parsed; it stays if
                        // parsing fails.
                        loading.setVisibility(View.GONE);

                        // is_free_status 0 hides the buy bar; any other value shows the price and
                        // the buy buttons.
                        if(news.getIs_free_status()==0){
                            buying_news_layout.setVisibility(View.GONE);
                        }else {
                            keep_buying_newsTv.setText("داۋامىنى كۆرمەكچى بولسىڭىز سېتىۋېلىڭ ( " + news.getPrice() + " يۈەن )");
                            buying_news_layout.setVisibility(View.VISIBLE);
                            buyOne.setOnClickListener(v -> {
                                // Buying needs a login; with one, the single-item price opens the
                                // bottom payment dialog.
                                if (NurApplication.token.isEmpty()) {
                                    Toasty.normal(mActivity, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                                    ((BaseSupportActivity) mActivity).startLogin();
                                    return;
                                }
                                createBottomDialog(news.getPrice());
                            });
                            // The buy-all button appears only when a positive bundle price is
                            // returned, and its label comes from the server.
                            if (news.getBuyAllPrice()>0){
                                buy_news_all.setText(news.getBuyAllMsg());
                                buyAll.setOnClickListener(v -> {
                                    if (NurApplication.token.isEmpty())
                                    {
                                        Toasty.normal(mActivity, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                                        ((BaseSupportActivity) mActivity).startLogin();
                                        return;
                                    }
                                    createBottomDialog(news.getBuyAllPrice() + "");
                                });
                            }else {
                                buyAll.setVisibility(View.GONE);
                            }
                        }

                        // Advertising items hide the uploader name, pay panel, related list and
                        // more button and show the contact buttons; ordinary items do the reverse.
                        if(news.getAdvertisings()!=null){
                            if (news.getAdvertisings().isAdvertising()){
                                mumberName.setVisibility(View.GONE);
                                payLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                moreButton.setVisibility(View.GONE);
                                toPhoneIv.setVisibility(View.VISIBLE);
                                toWechatIv.setVisibility(View.VISIBLE);

                                clickToWechat(news.getAdvertisings());

                            }else {//不是广告
                                mumberName.setVisibility(View.VISIBLE);
                                payLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                moreButton.setVisibility(View.VISIBLE);
                                toPhoneIv.setVisibility(View.GONE);
                                toWechatIv.setVisibility(View.GONE);
                            }
                        }
                        // The episode block shows only when related episodes exist; showEpisodes
                        // reads the first group.
                        if (news.getRelatedEpsCount() > 0) {
                            findViewById(R.id.lyt_eps).setVisibility(View.VISIBLE);
                            showEpisodes();
                        }
                        else
                            findViewById(R.id.lyt_eps).setVisibility(View.GONE);
                        // Fills the template's colour placeholders for the current mode; on a
                        // rerun of request() the placeholders are already replaced, so these calls
                        // change nothing.
                        if(NurApplication.NightMode){
                            content = content.replace("#bgColor#","#222222");
                            content = content.replace("#textColor#","#999999");
                        }else{
                            content = content.replace("#bgColor#","#ffffff");
                            content = content.replace("#textColor#","#424242");
                        }
                        // Maps the font-size setting to CSS size, line height and title sp.
                        // Example: "large" gives 18px text with a 38px line height and an 18 sp
                        // title; an unknown value falls to 13px, 28px and 14 sp.
                        if(NurApplication.fontSize.equals("largeBig")){
                            contentCss = contentCss.replace("#fontSize#","20px");
                            contentCss = contentCss.replace("#lineHeight#","42px");
                            titleTextSize = contentTextSize = 20;
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
                        }else if (NurApplication.fontSize.equals("large")) {
                            contentCss = contentCss.replace("#fontSize#","18px");
                            contentCss = contentCss.replace("#lineHeight#","38px");
                            titleTextSize = contentTextSize = 18;
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
                        }else if (NurApplication.fontSize.equals("largeMini")) {
                            contentCss = contentCss.replace("#fontSize#","15px");
                            contentCss = contentCss.replace("#lineHeight#","32px");
                            titleTextSize = contentTextSize = 16;
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);

                        }else if (NurApplication.fontSize.equals("smallMini")) {
                            contentCss = contentCss.replace("#fontSize#","8px");
                            contentCss = contentCss.replace("#lineHeight#","18px");
                            titleTextSize = contentTextSize = 10;
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);

                        }else if (NurApplication.fontSize.equals("small")) {
                            contentCss = contentCss.replace("#fontSize#","10px");
                            contentCss = contentCss.replace("#lineHeight#","22px");
                            titleTextSize = contentTextSize = 12;
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);

                        }else {
                            contentCss = contentCss.replace("#fontSize#","13px");
                            contentCss = contentCss.replace("#lineHeight#","28px");
                            titleTextSize = contentTextSize = 14;
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);

                        }
                        // Points the CSS at the user's chosen font file instead of font.ttf.
                        contentCss = contentCss.replace("font.ttf",NurApplication.fontName+".ttf");
                        // Every img tag gets an onclick that passes its src to the show_news
                        // bridge, so a tap opens the photo viewer.
                        content = content.replace("<img","<img id='img' onclick='show_news.openImage(this.src)'");

                        // Collects the image sources from the rewritten HTML; for native items
                        // initImageList replaces them below.
                        imgList.addAll(ImgUtils.getImgSrc(content));

                        // For each anchor whose inner HTML now holds an onclick, the openImage
                        // call is removed from that inner HTML, so images inside links do not open
                        // the viewer. The matcher keeps scanning the string it was built on, so
                        // reassigning content does not disturb it.
                        Pattern p = Pattern.compile("<a[^>]*>(.*?)</a>");
                        Matcher m = p.matcher(content);
                        while(m.find()){
                            Pattern onclickPattern = Pattern.compile("onclick=\"?(.*?)(\"|>|\\s+)");
                            Matcher onclickMatcher = onclickPattern.matcher(m.group(1));
                            if(onclickMatcher.find()){
                                String linkInnerHtml = m.group(1);
                                String cleanedInnerHtml = linkInnerHtml.replace("show_news.openImage(this.src)","");
                                content = content.replace(linkInnerHtml, cleanedInnerHtml);
                            }
                        }
                        Loger.e("--webview_content",content+"");
                        // isLink 0 draws the body natively; initImageList runs first because
                        // NativeItemImage is given imgList.
                        if(news.getIsLink()==0){
                            initImageList();
                            setNativeContentRecycler();
                        }else{
                            // Link items hide the header and native layout and show the WebView
                            // with the source URL.
                            try {
                                findViewById(R.id.topLayout).setVisibility(View.GONE);
                                // the source page is not the app's: its scripts get no bridge to it
                                webView.removeJavascriptInterface("show_news");
                                webView.loadUrl(news.getSourceUrl());
                                findViewById(R.id.native_content).setVisibility(View.GONE);
                                findViewById(R.id.rl_nativeLayout).setVisibility(View.GONE);
                                ((LinearLayout)findViewById(R.id.layout_webView)).setVisibility(View.VISIBLE);
                            }catch (Exception e){

                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws when "special_vertical" is missing, and the
                            // catch leaves specialViewLayout as it was.
                            JSONArray data = jsonObject.getJSONArray("special_vertical");
                            if (data.length() > 0) {
                                specialViewLayout.setVisibility(View.VISIBLE);
                                ArrayList<SpecialVertical.ItemBean> itemBeans = new ArrayList<>();
                                itemBeans.clear();
                                // Flattens the specials of every group into one list; each thumb
                                // is the first entry of that special's thumb array.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONArray specials = data.getJSONObject(i).getJSONArray("specials");
                                    for (int j = 0; j < specials.length(); j++) {
                                        SpecialVertical.ItemBean itemBean = new SpecialVertical.ItemBean();
                                        JSONObject specialsOjb= specials.getJSONObject(j);
                                        itemBean.setId(specialsOjb.getString("id"));
                                        itemBean.setTitle(specialsOjb.getString("title"));
                                        itemBean.setThumb(specialsOjb.getJSONArray("thumb").get(0).toString());
                                        itemBeans.add(itemBean);

                                    }
                                }
                                SpecialAdapter adapter = new SpecialAdapter(mActivity,  R.layout.special_vertical_list_item, itemBeans);
                                // Three-column grid; a tap opens NewsSpacialActivity with that
                                // special's id.
                                specialView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                                specialView.setNestedScrollingEnabled(false);
                                specialView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        Intent intent = new Intent(view.getContext(), NewsSpacialActivity.class);
                                        intent.putExtra("id", itemBeans.get(position).getId());
                                        view.getContext().startActivity(intent);
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });

                            } else {
                                specialViewLayout.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Wraps the title in U+061C, the Arabic letter mark, a strong
                        // right-to-left character, so neutral characters at either end take
                        // right-to-left direction.
                        title.setText("\u061c"+news.getTitle()+"\u061c");
                        source.setText(news.getSource());
                        time.setText(news.getTime());
                        commentTop.setText(news.getComment()+" ئىنكاس");
                        avatar.setImageURI(news.getSourceImage());
                        // The badge and the comment header both follow the same count string, and
                        // "0" hides both.
                        if(news.getComment().contentEquals("0")){
                            commentCount.setVisibility(View.GONE);
                        }else {
                            commentCount.setVisibility(View.VISIBLE);
                            commentCount.setText(news.getComment());
                        }
                        if(!news.getComment().contentEquals("0")){
                            commentHeaderLyt.setVisibility(View.VISIBLE);
                            TextView commentTitleCount = (TextView) findViewById(R.id.commentTitleCount);
                            commentTitleCount.setText("جەمئى "+news.getComment()+" ئىنكاس ");
                        }else {
                            commentHeaderLyt.setVisibility(View.GONE);
                        }
                        // The uploader id feeds the name tap, which opens the profile only when
                        // logged in.
                        userID = news.getUser().getId();
                        mumberName.setText("يوللىغۇچى: "+news.getUser().getName());
                        mumberName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(NurApplication.token.equals("")){
                                    Toasty.normal(v.getContext(),"تېخى تېزىملىتىپ كىرمەپسىز",Toast.LENGTH_SHORT).show();
                                    startLogin();
                                    return;
                                }
                                Intent intent = new Intent(NewsShowActivityNew.this,UserPageActivityNewBlur.class);
                                intent.putExtra("userID",userID);
                                startActivity(intent);
                            }
                        });
                        // comment_status 1 shows the write button; otherwise it is INVISIBLE and
                        // still takes its space.
                        if(news.getComment_status()==1){
                            toComment.setVisibility(View.VISIBLE);
                        }else {
                            toComment.setVisibility(View.INVISIBLE);
                        }
                        // favstatus "0" shows the empty icon; any other value counts as saved.
                        if("0".equals(news.getFavstatus())){
                            fav.setImageResource(R.mipmap.fav_off_small);
                        }else{
                            fav.setImageResource(R.mipmap.fav_icon_on);
                            fav.setColorFilter(getResources().getColor(R.color.newsShow_buttom_icon_color));
                        }
                        // hand_status "1" marks the current user's like; a hand count of "0" hides
                        // the counter.
                        if(news.getHand_status().equals("1")){
                            handIv.setImageResource(R.mipmap.hand_blue);
                        }else {
                            handIv.setImageResource(R.mipmap.circle_hand);
                        }
                        if(news.getHand().contentEquals("0")){
                            handTv.setVisibility(View.INVISIBLE);
                        }else {
                            handTv.setText(news.getHand());
                            handTv.setVisibility(View.VISIBLE);
                        }
                        // Keeps the first six related items and moves the rest to newsListMore.
                        // Example: 10 items leaves 6 shown and 4 parked, and the more button then
                        // appends the 4 and hides itself. With six or fewer items no listener is
                        // set.
                        ArrayList<Object> data = JsonUtils.getNewsList(response, "related_list");
                        newsList.addAll(data);
                        if (newsList.size() > 6) {
                            int oldSize = newsList.size();
                            for (int i = 6; i < newsList.size(); i++) {
                                newsListMore.add(newsList.get(i));
                            }
                            newsList.subList(6, oldSize).clear();
                            moreButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    moreButton.setVisibility(View.GONE);
                                    newsList.addAll(newsListMore);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // Both adapters are refreshed after a 1000 ms delay instead of at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                               adapter.notifyDataSetChanged();

                            }
                        },1000);
                        commentList.addAll(JsonUtils.getNewsList(response,"comment_list"));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapterComment.notifyDataSetChanged();

                            }
                        },1000);
                        // Resets the sort tabs to "hand" and sets their listeners again.
                        initCommentOrderButton();
                        // Samples the comment divider's position after 1200 ms, later than the
                        // delayed adapter refreshes that change the layout.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int location[] = new int[2];
                                        commentLine.getLocationOnScreen(location);
                                        commentY = location[1];
                                    }
                                });

                            }
                        },1200);
                        // Share dialog: chat and timeline go through shareUrlCircle, the copy
                        // listener opens the share URL in a browser and the system listener sends
                        // plain text through a chooser.
                        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareDialog shareDialog = new ShareDialog();
                                shareDialog.setWechatListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                                        try {
                                            Uri uri = Uri.parse(news.getShareUrl());
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                shareDialog.setSystemListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent textIntent = new Intent(Intent.ACTION_SEND);
                                        textIntent.setType("text/plain");
                                        textIntent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + news.getShareUrl());
                                        startActivity(Intent.createChooser(textIntent, "ھەمبەھىرلەش"));

                                    }
                                });
                                shareDialog.show(getSupportFragmentManager());
                            }
                        });
                        // Footer ads are merged only when cached ad JSON exists, the related list
                        // is not empty, the catid extra is not 2017 and the item allows footer
                        // ads; positions are counted against the six visible items.
                        if (!adsString.equals("") && newsList.size() > 0 && getIntent().getIntExtra("catid",0) !=2017&&news.getFooterElanStatus()) {
                            setAds(adsString,0,newsList.size());
                        }
                        // Records the id once in the app-wide viewed list.
                        if(!NurApplication.viewNewsList.contains(NewsShowActivityNew.this.id)){
                            NurApplication.viewNewsList.add(NewsShowActivityNew.this.id);
                        }
                        // Builds a summary of the item and stores it in the cached read history on
                        // a background thread.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    News newsHome = new News();
                                    newsHome.setTitle(news.getTitle());
                                    newsHome.setTitleImage(new String[]{news.getShareImage()});
                                    newsHome.setCommentCount(Integer.parseInt(news.getComment()));
                                    newsHome.setId(NewsShowActivityNew.this.id);
                                    newsHome.setTime(news.getTime());

                                    // The history is a list of News, newest first; an entry
                                    // already present by News.equals is not moved. Past 100
                                    // entries it is cut to the first 99, so 100 stored plus this
                                    // one keeps 99. Any failure, such as a non-numeric comment
                                    // count, is swallowed.
                                    ArrayList<News> read = (ArrayList<News>) mCache.getAsObject("readNews");
                                    if(read==null){
                                        read = new ArrayList<>();
                                    }
                                    if(!read.contains(newsHome)){
                                        read.add(0,newsHome);
                                        if (read.size() > 100) {
                                            read = new ArrayList<>(read.subList(0, 99));
                                        }
                                        mCache.put("readNews", read);
                                    }
                                }catch (Exception e){

                                }

                            }
                        });
                        thread.start();


                    }
                    // The pay panel is built only when payStatus is 1 and the response holds pay
                    // data; otherwise it is hidden.
                    if (news!=null&&news.getPayStatus()==1){
                        Pay pay = JsonUtils.getPay(response);
                        if(pay==null){
                            return;
                        }
                        TextView tv_payInfo = (TextView) findViewById(R.id.payInfo);
                        // A positive count shows the supporter text and the avatar row.
                        if(pay.getCount()>0){
                            tv_payInfo.setVisibility(View.VISIBLE);
                            tv_payInfo.setText(pay.getCount() + " كىشى قوللىدى ");
                            findViewById(R.id.payUsers).setVisibility(View.VISIBLE);

                        }else {
                            tv_payInfo.setVisibility(View.INVISIBLE);
                            findViewById(R.id.payUsers).setVisibility(View.GONE);
                        }
                        payLayout.setVisibility(View.VISIBLE);
                        LinearLayout payUsers = (LinearLayout)findViewById(R.id.payUsers);

                        // At most eight avatars are added.
                        for (int i = 0; i < pay.getPayUsers().size() && i<8; i++) {
                            View view = View.inflate(NewsShowActivityNew.this, R.layout.layout_pay_user, null);
                            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
                            imageView.setImageURI(((PayUser) pay.getPayUsers().get(i)).getUser().getAvatar());
                            payUsers.addView(view);
                        }

                        // Tapping the avatar row opens PayListActivity for this item.
                        payUsers.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NewsShowActivityNew.this, PayListActivity.class);
                                intent.putExtra("ID", NewsShowActivityNew.this.id);
                                startActivity(intent);
                            }
                        });
                        findViewById(R.id.payNews).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PayDialog payDialog = new PayDialog();
                                // Six slots default to amounts 1 to 6 with fixed labels; priceMap
                                // then overwrites them from the start in its iteration order,
                                // stopping after six. Example: keys "2" and "5" give amounts {2,
                                // 5, 3, 4, 5, 6}. newsPrice starts at the first slot.
                                final int[] payViews = {R.id.pay1, R.id.pay2, R.id.pay3, R.id.pay4, R.id.pay5, R.id.pay6};
                                final int[] moneyint = {1, 2, 3, 4, 5, 6};
                                final String[] moneyString = {"1 rmb", "2 rmb", "3 rmb", "4 rmb", "5 rmb", "6 rmb",};
                                int index = 0;
                                for (String key : pay.getPriceMap().keySet()) {
                                    if (index >= moneyint.length) {
                                        break;
                                    }
                                    moneyint[index] = Integer.parseInt(key);
                                    moneyString[index] = (String) pay.getPriceMap().get(key);
                                    index++;
                                }
                                payDialog.setPayTxt(moneyString);
                                newsPrice = moneyint[0];
                                // Matches the tapped view id against payViews and takes the amount
                                // at the same index; an unknown id leaves newsPrice unchanged.
                                payDialog.setItemChildClickListener(i -> {

                                    for (int j = 0; j < moneyint.length; j++) {
                                        if (i == payViews[j]) {
                                            newsPrice = moneyint[j];
                                        }
                                    }

                                });
                                payDialog.setWechatListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Shows a loading dialog, places the order with the chosen
                                        // amount, then closes the picker.
                                        loadingDialog();
                                        toInFavorOf(newsPrice, "wechat");
                                        payDialog.close();
                                    }
                                });
                                payDialog.setAlipayListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingDialog();
                                        toInFavorOf(newsPrice, "alipay");
                                        payDialog.close();
                                    }
                                });
                                payDialog.show(getSupportFragmentManager());
                            }
                        });
                    }else {
                        payLayout.setVisibility(View.GONE);
                    }
                }else {
                    Toasty.normal(NewsShowActivityNew.this,message.getTitle(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows one header banner from the "news_view_header" ads and moves on to the next banner for
     * the next opening, tracked by two preferences. Any JSON error is caught and leaves the banner
     * as it was.
     */
    private  void getAdvertising(){
        try {
            JSONObject object = new JSONObject(adsString);
            JSONArray jsonArray = object.getJSONArray("news_view_header");
            // An empty ad array returns before simple or the banner are touched.
            if(jsonArray.length()<=0){
                return;
            }
            simple.clear();
            for (int i=0;i<jsonArray.length();i++){
                AdSimple adSimple = new AdSimple();
                adSimple.setTel(jsonArray.getJSONObject(i).getString("tel"));
                adSimple.setTitle(jsonArray.getJSONObject(i).getString("title"));
                adSimple.setUrl(jsonArray.getJSONObject(i).getString("url"));
                adSimple.setOpenType(jsonArray.getJSONObject(i).getString("open_type"));
                adSimple.setPic(jsonArray.getJSONObject(i).getString("pic"));
                simple.add(adSimple);
            }

            // imageIndex counts from 1 to the ad count and imagePosition is the 0-based slot; the
            // modulo keeps the slot in range if the list shrank. Example with 3 ads: openings show
            // slots 0, 1 and 2, and on the third the index equals 3, so both reset to 1 and 0.
            int imageIndex=PreferencesUtils.getInt(mActivity,"imageIndex",1);
            int imagePosition =PreferencesUtils.getInt(mActivity,"imagePosition",0) % jsonArray.length();
            if (this.simple.size()>0){
                advertisingIv.setVisibility(View.VISIBLE);
            }
            advertisingIv.setImageURI(this.simple.get(imagePosition).getPic());

            // Links accepted by LinkUtils.isNurLinks open inside the app with the ad's author; all
            // others go through openTilUrl.
            advertisingIv.setOnClickListener(v -> {

                if (LinkUtils.isNurLinks(this.simple.get(imagePosition).getUrl())) {
                    LinkUtils.openUrl(mActivity, this.simple.get(imagePosition).getUrl(),
                            this.simple.get(imagePosition).getAuthor());
                } else LinkUtils.openTilUrl(mActivity, this.simple.get(imagePosition));
            });
            // 轮换到下一张广告图
            int nextIndex;
            int nextPosition=0;
            if (imageIndex==jsonArray.length()){
                nextIndex=1;
            }else {
                nextIndex=imageIndex+1;
                nextPosition=imagePosition+1;
            }
            PreferencesUtils.putInt(mActivity,"imageIndex",nextIndex);
            PreferencesUtils.putInt(mActivity,"imagePosition",nextPosition);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the like; the server returns the new count and the user's status, which replace the
     * icon and the counter.
     */
    private void handInfo() {
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "news_hand").addParams("id", id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ServerMessage message = JsonUtils.getServerMessage(response);
                if (message != null) {
                    if (message.getStatus().equals("normal")) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String count = json.getString("count");
                            String status = json.getString("status");
                            // status "1" shows the liked icon, and a count of "0" hides the
                            // counter.
                            if(status.equals("1")){
                                handIv.setImageResource(R.mipmap.hand_blue);
                            }else{
                                handIv.setImageResource(R.mipmap.circle_hand);
                            }
                            if(count.contentEquals("0")){
                                handTv.setVisibility(View.GONE);
                            }else {
                                handTv.setVisibility(View.VISIBLE);
                            }
                            handTv.setText(count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toasty.normal(NewsShowActivityNew.this, message.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    void toComment(){

        // Commenting needs a login and a bound phone; each missing step redirects instead of
        // opening the dialog.
        if (NurApplication.token.equals("")) {
            Toasty.normal(this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
            startLogin();
            return;
        }
        if (!NurApplication.phone_bind) {
            Toasty.normal(this, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, BindPhoneActivity.class));
            return;

        }
        commentDialog = new CommentDialog();
        commentDialog.isOpen = true;
        // The dialog is seeded with any unsent draft and with the reply hint set by
        // onCommentEvent.
        commentDialog.setContent(CommentContent);
        commentDialog.setHintContent(CommentUserName);
        commentDialog.setPostClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is stored before posting, so after a failed post the text reappears
                // when the dialog is opened again.
                CommentContent = commentDialog.getContent();
                postComment();
            }
        });
        commentDialog.show(getSupportFragmentManager());
    }

    /**
     * Creates a pay order on the server: the id goes in the URL and amount and method in the body.
     * A successful response carries either WeChat pay fields or an Alipay order string.
     */
    void toInFavorOf(int price, String type) {
        OkHttpUtils.post().url(Constants.getUrl() + "&a=news_pay_unifiedorder&id=" + id).addParams("price", price + "").addParams("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();
                ServerMessage message = JsonUtils.getServerMessage(response);
                if (message != null) {
                    if (message.getStatus().equals("normal")) {
                        // WeChat branch: the server's pay fields are copied into a PayReq, and
                        // wechatType "tartuklax" makes onPayEvent show only a toast.
                        if(type.contentEquals("wechat")){
                            String request = message.getTitle();
                            if(request.contentEquals("ئۈندىدار زاكاس چۈشۈرۈش تامام")){
                                Toasty.normal(mActivity,"سەل ساقلاڭ!",Toast.LENGTH_SHORT).show();
                            }
                            PayRequst payRequst = JsonUtils.getPayRequst(response);
                            // A null PayRequst sends nothing.
                            if(payRequst==null){

                            }else {
                                wechatType="tartuklax";
                                PayReq request1 = new PayReq();
                                request1.appId = "YOUR_WECHAT_APP_ID";
                                request1.partnerId = payRequst.getPartnerId();
                                request1.prepayId = payRequst.getPrepayId();
                                request1.packageValue = payRequst.getPackageValue();
                                request1.nonceStr = payRequst.getNonceStr();
                                request1.timeStamp = payRequst.getTimeStamp();
                                request1.sign = payRequst.getSign();
                                api.sendReq(request1);
                            }
                        }else{
                            String request = message.getTitle();
                            if(request.contentEquals("ئالىپاي زاكاس چۈشۈرۈش تامام")){
                                Toasty.normal(mActivity,"سەل ساقلاڭ!",Toast.LENGTH_SHORT).show();
                            }
                            AlipayResult result = JsonUtils.getAlipayResult(response);
                            if (result == null) {
                            } else {
                                // AlipayUtil reports through the callback: "9000" shows a fixed
                                // toast, "6001" the cancel_the_payment string and any other status
                                // the pay_the_wrong string.
                                AlipayUtil.getInstance().pay(mActivity, result.getOrderString(), true, new AlipayUtil.AlipayCallBack() {
                                    @Override
                                    public void callBack(AlipayUtil.PayResult payResult) {
                                        if (payResult.getResultStatus().contentEquals("9000")) {
                                            Toasty.normal(mActivity,"تارتۇقلاش ئوڭۇشلۇق بولدى",Toast.LENGTH_SHORT).show();
                                        } else if (payResult.getResultStatus().contentEquals("6001")) {
                                            Toasty.normal(mActivity, getResources().getString(R.string.cancel_the_payment), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toasty.normal(mActivity, getResources().getString(R.string.pay_the_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }else {
                        Toasty.normal(NewsShowActivityNew.this, message.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                    // A "login" status signs the user out locally by clearing the token and the
                    // stored user, so later checks ask for login.
                    if("login".equals(message.getStatus())){
                        NurApplication.isLogin = false;
                        NurApplication.token = "";
                        PreferencesUtils.putString(NewsShowActivityNew.this, "user", "");
                    }
                }
            }
        });

    }

    /**
     * Same order flow as toInFavorOf but for buying this item; no amount is sent, and a completed
     * payment reloads the page through payRun.
     */
    private void postBuyNews(String type) {
        OkHttpUtils.post().url(Constants.getUrl() + "&a=news_buy_unifiedorder&id=" + id).addParams("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();
                // An empty body returns before parsing.
                if (response == null|| response.isEmpty()) {
                    return;
                }
                ServerMessage message = JsonUtils.getServerMessage(response);
                if (message != null) {
                    if (message.getStatus().equals("normal")) {
                        if(type.contentEquals("wechat")){
                            String request = message.getTitle();
                            if(request.contentEquals("ئۈندىدار زاكاس چۈشۈرۈش تامام")){

                            }
                            PayRequst payRequst = JsonUtils.getPayRequst(response);
                            if(payRequst==null){

                            }else {
                                // "news" makes onPayEvent reload the page after pyUpdateTime ms.
                                wechatType = "news";
                                PayReq request1 = new PayReq();
                                request1.appId = "YOUR_WECHAT_APP_ID";
                                request1.partnerId = payRequst.getPartnerId();
                                request1.prepayId = payRequst.getPrepayId();
                                request1.packageValue = payRequst.getPackageValue();
                                request1.nonceStr = payRequst.getNonceStr();
                                request1.timeStamp = payRequst.getTimeStamp();
                                request1.sign = payRequst.getSign();
                                api.sendReq(request1);
                            }
                        }else{
                            String request = message.getTitle();
                            if(request.contentEquals("ئالىپاي زاكاس چۈشۈرۈش تامام")){

                            }
                            AlipayResult result = JsonUtils.getAlipayResult(response);
                            if (result == null) {
                            } else {
                                AlipayUtil.getInstance().pay(mActivity, result.getOrderString(), true, new AlipayUtil.AlipayCallBack() {
                                    @Override
                                    public void callBack(AlipayUtil.PayResult payResult) {
                                        // On "9000" a loading dialog stays up and payRun is posted
                                        // after the server-given wait.
                                        if (payResult.getResultStatus().contentEquals("9000")) {
                                            if (loadingDialog != null) {
                                                loadingDialog.show();
                                            }
                                            Toasty.normal(mActivity, "سەل ساقلاڭ", Toast.LENGTH_SHORT).show();
                                            handler.postDelayed(payRun, pyUpdateTime);
                                        } else if (payResult.getResultStatus().contentEquals("6001")) {
                                            Toasty.normal(mActivity, getResources().getString(R.string.cancel_the_payment), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toasty.normal(mActivity, getResources().getString(R.string.pay_for_failure), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }else {
                        Toasty.normal(NewsShowActivityNew.this, message.getTitle(), Toast.LENGTH_SHORT).show();
                    }

                    if("login".equals(message.getStatus())){
                        NurApplication.isLogin = false;
                        NurApplication.token = "";
                        PreferencesUtils.putString(NewsShowActivityNew.this, "user", "");
                    }
                }
            }
        });
    }

    /**
     * Amount chosen in the pay panel dialog; set when the dialog opens and on each amount tap.
     */
    private int newsPrice;
    /**
     * Main-thread handler that runs the delayed payRun posts.
     */
    private Handler handler = new Handler();
    /**
     * Reloads the page after payment; commentList is cleared first because request() appends the
     * first comment page. The finally block drops any other queued payRun and cancels the loading
     * dialog.
     */
    private Runnable payRun = new Runnable() {
        @Override
        public void run() {

            try {
                commentList.clear();
                adapterComment.notifyDataSetChanged();
                request();
            } finally {
                handler.removeCallbacks(payRun);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        }
    };

    /**
     * Shows the purchase dialog with the price text only; either payment button starts
     * postBuyNews, shows a loading dialog and closes the picker.
     */
    private void createBottomDialog(String price) {
        NewsPayDialog newsPayDialog = new NewsPayDialog();
        newsPayDialog.setPrice(price + "");
        newsPayDialog.show(getSupportFragmentManager());
        newsPayDialog.setAlipayleListener(v -> {
            postBuyNews("alipay");
            loadingDialog();
            newsPayDialog.close();
        });

        newsPayDialog.setWechatListener(v -> {
                    postBuyNews("wechat");
                    loadingDialog();
                    newsPayDialog.close();
                }
        );
    }

    void initImageList(){
        // Rebuilds imgList from native items of type "image" in body order, so the viewer pages
        // through the images the reader sees; news must already be set.
        imgList.clear();
        for(int i=0;i<news.getNativeContent().size();i++){
            NativeContentItem item = (NativeContentItem) news.getNativeContent().get(i);
            if(item.getType().equals("image")){
               imgList.add(item.getValue());
            }
        }
    }

    private ArrayList<GridMode > gridModes= new ArrayList<>();
    void initTable(){
        // Gathers the grid modes of every native item into gridModes, dropping earlier results.
        gridModes.clear();
        for(int i=0;i<news.getNativeContent().size();i++){
            NativeContentItem item = (NativeContentItem) news.getNativeContent().get(i);
            gridModes.addAll(item.getGridModes());
        }
    }

    void setNativeContentRecycler(){
        // Binds native items to a multi-type adapter with text, image, iframe and player
        // delegates, each of which accepts its own item type; contentTextSize and imgList must be
        // ready first.
        final RecyclerView rv_native_content = (RecyclerView)findViewById(R.id.rv_native_content);
        rv_native_content.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rv_native_content.setNestedScrollingEnabled(false);
        final MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<>(this,news.getNativeContent());
        adapter.addItemViewDelegate(new NativeItemText(contentTextSize));
        adapter.addItemViewDelegate(new NativeItemImage(imgList));
        adapter.addItemViewDelegate(new NativeItemIframe());
        NativeItemPlayer playerViewDelegate = new NativeItemPlayer();
        // When a video starts, each attached child holding an ad player has that player hidden and
        // stopped; getChildAt sees only attached children, the null checks skip the rest and
        // errors are swallowed.
        playerViewDelegate.setStartVideoListener(new MyJZVideoPlayerNew.StartVideoListener() {
            @Override
            public void onStart() {
                            try {
                                if (rv_native_content!=null){
                                    for (int i=0;i<news.getNativeContent().size();i++){
                                        if (rv_native_content!=null&&rv_native_content.getChildAt(i)!=null&&rv_native_content.getChildAt(i).findViewById(R.id.playerAdLayout)!=null){
                                            View AdLayout = rv_native_content.getChildAt(i).findViewById(R.id.playerAdLayout);
                                            if (AdLayout!=null){
                                                VideoView videoView = (VideoView) AdLayout.findViewById(R.id.ad_video_view);
                                                if(videoView!=null){
                                                    AdLayout.setVisibility(View.GONE);
                                                    videoView.stopPlayback();
                                                }
                                            }
                                        }
                                    }
                                }
                            }catch (Exception e){

                            }

            }

        });

        adapter.addItemViewDelegate(playerViewDelegate);
        rv_native_content.setAdapter(adapter);
        // After 500 ms the container's minimum height drops to 0 so it can shrink to its content.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.rl_nativeLayout).setMinimumHeight(0);
            }
        },500);

    }

    /**
     * 加载框
     */
    void loadingDialog(){
        // Each call builds a new LoadingDialog and keeps only the newest in the field, which the
        // network callbacks then cancel.
        try {
            loadingDialog = new LoadingDialog.Builder(this).create();
            loadingDialog.show();
        }catch (Exception e){
        }
    }
    void postComment() {
        // Posts a comment or reply: comment_id is "" for a top-level comment and the CommentEvent
        // id for a reply.
        OkHttpUtils.post().url(Constants.getUrl() + "&a=news_comment_post")
                .addParams("access_token", NurApplication.token)
                .addParams("id", id)
                .addParams("content", CommentContent + "")
                .addParams("comment_id", CommentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(loadingDialog!=null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if(loadingDialog!=null) {
                    loadingDialog.cancel();
                }
                Loger.i("--commentpost--",response);
                ServerMessage message = JsonUtils.getServerMessage(response);
                if(message!=null){
                    if(message.getStatus().equals("normal")) {
                        Toasty.normal(NewsShowActivityNew.this,message.getTitle(),Toast.LENGTH_SHORT).show();
                        // On success the dialog closes and the draft is cleared; on any other
                        // status the draft stays in CommentContent.
                        if(commentDialog!=null){
                            commentDialog.close();
                        }
                        CommentContent = "";
                    }else{
                        Toasty.normal(NewsShowActivityNew.this,message.getTitle(),Toast.LENGTH_SHORT).show();
                    }
                    if("login".equals(message.getStatus())){
                        NurApplication.isLogin = false;
                        NurApplication.token = "";
                        PreferencesUtils.putString(NewsShowActivityNew.this, "user", "");
                    }
                }
            }
        });

    }
    /**
     * Inserts footer ads from json into newsList; only category 2017 ads are used. A position from
     * oldSize up to the list size inserts there, and a position at or past the current size
     * appends. For small and normal images, a String first item with position 1 moves the insert
     * to 2.
     */
    void setAds(final String json,int oldSize,int size){
        ArrayList<Object> ads = JsonUtilsAd.getfooterAdList(json);
        int length=newsList.size();
        for(int i=0;i<ads.size();i++){
            if(ads.get(i) instanceof AdSmalImage){
                AdSmalImage adSmalImage = (AdSmalImage) ads.get(i);
                // Copies any stored index for this position key into admap.
                if(NurApplication.adIndexMap.get("show2017_"+adSmalImage.getPosition())!=null) {
                    int indext = NurApplication.adIndexMap.get("show2017_" + adSmalImage.getPosition());
                    admap.put("show2017_"+adSmalImage.getPosition(),indext);
                }
                // Example: with six items, an ad at position 3 goes before the fourth item and one
                // at position 9 is appended.
                if(adSmalImage.getCatId()==2017&&adSmalImage.getPosition() >= oldSize && adSmalImage.getPosition()<newsList.size()) {
                    if(newsList.get(0) instanceof String&&adSmalImage.getPosition()==1){
                        newsList.add(adSmalImage.getPosition() + 1, adSmalImage);
                    }else{
                        newsList.add(adSmalImage.getPosition(), adSmalImage);
                    }
                }
                if (adSmalImage.getCatId()==2017&&adSmalImage.getPosition() >= newsList.size()) {
                    newsList.add(adSmalImage);
                }
            }else if(ads.get(i) instanceof AdNormalImg){
                AdNormalImg adSmalImage = (AdNormalImg) ads.get(i);
                if(NurApplication.adIndexMap.get("show2017_"+adSmalImage.getPosition())!=null) {
                    int indext = NurApplication.adIndexMap.get("show2017_" + adSmalImage.getPosition());
                    admap.put("show2017_"+adSmalImage.getPosition(),indext);
                }
                if(adSmalImage.getCatId()==2017&&adSmalImage.getPosition() >= oldSize && adSmalImage.getPosition()<newsList.size()) {
                    if(newsList.get(0) instanceof String&&adSmalImage.getPosition()==1){
                        newsList.add(adSmalImage.getPosition() + 1, adSmalImage);
                    }else{
                        newsList.add(adSmalImage.getPosition(), adSmalImage);
                    }
                }
                if (adSmalImage.getCatId()==2017&&adSmalImage.getPosition() >= newsList.size()) {
                    newsList.add(adSmalImage);
                }
            }else  if(ads.get(i) instanceof AdBigImg){
                AdBigImg adSmalImage = (AdBigImg) ads.get(i);
                adSmalImage.isNewsPage=true;
                if(NurApplication.adIndexMap.get("show2017_"+adSmalImage.getPosition())!=null) {
                    int indext = NurApplication.adIndexMap.get("show2017_" + adSmalImage.getPosition());
                    admap.put("show2017_"+adSmalImage.getPosition(),indext);
                    Loger.e("qqqqqq","add admap"+admap.size());

                }
                if(adSmalImage.getCatId()==2017&&adSmalImage.getPosition() >= oldSize && adSmalImage.getPosition()<newsList.size()) {
                    if(newsList.get(0) instanceof String && adSmalImage.getPosition()==1){
                        newsList.add(adSmalImage.getPosition(), adSmalImage);
                    }else{
                        newsList.add(adSmalImage.getPosition(), adSmalImage);
                    }
                }
                if (adSmalImage.getCatId()==2017&&adSmalImage.getPosition() >= newsList.size()) {
                    newsList.add(adSmalImage);
                }
            }
        }
        // Each remembered index is stored back one lower, so "show2017_3" at 5 becomes 4; the
        // adapter refresh sits inside this loop, so an empty admap means no refresh here.
        for(Map.Entry<String, Integer> entry : admap.entrySet()){
            Loger.e("qqqqqq",entry.getKey()+">"+entry.getValue());
            NurApplication.adIndexMap.put(entry.getKey(),entry.getValue()-1);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * If the target's screen y already lies within the scroll view's height, scrolls to the top;
     * otherwise smooth-scrolls to the target's top in its parent. Posted so positions are read
     * after layout.
     */
    void scrollComment(final ScrollView scroll, final View view) {
        scroll.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                int location1[] = new int[2];
                view.getLocationOnScreen(location);
                scroll.getLocationOnScreen(location1);
                int offset = location[1] - scroll.getMeasuredHeight();
                Loger.e("location[1]sc",scroll.getTop()+"");
                Loger.e("location[1]",location[1]+"");
                Loger.e("view.getTop()",view.getTop()+"");
                Loger.e("getMeasuredHeight",scroll.getMeasuredHeight()+"");
                if(location[1]<scroll.getMeasuredHeight()){
                    scroll.fullScroll(ScrollView.FOCUS_UP);
                }else {
                        scroll.smoothScrollTo(0, view.getTop());
                }

            }
        });
    }
    void regToWeixin() {
        // Creates and registers the WeChat API client used for sharing and paying; onDestroy
        // detaches it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    private void shareUrlCircle(int direction) {
        // Loads the share image as a 100×100 thumbnail and sends a web page message only when it
        // arrives, so a failed load sends nothing.
        ImageSize imageSize = new ImageSize(100, 100);
        imageLoader.loadImage(news.getShareImage(), imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = news.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = news.getTitle();
                msg.description = news.getTitle();
                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in ms tags the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Direction 0 keeps the timeline scene, 1 picks a chat session and 2 favourites.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (direction == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (direction == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // The loading dialog shown here is cancelled in the complete, cancel and failure
                // callbacks.
                loadingDialog();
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


        });

    }
    /**
     * Selects the "hand" tab and wires both tabs. The first tap on the time tab after "hand"
     * switches to the time sort with the current direction; each later tap flips between "new" and
     * "old" and updates label and arrow. Example: tap time gives "new", tap again gives "old",
     * then hand and time again gives "old".
     */
    void initCommentOrderButton(){
        final TextView commentTimetxt = (TextView)findViewById(R.id.commentfortime);
        final TextView commentHandtxt = (TextView)findViewById(R.id.commentforhand);
        final ImageView commentDirectionImg = (ImageView) findViewById(R.id.commentDirection);
        commentDirectionImg.setColorFilter(SkinCompatResources.getColor(this,R.color.newsShow_selection_tab_text));
        commentHand = "hand";
        commentHandtxt.setTextColor(SkinCompatResources.getColor(this,R.color.newsShow_selection_tab_text));
        commentTimetxt.setTextColor(SkinCompatResources.getColor(this,R.color.newsShow_tab_text));
        // The arrow is tinted twice; this second, unselected tint is the one that stays.
        commentDirectionImg.setColorFilter(SkinCompatResources.getColor(this,R.color.newsShow_tab_text ));
        commentDefultOrder = commentHand;
        commentHandtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentHand = "hand";
                commentHandtxt.setTextColor(SkinCompatResources.getColor(NewsShowActivityNew.this,R.color.newsShow_selection_tab_text));
                commentTimetxt.setTextColor(SkinCompatResources.getColor(NewsShowActivityNew.this,R.color.newsShow_tab_text));
                commentDirectionImg.setColorFilter(SkinCompatResources.getColor(NewsShowActivityNew.this,R.color.newsShow_tab_text));
                commentDefultOrder = commentHand;
                refreshComment();
            }
        });
        commentTimetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentHandtxt.setTextColor(SkinCompatResources.getColor(NewsShowActivityNew.this,R.color.newsShow_tab_text));
                commentTimetxt.setTextColor(SkinCompatResources.getColor(NewsShowActivityNew.this,R.color.newsShow_selection_tab_text));
                commentDirectionImg.setColorFilter(SkinCompatResources.getColor(NewsShowActivityNew.this,R.color.newsShow_selection_tab_text));

                if(commentHand.equals("hand")){
                    commentHand = "";
                }else {
                    if(commentTimeOrder.equals("new")){
                        commentTimeOrder = "old";
                        commentTimetxt.setText("كونا ئىنكاس");
                        commentDirectionImg.setImageResource(R.mipmap.direction_down);
                    }else {
                        commentTimeOrder = "new";
                        commentTimetxt.setText("يېڭى ئىنكاس");
                        commentDirectionImg.setImageResource(R.mipmap.direction_up);
                    }
                }
                commentDefultOrder = commentTimeOrder;
                refreshComment();
            }
        });
    }



    void refreshComment(){
        // Reloads page 1 in the current order and replaces the list, so later load-more continues
        // from page 2; a failure leaves the list as it was.
        page = 1;
        Loger.e("comment--",commentDefultOrder+"--"+page);

        OkHttpUtils.get().url(Constants.getUrl()).addParams("a","news_comment_list_v3").addParams("id", id).addParams("page",page+"").addParams("ord", commentDefultOrder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                commentList.clear();
                commentList.addAll(JsonUtils.getNewsList(response,"comment_list"));
                adapterComment.notifyDataSetChanged();
            }
        });
    }


    public boolean inCustomView() {
        // True while a full-screen video view from the WebView is shown.
        return (mCustomView != null);
    }
    public void hideCustomView() {
        // Removes the full-screen view and forces portrait.
        myChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is enforced on resume unless full-screen video has requested landscape.
        if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // MobclickAgent session tracking, paired with onPause.
        MobclickAgent.onResume(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops all JZ players when the screen is left.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Cleanup: EventBus unregister, API detach, then destroying WebViews that are direct children
     * of the native container or of the native RecyclerView. Any error, including news being null,
     * ends the cleanup silently.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Loger.e("--webview","destroy");
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
        try {
            if(api!=null){
                api.detach();
            }
            try {
                ViewGroup view = (ViewGroup) findViewById(R.id.native_content);
                for(int i = 0;i<view.getChildCount();i++) {
                    View child = view.getChildAt(i);
                    if (child instanceof WebView) {
                        WebView wv = (WebView) child;
                        wv.destroy();
                    }
                }
            }catch (Exception e){

            }

            RecyclerView rv_native_content = (RecyclerView)findViewById(R.id.rv_native_content);
            if(rv_native_content!=null){
                for(int i=0;i<news.getNativeContent().size();i++){
                    if(rv_native_content.getChildAt(i)!=null){
                        View child = rv_native_content.getChildAt(i);
                        if(child instanceof  WebView){
                            WebView wv = (WebView)child;
                            wv.destroy();
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Loger.e("******",keyCode+"_"+event);
        // The back key is handled in this order: share panel, web full-screen video, JZ player
        // back handling, then finish; other keys return false.
        if(keyCode==KeyEvent.KEYCODE_BACK){

            if(shareLayout.getVisibility()==View.VISIBLE){
                mask.startAnimation(animation0);
                mask.setVisibility(View.GONE);
                shareLayout.startAnimation(animationDown);
                shareLayout.setVisibility(View.GONE);
                return true;
            }
            if(inCustomView()){
                hideCustomView();
                return true;
            }
            if(JZVideoPlayer.backPress()){

                return true;
            }

            finish();
        }
        return false;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Sets the reply target from the event and opens the dialog; the hint is the user name
        // followed by a fixed label.
        CommentId = event.commentId;
        CommentUserName = event.userName+" : ئىنكاس";
        toComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // WeChat payment result: after toInFavorOf only a toast; after a purchase, a loading
        // dialog and a reload after pyUpdateTime ms.
        if(wechatType.contentEquals("tartuklax")){
            Toasty.normal(mActivity,"تارتۇقلاش ئوڭۇشلۇق بولدى",Toast.LENGTH_SHORT).show();
        }else{
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            Toasty.normal(mActivity,"سەل ساقلاڭ",Toast.LENGTH_SHORT).show();
            handler.postDelayed(payRun,pyUpdateTime);
        }
    }

    /**
     * 点击打开客服电话
     */
    private void toPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // errors are swallowed.
        try {
            if (!phoneNumber.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    private FileCache fileCache;

    private void downloadImage(String url) {

        // Downloads the image, copies the cached file into the FileCache directory as a
        // ms-timestamped .jpg and broadcasts a media scan so galleries see it; the cancel and
        // error callbacks do nothing.
        fileCache = new FileCache(mActivity);

        Sketch.with(mActivity).download(url, new DownloadListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted(DownloadResult result) {
                try {
                    File file = result.getDiskCacheEntry().getFile();
                    File newFile = new File(fileCache.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                    if (FileUtils.copyfile(file, newFile, true)) {
                        Toasty.normal(mActivity, "NurPhoto\nھۆججەت قىسقۇچىغا ساقلاندى").show();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(newFile));
                        sendBroadcast(intent);
                    } else {
                        Toasty.normal(mActivity, "ساقلاشتا مەسلە كۆرۈلدى ، قايتا سىناڭ").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCanceled(CancelCause cause) {

            }

            @Override
            public void onError(ErrorCause cause) {

            }
        }).commit();

    }

    /**
     * True while the episode grid is clipped to two rows.
     */
    boolean shrinked;

    private void showEpisodes() {
        // Lays out the first episode group in rows of four, 50 dp each, with a 1 dp separator
        // after a row. Example: 6 episodes gives two rows, the loop breaks after the second (size
        // below 9) without a separator and the more control hides. With 10 episodes three rows are
        // drawn and shrinkEpisodes clips to 101 dp.
        epsLyt.removeAllViews();

        final ArrayList<NewsEpisode> episodes = news.getRelatedEps().get(0).getEpisodes();
        LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 50));
        int index = 0;
        int size = episodes.size();
        for (int i = 0; i < size; i += 4, index++) {
            View view = LayoutInflater.from(this).inflate(R.layout.episodes_row_lyt, null);

            view.findViewById(R.id.iv_more).setVisibility(View.GONE);
            // j % 4 + 1 picks slot 1 to 4 within the row; in a short last row the unused slots
            // keep their inflated content.
            for (int j = i; j < i + 4; j++) {
                if (j >= episodes.size())
                    break;
                ((TextView) view.findViewById(getResources().getIdentifier("tv_label_" + (j % 4 + 1), "id", getPackageName()))).setText(episodes.get(j).getLabel());
                ((TextView) view.findViewById(getResources().getIdentifier("tv_name_" + (j % 4 + 1), "id", getPackageName()))).setText(episodes.get(j).getName());
                LinearLayout ll = (LinearLayout) view.findViewById(getResources().getIdentifier("lyt_ep_" + (j % 4 + 1), "id", getPackageName()));
                ll.setTag(episodes.get(j).getId());
                // Each slot carries its episode id as a tag and opens it on tap.
                ll.setOnClickListener(v -> openEpisode((String) v.getTag()));
            }
            epsLyt.addView(view, lytParams);

            // Below nine episodes at most two rows are drawn, which holds up to eight.
            if (size < 9 && index > 0)
                break;

            View sep = new View(this);
            if(NurApplication.isSkinNightforNew){
                sep.setBackgroundColor(SkinCompatResources.getColor(mActivity ,R.color.lyt_eps_sep));
            }else{
                sep.setBackgroundColor(getResources().getColor(R.color.lyt_eps_sep));
            }
            LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            epsLyt.addView(sep, sepParams);
        }

        // More than eight episodes start clipped; otherwise the expand control is hidden.
        if (size > 8)
            shrinkEpisodes();
        else
            findViewById(R.id.lyt_eps_more).setVisibility(View.GONE);
    }

    private void shrinkEpisodes() {
        // 101 dp fits two 50 dp rows plus one 1 dp separator.
        LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 101));
        epsLyt.setLayoutParams(lytParams);
        epsArrow.setImageResource(R.mipmap.down_eps);
        shrinked = true;
    }

    private void showAllEpisodes() {
        // wrap_content lets every row show.
        LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        epsLyt.setLayoutParams(lytParams);
        epsArrow.setImageResource(R.mipmap.up_eps);
        shrinked = false;
    }

    private void showAll(int index) {
        // Shows the episode at 1-based index in the limit row, then appends rows of four starting
        // at that index, each preceded by a separator. Example: index 5 shows episodes[4], then
        // rows with 5 to 8 and 9 to 12.
        final ArrayList<NewsEpisode> episodes = news.getRelatedEps().get(0).getEpisodes();

        final NewsEpisode limit = episodes.get(index - 1);
        limitArrow.setVisibility(View.GONE);

        limitLabel.setVisibility(View.VISIBLE);
        limitLabel.setText(limit.getLabel());

        limitName.setText(limit.getName());

        limitEp.setTag(limit.getId());
        limitEp.setOnClickListener(v -> openEpisode((String) v.getTag()));

        LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 50));

        int size = episodes.size();
        for (int i = index; i < size; i += 4) {

            View sep = new View(this);
            if(NurApplication.isSkinNightforNew){
                sep.setBackgroundColor(SkinCompatResources.getColor(mActivity ,R.color.lyt_eps_sep));
            }else{
                sep.setBackgroundColor(getResources().getColor(R.color.lyt_eps_sep));
            }
            LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            epsLyt.addView(sep, sepParams);

            View view = LayoutInflater.from(this).inflate(R.layout.episodes_row_lyt, null);

            view.findViewById(R.id.iv_more).setVisibility(View.GONE);

            for (int j = i; j < i + 4; j++) {
                if (j >= episodes.size())
                    break;
                ((TextView) view.findViewById(getResources().getIdentifier("tv_label_" + (j % 4 + 1), "id", getPackageName()))).setText(episodes.get(j).getLabel());
                ((TextView) view.findViewById(getResources().getIdentifier("tv_name_" + (j % 4 + 1), "id", getPackageName()))).setText(episodes.get(j).getName());
                LinearLayout ll = (LinearLayout) view.findViewById(getResources().getIdentifier("lyt_ep_" + (j % 4 + 1), "id", getPackageName()));
                ll.setTag(episodes.get(j).getId());
                ll.setOnClickListener(v -> openEpisode((String) v.getTag()));
            }
            epsLyt.addView(view, lytParams);
        }
    }

    private void openEpisode(String id) {
        // Opens the episode as a new instance of this activity; catid is put as a String, so
        // getIntExtra("catid", 0) there returns the default 0.
        Intent intent = new Intent(this, NewsShowActivityNew.class);
        intent.putExtra("id", id);
        intent.putExtra("catid", "");
        startActivity(intent);
    }

    class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Mirrors load progress into webProgress, animated from Nougat on; at 100 the bar
            // hides.
            super.onProgressChanged(view, newProgress);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webProgress.setProgress(newProgress,true);
            }else{
                webProgress.setProgress(newProgress);
            }
            if (newProgress == 100) {
                webProgress.setVisibility(View.INVISIBLE);
            } else {
                webProgress.setVisibility(View.VISIBLE);
            }

        }

        // 视频加载时进程loading
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Poster bitmap shown for a web video before it plays.
            Bitmap defaultVideoPoster = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.video_poster);
            return defaultVideoPoster;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // Tells WebView the new view is hidden at once, since only one full-screen view is
                // kept.
                callback.onCustomViewHidden();
                return;
            }
            // Saves UI visibility and orientation for onHideCustomView, then puts the view over
            // the whole decor with fixed system UI flags in landscape.
            mCustomView = view;
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = getRequestedOrientation();
            mCustomViewCallback = callback;

            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
            // Restores what onShowCustomView saved and reports the view hidden;
            // mCustomViewCallback must still be set here.
            mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }
    /**
     * Methods called from page scripts under the name show_news; WebView runs them on its own
     * thread, not the main thread.
     */
    public class MyJavascript {
        @JavascriptInterface
        public void openLink(final String url) {
            if(url.equals("")){
                return;
            }
            try{
                if(url.contains("uqurid")) {
                    UrlUtil.UrlEntity entity = UrlUtil.parse(url);
                    if (entity.params.containsKey("uqurid")) {
                        OkHttpUtils.get().url(Constant.uqurUrl).addParams("a", "show").addParams("info_id", "" + entity.params.get("uqurid")).build().execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                if (serverMessage == null || !serverMessage.getStatus().equals("normal")) {
                                    return;
                                }
                                try {
                                    String show_type = JsonUtils.getStringByTag(response, "show_type");
                                    if (show_type.equals("")) {
                                        return;
                                    }
                                    // show_type maps to a list type and its intent; a null intent
                                    // opens nothing.
                                    String listType = ListTypeUtils.getListType(show_type);
                                    Intent intent = ListTypeUtils.getOpenIntent(listType, NewsShowActivityNew.this);
                                    if (intent != null) {
                                        intent.putExtra("info_id", entity.params.get("uqurid"));
                                        intent.putExtra("list_type", listType);
                                        startActivity(intent);
                                    }
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }
                        });
                        return;
                    }
                }
            }catch (Exception e){

            }
            String address = url;
            if(!address.contains("http")){
                address = "http://"+address;
            }
            Uri uri = Uri.parse(address);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
        @JavascriptInterface
        public void openImage(String url) {
            // Opens the photo viewer with the whole imgList and the tapped src as the start image.
            Intent intent = new Intent(NewsShowActivityNew.this, PhotoViewActivity.class);
            intent.putExtra("list", imgList);
            intent.putExtra("target", url);
            intent.putExtra("from","news");
            startActivity(intent);
        }
    }





    /**
     * Handles navigation, font injection and certificate errors for the WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for every URL, so the WebView never navigates on its own: uqurid links
            // are resolved through the server and all others go to an external app; errors are
            // swallowed.
            try{

                if(url.contains("uqurid")) {
                    UrlUtil.UrlEntity entity = UrlUtil.parse(url);
                    if (entity.params.containsKey("uqurid")) {
                        OkHttpUtils.get().url(Constant.uqurUrl).addParams("a", "show").addParams("info_id", "" + entity.params.get("uqurid")).build().execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                if (serverMessage == null || !serverMessage.getStatus().equals("normal")) {
                                    return;
                                }
                                try {
                                    String show_type = JsonUtils.getStringByTag(response, "show_type");
                                    if (show_type.equals("")) {
                                        return;
                                    }
                                    String listType = ListTypeUtils.getListType(show_type);
                                    Intent intent = ListTypeUtils.getOpenIntent(listType, NewsShowActivityNew.this);
                                    if (intent != null) {
                                        intent.putExtra("info_id", entity.params.get("uqurid"));
                                        intent.putExtra("list_type", listType);
                                        startActivity(intent);
                                    }
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }
                        });
                    }
                }else{
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }catch (Exception e){

            }
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset to 1 at the start of every page load.
            shouldUrlCount = 1;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Loger.e("--webview","onPageFinished");

            int shouldUrlCountp = shouldUrlCount;
            try {
                if (news.getIsLink() == 1) {
                    view.loadUrl("javascript:" +
                            "!" +
                            "function(){" +
                            "s=document.createElement('style');" +
                            "s.innerHTML=\"" +
                            "@font-face{" +
                            "font-family:ALKATIP;" +
                            "src:url" +
                            "('**injection**/font/" + NurApplication.fontName + ".ttf');}" +
                            "*{" +
                            "font-family:ALKATIP !important;" +
                            "}" +
                            "\";" +
                            "document.getElementsByTagName('head')[0].appendChild(s);" +
                            "document.getElementsByTagName('body')[0].style.fontFamily = \"ALKATIP\";" +
                            "}()");
                }
            }catch (Exception e){
            }
            LinearLayout layout_webView = (LinearLayout)findViewById(R.id.layout_webView);
            // Gives the WebView container a minimum height of 10 once a page finishes.
            layout_webView.setMinimumHeight(10);

            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);

            try {
                if (news.getIsLink() != 1)
                    return response;
                Loger.i("webview","load intercept request:"+url);
                if (url == null||!url.contains("**injection**/"))
                    return response;
                String fname=url.substring(url.indexOf("**injection**/")+14, url.length());
                response=new WebResourceResponse("application/x-font-ttf", "UTF8", getAssets().open(fname));
                Loger.i("webview", ":"+fname);
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            return response;
        }

        /**
         * 证书错误时取消加载
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Loger.e("--webviewSslError",""+error);
            handler.cancel();
        }
    }


}
