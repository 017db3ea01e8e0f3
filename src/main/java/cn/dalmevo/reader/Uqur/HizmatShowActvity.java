/*
 * Shows the detail page for one listing, identified by the "info_id" intent extra, and lets the
 * user page through related items and share the listing. onCreate reads the extras, binds the
 * views in initView, then initDate fires the first "show" request for page 1. Its response fills
 * the banner, the text fields, the contact and user rows, the related-items list and the optional
 * info sections, and also stores the share data. Load-more is switched on only after that first
 * response, so later pages append to the same list that the first request filled. The share dialog
 * reads the stored shareUrl, shareImage and shareTitle, and WeChat sends go through
 * shareUrlCircle.
 */
package cn.dalmevo.reader.Uqur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.dalmevo.reader.Uqur.Adapter.ImageUltraPagerAdapter;
import cn.dalmevo.reader.Uqur.Adapter.LouFangItem;
import cn.dalmevo.reader.Uqur.Adapter.MaxinaItem;
import cn.dalmevo.reader.Uqur.Adapter.PingFangItem;
import cn.dalmevo.reader.Uqur.Adapter.SayahatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaMulazimatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaSetikItem;
import cn.dalmevo.reader.Uqur.Adapter.ToyTokunItem;
import cn.dalmevo.reader.Uqur.CenterInfo.CenterInfo2Item;
import cn.dalmevo.reader.Uqur.Model.Contact;
import cn.dalmevo.reader.Uqur.Model.UserInfo;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MScrollView;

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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the listing detail screen; every view it needs is looked up by id from
 * R.layout.u_activty_hizmat_show.
 */
public class HizmatShowActvity extends AppCompatActivity {
    ImageView back;
    TextView pageName;
    TextView callText;
    RelativeLayout layoutTop;
    TextView title;
    TextView content;
    ImmersionBar immersionBar;

    ImageUltraPagerAdapter ultraViewPagerAdapter;
    /**
     * Backing list for the related-items adapter; the first response clears and refills it, and
     * each load-more response appends to it.
     */
    ArrayList<Object> list = new ArrayList<>();
    MultiItemTypeAdapter<Object> adapter;
    RecyclerView recyclerView;

    UltraViewPager ultraViewPager;
    TwinklingRefreshLayout refreshLayout;
    LoadingDialog loadingDialog;
    ImageLoader imageLoader;
    /**
     * Index of the last page requested. It starts at 1, goes up before each load-more request and
     * goes back down when that request fails.
     */
    int page = 1;
    String infoId = "";
    String listType;

    TextView userName;
    TextView userLavel;
    SimpleDraweeView avatar;

    UserInfo userInfo;
    Contact contact;


    /**
     * These start empty and are filled only by a successful first response, so sharing before then
     * uses empty strings.
     */
    String shareTitle = "";
    String shareUrl = "";
    String shareImage = ""; //    微信分享图片地址
    /**
     * WeChat API handle created in regToWeixin and used by shareUrlCircle to send the request.
     */
    private IWXAPI api;

    ImageView share;

    boolean isToped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.u_activty_hizmat_show);
        // Both extras are read before initView because initView picks the list's layout manager
        // from listType.
        this.infoId = getIntent().getStringExtra("info_id");
        this.listType = getIntent().getStringExtra("list_type");

        // In night skin the bar runs full screen; otherwise the navigation bar gets white colour
        // with dark icons.
        if (NurApplication.isSkinNightforNew) {
            immersionBar.with(this).fullScreen(true).navigationBarEnable(false).statusBarDarkFont(true, 0.3f).init();
        } else {
            immersionBar.with(this).navigationBarEnable(false).statusBarDarkFont(true, 0.3f).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        }
        // The spacer view is sized to the status bar height that NurApplication stores.
        View statusBarHeightView = findViewById(R.id.statusBarHeightView);
        ViewGroup.LayoutParams layoutParams = statusBarHeightView.getLayoutParams();
        layoutParams.height = NurApplication.statusBarHeight_px;

        // initView must run before initDate, because initDate uses recyclerView, ultraViewPager
        // and refreshLayout.
        initView();
        initDate();
        regToWeixin();

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Registers with the WeChat SDK under an app id; shareUrlCircle later calls sendReq on the
     * returned api.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Binds the header, the text and user views, the banner pager, the related-items list and the
     * refresh layout, and sets up load-more paging.
     */
    void initView() {
        this.pageName = (TextView) findViewById(R.id.page_name_top);
        this.back = (ImageView) findViewById(R.id.back);

        pageName.setTextColor(getResources().getColor(R.color.main_tab_text));
        back.setImageResource(R.mipmap.back_right_dark);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HizmatShowActvity.this.finish();
            }
        });
        share = (ImageView) findViewById(R.id.share);
        share.setImageResource(R.mipmap.share_icon);

        layoutTop = (RelativeLayout) findViewById(R.id.top);
        // Gives the top bar an empty click handler, so taps on it do nothing.
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        userName = (TextView) findViewById(R.id.userName);
        userLavel = (TextView) findViewById(R.id.userLavel);
        callText = (TextView) findViewById(R.id.callTextView);


        avatar = (SimpleDraweeView) findViewById(R.id.userAvatar);

        ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Infinite loop lets the banner wrap around. Because of that, the page positions passed to
        // listeners can exceed the image count, which is why onPageSelected reduces them with a
        // modulo.
        ultraViewPager.setInfiniteLoop(true);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The "list_grid" and "thumb_grid" types get a two-column grid with 7.5 dp side padding;
        // any other value, including a missing extra, gets a vertical list.
        if ("list_grid".equals(listType) || "thumb_grid".equals(listType)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setPadding(DensityUtil.dp2px(this, 7.5f), 0, DensityUtil.dp2px(this, 7.5f), 0);

        } else {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        }
        //自定义底部View
        final BallPulseView buttom_progress = new BallPulseView(this);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorAccent));


        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh stays off for good. Load-more starts off and is turned on only after the
        // first page has loaded, so onLoadMore cannot run before list and adapter hold page 1.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setBottomView(buttom_progress);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        //布局完成后再次设置底部View
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The bottom view is set again once the layout has been laid out.
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        final MScrollView mScrollView = (MScrollView) findViewById(R.id.scrollView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Page is raised before the request so that the request asks for the next page,
                // for example page 2 after the first load.
                page++;
                OkHttpUtils.get().url(Constant.uqurUrl).addParams("a", "show")
                        .addParams("info_id", "" + infoId)
                        .addParams("page", page + "").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the page number is rolled back, so the next attempt asks for
                        // the same page again. The floor of 1 keeps it from going below the first
                        // page.
                        refreshLayout.finishLoadmore();
                        page--;
                        if (page < 1) {
                            page = 1;
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // finishLoadmore is called first, so the footer stops spinning whatever
                        // the status is. Only a "normal" status appends the new items to the list.
                        refreshLayout.finishLoadmore();
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                            list.addAll(JsonUtils.getList(response));
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        });

    }


    /**
     * Registers the row types on the related-items adapter and then requests page 1. Its callback
     * fills every section of the screen from the one response.
     */
    void initDate() {
        ultraViewPagerAdapter = new ImageUltraPagerAdapter(false);
        adapter = new MultiItemTypeAdapter<>(this, list);
        // MultiItemTypeAdapter picks a delegate per row from the item object, so items of any of
        // these eight kinds can share one list.
        adapter.addItemViewDelegate(new LouFangItem());
        adapter.addItemViewDelegate(new PingFangItem());
        adapter.addItemViewDelegate(new SodaSetikItem());
        adapter.addItemViewDelegate(new SodaMulazimatItem());
        adapter.addItemViewDelegate(new MaxinaItem());
        adapter.addItemViewDelegate(new HizmatItem());
        adapter.addItemViewDelegate(new SayahatItem());
        adapter.addItemViewDelegate(new ToyTokunItem());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so that the list does not scroll by itself when it sits
        // inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        OkHttpUtils.get().url(Constant.uqurUrl).addParams("a", "show")
                .addParams("info_id", "" + infoId)
                .addParams("page", page + "").build().execute(new StringCallback() {

            // A failed first request leaves the screen as laid out and load-more disabled.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                // Nothing is filled unless the server message parses and its status is "normal".
                if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                    //banner
                    final ArrayList images = JsonUtils.getHizmatThumbList(response);
                    // With no thumbnails the banner is hidden. Otherwise the adapter gets the
                    // images before it is attached to the pager.
                    if (images.size() > 0) {
                        ultraViewPagerAdapter.setBanner(images);
                        ultraViewPager.setAdapter(ultraViewPagerAdapter);
                        // With more than one page the pager starts at the last adapter position,
                        // so the counter below counts in step with that position.
                        if (ultraViewPagerAdapter.getCount() > 1) {
                            ultraViewPager.setCurrentItem(ultraViewPagerAdapter.getCount() - 1);
                        }
                        final TextView numIndicator = (TextView) findViewById(R.id.numIndicator);
                        // The counter starts at "1/N" before any page is selected.
                        numIndicator.setText("1" + "/" + images.size());
                        //轮播页码
                        ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // The modulo folds looping positions back into range, and the
                                // label counts from the end. For example, with 3 images a position
                                // of 4 gives pos 1, which shows "2/3".
                                int pos = position % images.size();
                                numIndicator.setText(images.size() - pos + "/" + images.size());
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                    } else {
                        ultraViewPager.setVisibility(View.GONE);
                    }
                    //content
                    title.setText(JsonUtils.getTitle(response));
                    content.setText(JsonUtils.getContent(response));
                    //contact
                    contact = JsonUtils.getContact(response);
                    // The call button is wired only when a contact was parsed. Without one,
                    // tapping it does nothing.
                    if (contact != null) {
                        userName.setText(contact.getAuthor());
                        callText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // An empty phone number is skipped. ACTION_DIAL opens the
                                    // dialer with the number filled in and does not place the
                                    // call, and any exception, such as a null phone, is swallowed.
                                    if (!contact.getPhone().equals("")) {
                                        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + contact.getPhone()));
                                        startActivity(dialIntent);
                                    }


                                } catch (Exception e) {

                                }

                            }
                        });
                    }
                    userInfo = JsonUtils.getUqurUserInfo(response);
                    // The avatar opens the poster's profile screen and passes the parsed user id
                    // as "user_id".
                    if (userInfo != null) {
                        userLavel.setText(userInfo.getLevelName());
                        avatar.setImageURI(userInfo.getAvatar());
                        avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HizmatShowActvity.this, UqurUserShowActvity.class);
                                intent.putExtra("user_id", userInfo.getId());
                                startActivity(intent);
                            }
                        });
                    }
                    // Clearing before adding keeps the list at exactly page 1's items.
                    list.clear();
                    list.addAll(JsonUtils.getList(response));
                    adapter.notifyDataSetChanged();
                    // Load-more is enabled only here, after page 1 is in the list.
                    refreshLayout.setEnableLoadmore(true);
                    try {

                        // Price, author and intro come straight from the "info" object. A missing
                        // key throws JSONException, which is logged, and the fields set before
                        // that point keep their text.
                        JSONObject newsJSONObject = new JSONObject(response).getJSONObject("info");

                        TextView price = (TextView) findViewById(R.id.money);
                        TextView name = (TextView) findViewById(R.id.name);
                        price.setText(newsJSONObject.getString("price_txt"));
                        name.setText(newsJSONObject.getString("author"));

                        TextView intro = (TextView) findViewById(R.id.intro);
                        intro.setText(newsJSONObject.getString("intro"));

                    } catch (Exception e) {
                        Loger.e("123",""+e);
                    }


                    try {
                        JSONObject newsJSONObject = new JSONObject(response);
                        JSONObject newsinfo = newsJSONObject.getJSONObject("info");
                        JSONObject params = newsinfo.getJSONObject("params");
                        // Each entry of "info.params.center2_info" becomes a "name: value" row.
                        // The section is made visible when the first row is added, so an empty
                        // array leaves it as the layout set it.
                        JSONArray jsonArray = params.getJSONArray("center2_info");

                        LinearLayout hizmat_top = (LinearLayout) findViewById(R.id.hizmat_top_content);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LinearLayout centerInfo2ItemLayout = (LinearLayout) LayoutInflater.from(HizmatShowActvity.this).inflate(R.layout.u_foter_info_item, null);
                            TextView title = (TextView) centerInfo2ItemLayout.findViewById(R.id.title);
                            TextView value = (TextView) centerInfo2ItemLayout.findViewById(R.id.value);
                            title.setText(jsonObject.getString("name") + ":");
                            value.setText(jsonObject.getString("value"));
                            if (findViewById(R.id.hizmat_top).getVisibility() != View.VISIBLE) {
                                findViewById(R.id.hizmat_top).setVisibility(View.VISIBLE);
                            }
                            hizmat_top.addView(centerInfo2ItemLayout);
                        }
                    } catch (Exception e) {
                        Loger.e("top hizmat", "" + e);
                    }

                    try {
                        JSONObject newsJSONObject = new JSONObject(response);
                        JSONObject newsinfo = newsJSONObject.getJSONObject("info");
                        JSONObject params = newsinfo.getJSONObject("params");
                        JSONArray jsonArray = params.getJSONArray("saramjan");

                        // This local list hides the adapter's list field, so the field is not
                        // touched here.
                        List<Map<String, String>> list = new ArrayList();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each map holds one entry, keyed by the item's title with its thumb
                            // as the value, and it is the item passed to CenterInfo2Item.
                            map.put(jsonObject.getString("title"), jsonObject.getString("thumb"));
                            list.add(map);
                        }

                        RecyclerView centerInfo2 = (RecyclerView) findViewById(R.id.centerInfo2Recycler);
                        centerInfo2.setNestedScrollingEnabled(false);
                        View centerInfo2Layout = findViewById(R.id.centerInfo2Layout);
                        // A non-empty array shows the section as a five-column grid; an empty one
                        // hides it. A missing key throws before this check, so the section then
                        // keeps its layout visibility.
                        if (list.size() > 0) {
                            centerInfo2Layout.setVisibility(View.VISIBLE);
                            centerInfo2.setLayoutManager(new GridLayoutManager(HizmatShowActvity.this, 5));
                            MultiItemTypeAdapter centerInfo2Adapter = new MultiItemTypeAdapter<>(HizmatShowActvity.this, list);
                            centerInfo2Adapter.addItemViewDelegate(new CenterInfo2Item());
                            centerInfo2.setAdapter(centerInfo2Adapter);
                        } else {
                            centerInfo2Layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Loger.e("centerInfo2 json", "" + e);
                    }


                    try {


                        JSONObject newsJSONObject = new JSONObject(response);
                        JSONObject newsinfo = newsJSONObject.getJSONObject("info");
                        JSONObject params = newsinfo.getJSONObject("params");
                        // Same row building as for center2_info, but from "footer_info" into the
                        // bottom section. Each of these try blocks is separate, so a failure in
                        // one section does not skip the others.
                        JSONArray jsonArray = params.getJSONArray("footer_info");

                        LinearLayout hizmatLayout = (LinearLayout) findViewById(R.id.hizmat_buttom_content);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LinearLayout centerInfo2ItemLayout = (LinearLayout) LayoutInflater.from(HizmatShowActvity.this).inflate(R.layout.u_foter_info_item, null);
                            TextView title = (TextView) centerInfo2ItemLayout.findViewById(R.id.title);
                            TextView value = (TextView) centerInfo2ItemLayout.findViewById(R.id.value);
                            title.setText(jsonObject.getString("name") + ":");
                            value.setText(jsonObject.getString("value"));
                            if (findViewById(R.id.hizmat_buttom).getVisibility() != View.VISIBLE) {
                                findViewById(R.id.hizmat_buttom).setVisibility(View.VISIBLE);
                            }
                            hizmatLayout.addView(centerInfo2ItemLayout);
                        }
                    } catch (Exception e) {
                        Loger.e("buttom hizmat", "" + e);
                    }


                    // The share fields are set here, and the click handler below reads them when
                    // the user taps share.
                    shareUrl = JsonUtils.getShareUrl(response);
                    shareImage = JsonUtils.getShareImage(response);
                    shareTitle = JsonUtils.getTitle(response);
                    // Each tap builds a new ShareDialog with four actions. The WeChat friend
                    // action passes 1 and the Moments action passes 0 to shareUrlCircle.
                    findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareDialog shareDialog = new ShareDialog();
                            shareDialog.setWechatListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //微信好友
                                    shareUrlCircle(1);
                                }
                            });
                            shareDialog.setCircleListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //微信朋友圈
                                    shareUrlCircle(0);
                                }
                            });


                            // This action opens shareUrl with ACTION_VIEW in whatever app handles
                            // it; a parse or launch failure is ignored.
                            shareDialog.setCopyListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + shareUrl);
                                    //设置分享列表的标题，并且每次都显示分享列表
                                    startActivity(Intent.createChooser(shareIntent, "ھەمبەھىرلەش"));
                                }
                            });


                            shareDialog.show(getSupportFragmentManager());
                        }
                    });


                }

            }
        });


    }

    /**
     * Downloads shareImage as a 100 by 100 thumbnail, then sends a WeChat webpage message. id 1
     * selects a chat session, 2 selects favourites, and any other value, such as 0, keeps the
     * default Moments timeline.
     */
    private void shareUrlCircle(final int id) {
        // The loader is asked for 100 by 100 so that the bitmap passed to setThumbImage stays
        // small.
        final ImageSize imageSize = new ImageSize(100, 100);
        imageLoader.loadImage(shareImage, imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    // The loading dialog is shown while the thumbnail downloads. It is closed on
                    // cancel, failure or completion.
                    loadingDialog = new LoadingDialog.Builder(HizmatShowActvity.this).create();
                    loadingDialog.show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                // Uses the dialog created in onLoadingStarted.
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
//                        设置wechat对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareTitle;
                msg.description = shareTitle;
                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id on the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // The timeline scene is the default, and the two id checks below override it.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                if (id == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (id == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }

                api.sendReq(req);
                // The dialog is closed after the request is handed to the api.
                loadingDialog.cancel();
            }
        });
    }
}
