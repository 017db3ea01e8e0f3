/*
 * Shows one news article, fetched by the "id" intent extra, and everything around it. onCreate
 * picks the day or night layout, finds the views, sets up the share sheet and the WebView, and
 * then requests "news_show". The response fills an HTML template from assets, which is loaded into
 * the WebView. It also fills the header, appends related items and footer ads to the list backing
 * the RecyclerView, and saves a summary to a read-history cache on a worker thread. The back key
 * first closes the share sheet, then leaves full-screen video, and only then finishes. Full-screen
 * video state lives in the mCustomView fields, shared by MyChromeClient, inCustomView and
 * hideCustomView.
 */
package cn.dalmevo.reader.News;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.Line;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.Model.NewsShow;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.UserPageActivity;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.AssetsUtils;
import cn.dalmevo.reader.Utils.ImgUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.MemoryTool;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Most click handlers that use the article are attached before the request, and read the news and
 * userID fields later; the share button is wired only once the article has parsed.
 */
public class NewsShowActivity extends BaseSupportActivity {
    ListAdapter adapter;
    WebView webView;
    RecyclerView recyclerView;
    LoadingDialog loadingDialog;
    /**
     * Starts as the raw asset template and is rewritten in place by each placeholder replace once
     * the article arrives, so it ends up as the page handed to the WebView.
     */
    String content = "";
    /**
     * Null until the news_show response parses; handlers that read it before then depend on their
     * try blocks or on the share button not yet being wired.
     */
    NewsShow news;
    private IWXAPI api;
    ImageLoader imageLoader;
    MyChromeClient myChromeClient;
    FrameLayout video_fullView;
    TextView title;
    TextView source;
    SimpleDraweeView avatar;
    TextView userName;
    TextView time;
    TextView toComment;
    View lComment;
    ImageView fav;
    TextView commentCount;
    /**
     * Read from the "id" intent extra; the same value keys the favorite toggle, the comment
     * screens, the viewed list and the read-history entry.
     */
    String id = "";
    View loading, mask, shareLayout;
    /**
     * The same list object is given to ListAdapter, so every add here is followed by a
     * notifyDataSetChanged somewhere for the RecyclerView to show it.
     */
    ArrayList<Object> newsList;
    String adsString = "";
    /**
     * Set on each favorite tap and read again inside the response callback, to decide whether the
     * saved list gains or loses id.
     */
    String action = "";
    /**
     * Collects ad index values keyed "2017_<position>" during setAds, which writes them back to
     * NurApplication.adIndexMap, each minus one, at its end.
     */
    Map<String, Integer> admap = new HashMap<>();
    ACache mCache;
    /**
     * Worker that saves the read-history entry; kept in a field so onDestroy can interrupt it.
     */
    Thread thread;

    // ---------------------------------------动画区--------
    TranslateAnimation animationUp;
    /**
     * animationUp slides the share sheet in from one screen height below to its place, and
     * animationDown is the reverse; both run for 300 ms.
     */
    TranslateAnimation animationDown;

    /**
     * Fade-out for the mask when the share sheet closes; animation1 is the matching fade-in used
     * when it opens.
     */
    AlphaAnimation animation0;
    AlphaAnimation animation1;
    ImmersionBar immersionBar;

    /**
     * Everything after setContentView relies on the chosen layout, so the day and night layouts
     * must both contain every id looked up below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NurApplication.NightMode) {
            setContentView(R.layout.activity_news_show_night);
        } else {
            setContentView(R.layout.activity_news_show);
        }
        // Null when the extra is missing; the later id + "" string concatenations then send the
        // text "null".
        id = getIntent().getStringExtra("id");
        // Status bar styling is best effort: if it throws, immersionBar stays null and the screen
        // keeps default bars.
        try {
            mCache = ACache.get(this);

            if (NurApplication.NightMode) {
                immersionBar = ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.night18)
                        .navigationBarEnable(false)
                        .statusBarDarkFont(false);
                immersionBar.init();
            } else {
                immersionBar = ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.new_show_title_bacground)
                        .navigationBarEnable(false)
                        .statusBarDarkFont(true);
                immersionBar.init();
            }
        } catch (Exception ignored) {

        }

        webView = (WebView) findViewById(R.id.webView);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        title = (TextView) findViewById(R.id.title);
        source = (TextView) findViewById(R.id.source);
        time = (TextView) findViewById(R.id.time);
        userName = (TextView) findViewById(R.id.user_name);
        toComment = (TextView) findViewById(R.id.toComment);
        avatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
        title.setTypeface(NurApplication.UIFont);
        source.setTypeface(NurApplication.UIFont);
        time.setTypeface(NurApplication.UIFont);
        userName.setTypeface(NurApplication.UIFont);
        toComment.setTypeface(NurApplication.UIFont);
        lComment = findViewById(R.id.comment);
        commentCount = (TextView) findViewById(R.id.comment_count);
        mask = findViewById(R.id.mask);
        shareLayout = findViewById(R.id.shareLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is off so the list does not scroll by itself but moves with its
        // scrolling parent.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        newsList = new ArrayList<>();
        adapter = new ListAdapter(NewsShowActivity.this, newsList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        fav = (ImageView) findViewById(R.id.fav);
        try {
            // The icon starts filled only when the id is already in the app-wide saved list; a
            // null list is swallowed and leaves the plain icon.
            if (NurApplication.saveNewsList.indexOf(id) != -1) {
                fav.setImageResource(R.mipmap.fav_icon_on);
            }
        } catch (Exception ignored) {

        }

        // A guest is sent to login. Otherwise the request sent is "collection_dell" if the id is
        // already saved, else "collection_add". The local list and the icon change only when the
        // server answers with status "normal", so a failed request leaves both as they were.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(NewsShowActivity.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                    startLogin();
                } else {
                    if (NurApplication.saveNewsList.indexOf(id) != -1) {
                        action = "collection_dell";
                    } else {
                        action = "collection_add";
                    }
                    OkHttpUtils
                            .get()
                            .url(Constants.getUrl())//请求的url
                            .addParams("a", action)
                            .addParams("id", id + "")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (serverMessage != null) {
                                        // Either way the server title is shown, but only the
                                        // "normal" branch updates the local saved list and the
                                        // icon.
                                        if (serverMessage.getStatus().equals("normal")) {
                                            Toasty.normal(NewsShowActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                            if ("collection_dell".equals(action)) {
                                                NurApplication.saveNewsList.remove(id);
                                                fav.setImageResource(R.mipmap.fav_icon);
                                            } else {
                                                NurApplication.saveNewsList.add(id);
                                                fav.setImageResource(R.mipmap.fav_icon_on);
                                            }
                                        } else {
                                            Toasty.normal(NewsShowActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                }
            }
        });
        // Opens the article's source URL in any app that handles ACTION_VIEW; a null article or a
        // missing handler is swallowed and the tap does nothing.
        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(news.getSourceUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        });
        // userID stays "" until the article response sets it, so a tap before then opens
        // UserPageActivity with an empty id.
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(NewsShowActivity.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                    startLogin();
                    return;
                }
                Intent intent = new Intent(NewsShowActivity.this, UserPageActivity.class);
                intent.putExtra("userID", userID);
                startActivity(intent);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(NewsShowActivity.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                    startLogin();
                    return;
                }
                Intent intent = new Intent(NewsShowActivity.this, UserPageActivity.class);
                intent.putExtra("userID", userID);
                startActivity(intent);
            }
        });
        // Posting a comment needs two gates in order: a login token, then a bound phone; only with
        // both does CommentPostActivity open for this id.
        toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(NewsShowActivity.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                    startLogin();
                } else {
                    if (!NurApplication.phone_bind) {
                        Toasty.normal(NewsShowActivity.this, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NewsShowActivity.this, BindPhoneActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewsShowActivity.this, CommentPostActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                }
            }
        });

        // Same exit path as the back key: the list is hidden and the page blanked before finish,
        // so no stale content stays visible during the close animation.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.INVISIBLE);
                webView.loadUrl("about:blank");
                finish();
            }
        });
        // Tapping the dimmed mask closes the share sheet with the same fade and slide-down as the
        // back key.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mask.startAnimation(animation0);
                mask.setVisibility(View.GONE);
                shareLayout.startAnimation(animationDown);
                shareLayout.setVisibility(View.GONE);
            }
        });
        // 动画
        animationUp = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(this), 0);
        // Both slides travel the full screen height, measured once here; a later rotation does not
        // update them.
        animationUp.setDuration(300);
        animationDown = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight(this));
        animationDown.setDuration(300);

        animation0 = new AlphaAnimation(1, 0);
        animation1 = new AlphaAnimation(0, 1);
        animation0.setDuration(300);
        animation1.setDuration(300);

        loading = findViewById(R.id.loading_layout);
        // The loading overlay is hidden only when the article parses, so a failed or unparsable
        // request leaves it showing.
        loading.setVisibility(View.VISIBLE);

        // weixin _share
        regToWeixin();
        // Shared singleton used by shareUrlCircle to fetch the thumbnail for shares.
        imageLoader = ImageLoader.getInstance();
        (shareLayout.findViewById(R.id.share_circle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareUrlCircle maps 0 to the timeline scene and 1 to a chat session.
                shareUrlCircle(0);
            }
        });

        (shareLayout.findViewById(R.id.share_wechat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrlCircle(1);
            }
        });
        (shareLayout.findViewById(R.id.share_browser)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share URL in a browser; a null article or a missing handler is
                // ignored.
                try {
                    Uri uri = Uri.parse(news.getShareUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        });
        (shareLayout.findViewById(R.id.share_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is the title, and the body is the title followed directly by the
                // share URL, with no separator.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");

                    i.putExtra(Intent.EXTRA_EMAIL, "");
                    i.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
                    i.putExtra(Intent.EXTRA_TEXT, news.getTitle() + news.getShareUrl());
                    startActivity(Intent.createChooser(i, "Choose Email Client"));
                } catch (Exception ignored) {

                }
            }
        });
        (shareLayout.findViewById(R.id.share_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the copy button, this sends the same title-plus-URL text through the
                // system share chooser; nothing is put on the clipboard.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + news.getShareUrl());
                    startActivity(Intent.createChooser(intent, "ھەمبەھىرلەش"));
                } catch (Exception ignored) {

                }
            }
        });

        // Turns off view state saving for the WebView, so a recreated activity rebuilds the page
        // from a new request.
        webView.setSaveEnabled(false);
        WebSettings settings = webView.getSettings();
        try {
            // Mixed content mode exists only from Lollipop on; allowing it lets http resources
            // load inside the generated page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception ignored) {

        }
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(false);
        // With the wide viewport off and overview mode on, the page is laid out at device width
        // rather than a desktop width.
        settings.setLoadWithOverviewMode(true);

        // No HTTP cache, so article resources are fetched again on each open.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new MyWebViewClient());
        myChromeClient = new MyChromeClient();
        webView.setWebChromeClient(myChromeClient);
        // The name "show_news" must match the onclick text injected into every img tag when the
        // page is built; renaming one side breaks image taps.
        webView.addJavascriptInterface(new MyJavascript(), "show_news");
        content = AssetsUtils.getTextFromAssets(this, "html/content.html");
        // A missing asset becomes "", so the later replace calls run on an empty string instead of
        // throwing.
        if (content == null) {
            content = "";
        }

        // Errors are ignored, so a network failure leaves the loading overlay and the empty page
        // in place.
        OkHttpUtils
                .get()
                .url(Constants.getUrl())//请求的url
                .addParams("a", "news_show")
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            // A non-normal status only shows a toast; parsing still goes on,
                            // because the body may still carry article data.
                            if (!serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(NewsShowActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A null result skips all rendering, so the screen stays on the loading
                        // overlay.
                        news = JsonUtils.getNewsShow(response);
                        if (news != null) {
                            loading.setVisibility(View.GONE);
                            // The article body goes in first, so the colour, stylesheet and img
                            // rewrites below also apply to text inside the article.
                            content = content.replace("#content#", news.getContent());
                            if (NurApplication.NightMode) {
                                // Night mode gets a dark grey background with light grey text; day
                                // mode gets an off-white background with black text.
                                content = content.replace("#bgColor#", "#222222");
                                content = content.replace("#textColor#", "#999999");
                            } else {
                                content = content.replace("#bgColor#", "#f8f8f8");
                                content = content.replace("#textColor#", "#000000");
                            }
                            // The font size setting picks one of three asset stylesheets. For
                            // example, "large" turns every "content.css" in the page into the
                            // content_large.css asset URL, and any other value falls to the normal
                            // sheet.
                            if (NurApplication.fontSize.equals("large")) {
                                content = content.replace("content.css", "file:///android_asset/html/content_large.css");
                            } else if (NurApplication.fontSize.equals("small")) {
                                content = content.replace("content.css", "file:///android_asset/html/content_small.css");
                            } else {
                                content = content.replace("content.css", "file:///android_asset/html/content.css");
                            }
                            // Gives every img tag an onclick that calls the Java openImage through
                            // the bridge. It runs after the body is inserted, so article images
                            // are covered.
                            content = content.replace("<img", "<img id='img' onclick='show_news.openImage(this.src)'");
                            // Collects the image sources of the finished page, so openImage can
                            // pass the whole gallery along with the tapped one.
                            imgList.addAll(ImgUtils.getImgSrc(content));
                            // With a null base URL, relative links in the article have nothing to
                            // resolve against; the stylesheets work because they were rewritten to
                            // absolute asset URLs.
                            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                            title.setText(news.getTitle());
                            source.setText(news.getSource());
                            time.setText(news.getTime());
                            userName.setText(news.getUser().getName());
                            avatar.setImageURI(news.getUser().getAvatar());
                            commentCount.setText(news.getComment());
                            lComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(NewsShowActivity.this, CommentListActivity.class);
                                    intent.putExtra("id", news.getId());
                                    startActivity(intent);
                                }
                            });
                            // Related items go into the shared adapter list, but the adapter is
                            // told only after the delayed notify below.
                            newsList.addAll(JsonUtils.getNewsList(response));

                            // The Handler is made on the main thread here, so the notify runs
                            // there one second later.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 1000);
                            userID = news.getUser().getId();
                            findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mask.startAnimation(animation1);
                                    mask.setVisibility(View.VISIBLE);
                                    shareLayout.startAnimation(animationUp);
                                    shareLayout.setVisibility(View.VISIBLE);
                                }
                            });

                            // Footer ads come from the cached "NurAds" preference and are spliced
                            // in only when that string is non-empty and the related list has at
                            // least one item.
                            adsString = PreferencesUtils.getString(NewsShowActivity.this, "NurAds", "");
                            if (!adsString.equals("")) {
                                if (newsList.size() > 0) {
                                    setAds(adsString, 0, newsList.size());
                                }
                            }
                            // Records the article as viewed at most once in the app-wide list.
                            if (!NurApplication.viewNewsList.contains(id)) {
                                NurApplication.viewNewsList.add(id);
                            }
                            // Builds a short News summary and puts it at the front of the cached
                            // "readNews" list if contains() does not already find it. Above 100
                            // entries the list is cut to its first 99; for example, a new 101st
                            // entry gives a stored list of 99. Any failure, such as a comment
                            // count that is not a number, is swallowed and nothing is stored.
                            thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        News news1 = new News();
                                        news1.setTitle(news.getTitle());
                                        news1.setTitleImage(new String[]{news.getShareImage()});
                                        news1.setCommentCount(Integer.parseInt(news.getComment()));
                                        news1.setId(id);
                                        news1.setTime(news.getTime());

                                        ArrayList<News> newsArrayList = (ArrayList<News>) mCache.getAsObject("readNews");
                                        if (newsArrayList == null) {
                                            newsArrayList = new ArrayList<>();
                                        }
                                        if (!newsArrayList.contains(news1)) {
                                            newsArrayList.add(0, news1);
                                            ArrayList<News> list;
                                            if (newsArrayList.size() > 100) {
                                                list = new ArrayList<>(newsArrayList.subList(0, 99));
                                            } else {
                                                list = newsArrayList;
                                            }
                                            mCache.put("readNews", list);
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            });
                            thread.start();
                        }
                    }
                });
    }

    /**
     * Splices footer ads into newsList by their position and records their counters. Only ads with
     * catId 2017 are placed. An ad whose position lies between the given start and the list's
     * current size is inserted at that index; one at or past the end is appended; a position below
     * the start is skipped. Because each insert grows the list, later ads are checked against the
     * new size.
     */
    void setAds(String adsString, int position, int end) {
        ArrayList<Object> ads = JsonUtilsAd.getfooterAdList(adsString);
        // The size before any insert; comparing with it afterwards tells whether any ad went in.
        int i = newsList.size();
        for (int index = 0; index < ads.size(); index++) {
            // 小图模式----------------------------------------------
            if (ads.get(index) instanceof AdSmalImage) {
                AdSmalImage adSmalImage = (AdSmalImage) ads.get(index);

                // A counter stored under "2017_<position>" is copied into admap whatever the ad's
                // catId; the write-back happens after the loop.
                if (NurApplication.adIndexMap.get(2017 + "_" + adSmalImage.getPosition()) != null) {
                    int adIndex = NurApplication.adIndexMap.get(2017 + "_" + adSmalImage.getPosition());
                    admap.put(2017 + "_" + adSmalImage.getPosition(), adIndex);
                }

                if (adSmalImage.getCatId() == 2017) {
                    if (adSmalImage.getPosition() >= position && adSmalImage.getPosition() < newsList.size()) {
                        // When the first item is a String, a small ad aimed at position 1 goes in
                        // one slot later. For example, with a String at index 0, such an ad lands
                        // at index 2 instead of 1.
                        if (newsList.get(0) instanceof String && adSmalImage.getPosition() == 1) {
                            newsList.add(adSmalImage.getPosition() + 1, adSmalImage);
                        } else {
                            newsList.add(adSmalImage.getPosition(), adSmalImage);
                        }
                    }
                    // Checked after the insert branch: an ad already inserted has made the list
                    // longer, so only a position that was past the end from the start is appended.
                    if (adSmalImage.getPosition() >= newsList.size()) {
                        newsList.add(adSmalImage);
                    }
                }
            }
            // 正常图标----------------------------------------------
            else if (ads.get(index) instanceof AdNormalImg) {
                AdNormalImg adNormalImg = (AdNormalImg) ads.get(index);
                if (NurApplication.adIndexMap.get(2017 + "_" + adNormalImg.getPosition()) != null) {
                    int adIndex = NurApplication.adIndexMap.get(2017 + "_" + adNormalImg.getPosition());
                    admap.put(2017 + "_" + adNormalImg.getPosition(), adIndex);
                }
                if (adNormalImg.getCatId() == 2017) {
                    if (adNormalImg.getPosition() >= position && adNormalImg.getPosition() < newsList.size()) {
                        // Same shift as for small ads: with a String first, a normal-image ad
                        // aimed at position 1 goes to index 2.
                        if (newsList.get(0) instanceof String && adNormalImg.getPosition() == 1) {
                            newsList.add(adNormalImg.getPosition() + 1, adNormalImg);
                        } else {
                            newsList.add(adNormalImg.getPosition(), adNormalImg);
                        }
                    }
                    if (adNormalImg.getPosition() >= newsList.size()) {
                        newsList.add(adNormalImg);
                    }
                }
            }
            // 大图模式----------------------------------------------
            else if (ads.get(index) instanceof AdBigImg) {
                AdBigImg adBigImg = (AdBigImg) ads.get(index);
                if (NurApplication.adIndexMap.get(2017 + "_" + adBigImg.getPosition()) != null) {
                    int adIndex = NurApplication.adIndexMap.get(2017 + "_" + adBigImg.getPosition());
                    admap.put(2017 + "_" + adBigImg.getPosition(), adIndex);
                }
                if (adBigImg.getCatId() == 2017) {
                    if (adBigImg.getPosition() >= position && adBigImg.getPosition() < newsList.size()) {
                        // Both branches insert at the ad's own position, so large ads get no shift
                        // when the list starts with a String.
                        if (newsList.get(0) instanceof String && adBigImg.getPosition() == 1) {
                            newsList.add(adBigImg.getPosition(), adBigImg);
                        } else {
                            newsList.add(adBigImg.getPosition(), adBigImg);
                        }
                    }
                    if (adBigImg.getPosition() >= newsList.size()) {
                        newsList.add(adBigImg);
                    }
                }
            }
        }
        // Only when at least one ad went in, a Line separator is inserted at index 1 and the
        // adapter is refreshed.
        if (i != newsList.size()) {
            newsList.add(1, new Line());
            adapter.notifyDataSetChanged();
        }


        // Each counter gathered from adIndexMap is written back one lower. For example, a stored 4
        // under "2017_3" becomes 3. The key and value locals are only read for logging.
        for (Map.Entry<String, Integer> entry : admap.entrySet()) {

            String key = entry.getKey();
            int value = entry.getValue();
            Loger.i("==key==", entry.getValue() + "");
            NurApplication.adIndexMap.put(entry.getKey(), entry.getValue() - 1);

            adapter.notifyDataSetChanged();
            Loger.i("==key==", entry.getValue() + "");
        }
    }

    /**
     * Creates the WeChat API handle used by shareUrlCircle and registers the app with it;
     * onDestroy detaches it.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sharing goes through the share image. Loading it opens a progress dialog, and a loaded image
     * becomes a 100 by 100 thumbnail on a webpage message with the share URL and title. The scene
     * is the timeline by default, a chat session for 1 and favorites for 2. If the image fails or
     * is cancelled, the dialog only closes and nothing is sent.
     */
    private void shareUrlCircle(final int action) {
        final ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this size

        imageLoader.loadImage(news.getShareImage(), targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = news.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = news.getTitle();
                msg.description = news.getTitle();
                msg.setThumbImage(loadedImage);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction tag of the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (action == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (action == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    // The dialog is created per share and kept in a field, so the completion,
                    // failure and cancel callbacks can all close it.
                    loadingDialog = new LoadingDialog.Builder(NewsShowActivity.this).create();
                    loadingDialog.show();
                } catch (Exception ignored) {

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

        });
    }


    /**
     * True while a full-screen video view from MyChromeClient is on screen; the back key uses this
     * to leave video before leaving the screen.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * onHideCustomView restores the orientation saved when the video opened, and this then forces
     * portrait over it.
     */
    public void hideCustomView() {
        myChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Set by onShowCustomView and cleared by onHideCustomView; mCustomView being non-null is the
     * single "video is full screen" flag.
     */
    View mCustomView;
    int mOriginalSystemUiVisibility;
    int mOriginalOrientation;
    WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers undoes the pauseTimers from onPause, and those timers are process-wide for
        // all WebViews, so the two calls must stay paired.
        webView.onResume();
        webView.resumeTimers();
        // Landscape is kept only when it was requested, as during full-screen video; any other
        // requested orientation is reset to portrait on return.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
        MobclickAgent.onPause(this);
    }

    /**
     * Teardown runs in one try block, so an exception at any step silently skips all the later
     * steps. The page is blanked and loading stopped, clients and the WeChat handle released, and
     * the WebView detached from its parent before destroy is called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            video_fullView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearFormData();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            if (api != null) {
                api.detach();
            }
            if (immersionBar != null) {
                if (thread != null) {
                    thread.interrupt();
                }
            }

            // Clears a context reference the input method manager can still hold, so the finished
            // activity can be garbage collected.
            MemoryTool.fixInputMethodManagerLeak(this);
            if (webView == null) return;
            // remove from parent container
            ViewParent parent = webView.getParent();
            // Removing the WebView from the layout before destroy means destroy runs on a view no
            // longer attached to a window.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // stopLoading
            webView.stopLoading();
            // disable Javascript
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }

        } catch (Exception ignored) {

        }

    }



    /**
     * The back key is handled in order: an open share sheet closes first, then full-screen video
     * exits, and only then does the activity finish. The first two return true to consume the key;
     * the finish path and every other key return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            if (shareLayout.getVisibility() == View.VISIBLE) {
                mask.startAnimation(animation0);
                mask.setVisibility(View.GONE);
                shareLayout.startAnimation(animationDown);
                shareLayout.setVisibility(View.GONE);
                return true;
            } else if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                webView.loadUrl("about:blank");
                finish();
            }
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

    /**
     * Filled once from the built page and sent whole to PhotoViewActivity, so the viewer can page
     * through every image in the article.
     */
    ArrayList<String> imgList = new ArrayList<>();
    String userID = "";

    /**
     * Exposed to page script as "show_news". Its methods are called from script, so they run on a
     * WebView thread rather than the main thread.
     */
    public class MyJavascript {

        @JavascriptInterface
        public void openLink(String url) {
            if (!url.equals("")) {
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openImage(String url) {
            // The viewer gets the whole gallery, the tapped src as the target and "news" as the
            // source marker.
            Intent intent = new Intent(NewsShowActivity.this, PhotoViewActivity.class);
            intent.putExtra("list", imgList);
            intent.putExtra("target", url);
            intent.putExtra("from", "news");
            startActivity(intent);
        }
    }

    /**
     * Handles load progress, the video poster and full-screen video, sharing the mCustomView
     * fields with the activity.
     */
    class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At full progress the container's minimum height is dropped to zero, so it can shrink
            // to the rendered page; a missing layout is ignored.
            if (newProgress == 100) {
                try {
                    LinearLayout layout = (LinearLayout) findViewById(R.id.layout_webView);
                    layout.setMinimumHeight(0);
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {


            return BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.mipmap.video_poster);
        }

        /**
         * Only one full-screen view at a time: a second request is ended at once through its
         * callback. Otherwise the current system UI flags and orientation are saved, the view is
         * laid over the whole decor view, bars are hidden in immersive mode, and landscape is
         * requested.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Store the view and its callback for later (to kill it properly)
            mCustomView = view;
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = getRequestedOrientation();

            mCustomViewCallback = callback;
            // Add the custom view to its container.
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            decorView.addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hide the status bar.

            //重点：横屏代码
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * Reverses onShowCustomView: removes the view, restores the saved UI flags and
         * orientation, then tells the WebView through the saved callback before dropping it. It
         * must not be called when no view is showing, since the callback would then be null.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
            mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    /**
     * Keeps the WebView on the generated article page by sending navigations elsewhere.
     */
    class MyWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the URL itself, even when no app can open
         * it and the tap does nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // every link is opened outside the WebView, when an app takes it
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
