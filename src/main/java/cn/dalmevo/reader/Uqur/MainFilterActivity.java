/*
 * Shows one category of listings: the category id, name and display type come from the launching
 * intent, and the first request to Constant.uqurUrl fills a banner, a row of filter buttons,
 * shortcut grids, two horizontal user strips and the main RecyclerView. Filter buttons open a
 * dropdown panel under a fading mask. Each choice writes a key and value into paramsMap and starts
 * a pull refresh, which re-requests page 1 with every parameter in paramsMap, while load-more asks
 * for the next page. paramsMap, page and the raw first response in dateString are the state shared
 * by the listeners, the refresh callbacks and the results returned from the car and more-filter
 * screens. initDate must run after the views and selectors are bound, and refresh and load-more
 * stay disabled until its first successful response turns them on.
 */
package cn.dalmevo.reader.Uqur;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Adapter.HizmatItem;
import cn.dalmevo.reader.Uqur.Adapter.HizmatqiItem;
import cn.dalmevo.reader.Uqur.Adapter.LouFangItem;
import cn.dalmevo.reader.Uqur.Adapter.MaxinaItem;
import cn.dalmevo.reader.Uqur.Adapter.MiddleTextItem;
import cn.dalmevo.reader.Uqur.Adapter.PingFangItem;
import cn.dalmevo.reader.Uqur.Adapter.SayahatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaMulazimatItem;
import cn.dalmevo.reader.Uqur.Adapter.SodaSetikItem;
import cn.dalmevo.reader.Uqur.Adapter.ToyTokunItem;
import cn.dalmevo.reader.Uqur.Adapter.UqurUltraPagerAdapter;
import cn.dalmevo.reader.Uqur.Car.CarSelectActivity;
import cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter.MultiGridSelector;
import cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter.MultiSelectorClickListener;
import cn.dalmevo.reader.Uqur.FilterView.OneListFilter.OneListClickListener;
import cn.dalmevo.reader.Uqur.FilterView.OneListFilter.OneListSelector;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.MiniCity;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.TwoListClickListener;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.TwoListSelector;
import cn.dalmevo.reader.Uqur.Model.AwatGridItem;
import cn.dalmevo.reader.Uqur.Model.Filter;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Uqur.Model.Hizmatqi;
import cn.dalmevo.reader.Uqur.Model.UqurAdBanner;
import cn.dalmevo.reader.Uqur.Model.UqurCateGory;
import cn.dalmevo.reader.Uqur.Model.UqurCatrgoryList;
import cn.dalmevo.reader.Uqur.Model.UserInfo;
import cn.dalmevo.reader.Uqur.Model.VipUser;
import cn.dalmevo.reader.Uqur.MoreFilter.MoreFilter;
import cn.dalmevo.reader.Uqur.MoreFilter.MoreFilterActivity;
import cn.dalmevo.reader.Uqur.Utils.UqurCityUtils;
import cn.dalmevo.reader.Uqur.View.FilterButton;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class MainFilterActivity extends BaseSupportActivity {
    UqurUltraPagerAdapter ultraViewPagerAdapter;
    UltraViewPager ultraViewPager;
    LayoutInflater inflater;
    String catName;
    String catId;
    String actionType;
    /**
     * Inflated filter button layouts in the order they were created; clearButtonState walks this
     * list to reset every button.
     */
    ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * Filter definitions parsed from the first response and stored in reverse order; each one
     * becomes one button in initFilterButton.
     */
    ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Category shortcut entries from the first response; initCateAction turns each one into a grid
     * cell that opens another instance of this activity.
     */
    ArrayList<UqurCateGory> cateActionList = new ArrayList<>();
    LinearLayout filterView;
    TwoListSelector twoListSelector;
    OneListSelector oneListSelector;
    MultiGridSelector multiGridSelector;
    View filterContentView;
    View mask;

    RecyclerView recyclerView;
    MultiItemTypeAdapter<Object> adapter;
    ArrayList<Object> list = new ArrayList<>();
    /**
     * 1-based number of the last page requested. onRefresh resets it to 1 and restores the old
     * value on error; onLoadMore increments it before the request and rolls it back on error.
     */
    public int page = 1;
    private IWXAPI api;
    View cateActionLayout;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Parameter name under which the intent's catId is sent by refresh and load-more. It switches
     * to "old" once paramsMap holds a cat_id, so the two values do not share one name, and nothing
     * shown switches it back.
     */
    String catIdKey = "cat_id";
    /**
     * Current filter parameters keyed by filter key. Every list request sends the whole map, and
     * openFilterContentView copies it into NurApplication.uqurFilterMap.
     */
    HashMap<String, String> paramsMap = new HashMap<>();

    /**
     * Raw body of the first successful response. It is handed to MoreFilterActivity and parsed
     * again by clearMoreFilter, and it stays empty if that request never succeeds.
     */
    String dateString = "";

    /**
     * Creates the WeChat API handle in api and registers the app id with it. onCreate calls this
     * first, because the dialog's mini-program button sends its request through api.
     */
    void regToWeixin() {

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

    }

    /**
     * Builds a ColorStateList that maps all four state sets to the same color, so the tint does
     * not change when the view is pressed or disabled. color0 is a resource id resolved through
     * SkinCompatResources, so the active skin decides the final value: colorPrimary gives four
     * copies of the skinned primary color.
     */
    private ColorStateList getColorStateListTest(int color0) {
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{-android.R.attr.state_checked};
        states[3] = new int[]{android.R.attr.state_pressed};

        int color = SkinCompatResources.getColor(this, color0);

        int[] colors = new int[]{color, color, color, color};

        final ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    /**
     * Binds the views, picks the layout manager from the display type, configures the refresh
     * layout, and wires the three selectors before initDate starts the first request. The refresh
     * listener is attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_activity_filter_main);
        regToWeixin();
        initStatusBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty listener makes the top view clickable, so taps on it are handled there and do
        // nothing.
        findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setBackgroundTintList(getColorStateListTest(R.color.colorPrimary));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogNew(MainFilterActivity.this);
            }
        });

        // Extras set by ItemClickListener, AwatGridItemClickListener or the "more" button of the
        // job strip. Any of them may be absent and then read as null.
        catId = getIntent().getStringExtra("catID");
        catName = getIntent().getStringExtra("catName");
        actionType = getIntent().getStringExtra("type");


        inflater = LayoutInflater.from(this);
        ((TextView) findViewById(R.id.page_name_top)).setText(catName);
        ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        ScreenUtils.getScreenWidth(this);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cateActionLayout = findViewById(R.id.category_action);
        // The two grid types use a two-column grid with 7.5dp side padding. Every other type,
        // including a null type, gets a single-column list.
        if ("list_grid".equals(actionType) || "thumb_grid".equals(actionType)) {

            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setPadding(DensityUtil.dp2px(this, 7.5f), 0, DensityUtil.dp2px(this, 7.5f), 0);

        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        mask = findViewById(R.id.mask);
        // Tapping the mask cancels the open dropdown. The mask is hidden here first, so the
        // hideMask call inside closeFilterContentView finds it invisible and does not start a
        // second fade.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(300);
                animation.setInterpolator(new DecelerateInterpolator());

                mask.startAnimation(animation);
                // The mask becomes invisible at once, but the platform keeps drawing a view while
                // a started animation runs, so the fade-out is still seen.
                mask.setVisibility(View.INVISIBLE);
                clearButtonState();
                closeFilterContentView();
            }
        });

        filterContentView = findViewById(R.id.filterContent);
        // Load-more footer that shows pulsing balls in the accent color.
        final BallPulseView buttom_progress = new BallPulseView(this);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setHeaderView(new ProgressLayout(this));
        refreshLayout.setBottomView(buttom_progress);
        // The header and footer are set again in a posted runnable, once the refresh layout has
        // been attached and laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new ProgressLayout(MainFilterActivity.this));
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). A partly
        // collapsed bar, for example an offset of -120, turns refresh off. Both branches disable
        // over-scroll, which overrides the setting made in the refresh layout setup above.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableOverScroll(false);
                } else {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableOverScroll(false);
                }
            }
        });


        oneListSelector = (OneListSelector) findViewById(R.id.OneListSelector);
        // Single-list choice: stores the item's key and value, closes the panel, writes the item's
        // title onto the button whose tag equals the item's parent type, then reloads. The parent
        // type must match a tag set in initFilterButton, or filterLayout is null.
        oneListSelector.setClickListener(new OneListClickListener() {
            @Override
            public void onClick(FilterItem filterItem) {
                paramsMap.put(filterItem.getKey(), filterItem.getValue());
                hideMask();
                clearButtonState();
                closeFilterContentView();
                View filterLayout = filterView.findViewWithTag(filterItem.getParenttype());
                TextView title = (TextView) filterLayout.findViewById(R.id.text);
                title.setText(filterItem.getTitle());
                refreshLayout.startRefresh();

            }
        });
        twoListSelector = (TwoListSelector) findViewById(R.id.TwoListSelector);
        // City choice: stores the city id under the city's key, updates the matching button title
        // and reloads. It also keeps the city in NurApplication.uqurLoaction and saves it through
        // UqurCityUtils, so initDate in later screens starts with the same city. Any exception
        // while saving is ignored after the reload has started.
        twoListSelector.setClickListener(new TwoListClickListener() {
            @Override
            public void onClick(MiniCity city) {
                paramsMap.put(city.getKey(), city.getId());

                hideMask();
                clearButtonState();
                closeFilterContentView();
                View filterLayout = filterView.findViewWithTag(city.getParentType());
                TextView title = (TextView) filterLayout.findViewById(R.id.text);
                title.setText(city.getTitle());
                refreshLayout.startRefresh();
                try {
                    if (NurApplication.uqurLoaction == null) {
                        NurApplication.uqurLoaction = new FilterItem();

                    }
                    NurApplication.uqurLoaction.setValue(city.getId());
                    NurApplication.uqurLoaction.setTitle(city.getTitle());
                    UqurCityUtils.saveCity(MainFilterActivity.this, NurApplication.uqurLoaction.getTitle(), NurApplication.uqurLoaction.getValue());


                } catch (Exception exception) {

                }

            }
        });
        multiGridSelector = (MultiGridSelector) findViewById(R.id.MultiGridSelector);
        multiGridSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Multi-select choice stores its key and value and reloads. Unlike the list selectors, it
        // leaves the button title unchanged.
        multiGridSelector.setClickListener(new MultiSelectorClickListener() {
            @Override
            public void onClick(FilterItem filterItem) {
                paramsMap.put(filterItem.getKey(), filterItem.getValue());
                Loger.e(filterItem.getKey(), filterItem.getValue());
                hideMask();
                clearButtonState();
                closeFilterContentView();
                refreshLayout.startRefresh();

            }
        });

        // Both gestures stay off until initDate's first response succeeds and turns them back on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        initDate();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                if (paramsMap.containsKey("cat_id")) {
                    catIdKey = "old";

                }

                final int previousPage = page;
                page = 1;
                GetBuilder getBuilder = OkHttpUtils.get()
                        .url(Constant.uqurUrl).params(paramsMap)
                        .addParams("a", "list_" + actionType).addParams(catIdKey, "" + catId).addParams("page", "" + page);

                getBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page = previousPage;
                        refreshLayout.finishRefreshing();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is stopped before parsing. Only a "normal" status replaces
                        // the list; any other status or an unparsable body leaves the current
                        // items shown.
                        refreshLayout.finishRefreshing();

                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {

                            if (serverMessage.getStatus().equals("normal")) {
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
                if (paramsMap.containsKey("cat_id")) {
                    catIdKey = "old";

                }
                page = page + 1;
                GetBuilder getBuilder = OkHttpUtils.get()
                        .url(Constant.uqurUrl).params(paramsMap)
                        .addParams("a", "list_" + actionType).addParams(catIdKey, "" + catId).addParams("page", "" + page);

                getBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadmore();
                        page = page - 1;
                        if (page < 1) {
                            page = 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishLoadmore();

                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {

                            if (serverMessage.getStatus().equals("normal")) {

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
     * Opens the dropdown for one filter. The current parameters are copied into the shared
     * NurApplication.uqurFilterMap, all three selectors are hidden, the mask fades in, and the
     * panel slides down from one panel height above its place. One selector is then shown, using
     * the same animation.
     */
    void openFilterContentView(Filter filter) {

        NurApplication.uqurFilterMap.clear();
        NurApplication.uqurFilterMap.putAll(paramsMap);


        oneListSelector.setVisibility(View.INVISIBLE);
        twoListSelector.setVisibility(View.INVISIBLE);
        multiGridSelector.setVisibility(View.INVISIBLE);
        openMask();

        filterContentView.setVisibility(View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        filterContentView.startAnimation(animation);

        // A "radio" filter of type "city" uses the two-level list, any other "radio" filter uses
        // the single list, and "checkbox" uses the multi-select grid. Any other check type leaves
        // the panel open with no selector visible.
        if (filter.getCheckType().equals("radio")) {
            if (filter.getFilterType().equals("city")) {
                twoListSelector.initData(filter.getItemList());
                twoListSelector.setVisibility(View.VISIBLE);
                twoListSelector.startAnimation(animation);
            } else {
                oneListSelector.initData(filter.getItemList());
                oneListSelector.setVisibility(View.VISIBLE);
                oneListSelector.startAnimation(animation);
            }

        }
        if (filter.getCheckType().equals("checkbox")) {
            multiGridSelector.initData(filter.getItemList());
            multiGridSelector.setVisibility(View.VISIBLE);
            multiGridSelector.startAnimation(animation);
        }


    }

    /**
     * Fades the mask out, then slides the panel and whichever selector is visible up by one panel
     * height while hiding them. Each view is set invisible right after its animation starts, and
     * the platform still draws it until the animation ends.
     */
    void closeFilterContentView() {
        hideMask();
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        filterContentView.startAnimation(animation);
        filterContentView.setVisibility(View.INVISIBLE);
        if (oneListSelector.getVisibility() == View.VISIBLE) {
            oneListSelector.startAnimation(animation);
            oneListSelector.setVisibility(View.INVISIBLE);
        }
        if (twoListSelector.getVisibility() == View.VISIBLE) {
            twoListSelector.startAnimation(animation);
            twoListSelector.setVisibility(View.INVISIBLE);
        }
        if (multiGridSelector.getVisibility() == View.VISIBLE) {
            multiGridSelector.startAnimation(animation);
            multiGridSelector.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Builds the list adapter, where each delegate renders the item types it accepts. It then adds
     * the saved city to paramsMap and requests the first page with cat_id taken straight from
     * catId and no page parameter. Errors are ignored, so refresh and load-more remain disabled
     * after a failed first request.
     */
    void initDate() {
        ultraViewPagerAdapter = new UqurUltraPagerAdapter(false);
        adapter = new MultiItemTypeAdapter<Object>(MainFilterActivity.this, list);
        adapter.addItemViewDelegate(new LouFangItem());
        adapter.addItemViewDelegate(new PingFangItem());
        adapter.addItemViewDelegate(new SodaSetikItem());
        adapter.addItemViewDelegate(new SodaMulazimatItem());

        adapter.addItemViewDelegate(new MaxinaItem());

        adapter.addItemViewDelegate(new HizmatItem());
        adapter.addItemViewDelegate(new SayahatItem());
        adapter.addItemViewDelegate(new ToyTokunItem());
        adapter.addItemViewDelegate(new HizmatqiItem());
        adapter.addItemViewDelegate(new MiddleTextItem());
        recyclerView.setAdapter(adapter);
        // Any exception while reading the saved city is ignored, and the request is then sent
        // without city_id.
        try {
            if (NurApplication.uqurLoaction != null) {
                paramsMap.put("city_id", NurApplication.uqurLoaction.getValue());

            }
        } catch (Exception e) {
        }

        OkHttpUtils
                .get()
                .url(Constant.uqurUrl).params(paramsMap)
                .addParams("a", "list_" + actionType).addParams("cat_id", "" + catId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String date, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(date);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Loger.e("uqurmain--", date);
                                dateString = date;
                                UqurAdBanner uqurAdBanner = JsonUtils.getUqurAdBanner(date);
                                // The banner is shown only when the response has ads. With more
                                // than one page it starts on the last page and auto-scrolls every
                                // 3000 ms. The indicator dot radius is 2dp converted to pixels for
                                // the device density.
                                if (uqurAdBanner.getAdList().size() > 0) {
                                    ultraViewPagerAdapter.setUqurAdBanner(uqurAdBanner);
                                    ultraViewPager.setAdapter(ultraViewPagerAdapter);
                                    if (ultraViewPagerAdapter.getCount() > 1) {
                                        ultraViewPager.setCurrentItem(ultraViewPagerAdapter.getCount() - 1);
                                        ultraViewPager.setAutoScroll(3000);
                                    }
                                    ultraViewPager.initIndicator();
                                    ultraViewPager.getIndicator()
                                            .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                                            .setFocusColor(Color.WHITE)
                                            .setNormalColor(getResources().getColor(R.color.whiteAlpha50))
                                            .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                                    ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                    ultraViewPager.getIndicator().setMargin(0, 0, 0, DensityUtil.dp2px(MainFilterActivity.this, 5));
                                    ultraViewPager.getIndicator().build();
                                } else {
                                    ultraViewPager.setVisibility(View.GONE);
                                }
                                filters.clear();
                                filters.addAll(JsonUtils.getFilterList(date));

                                // The buttons are laid out in the reverse of the order the
                                // response lists the filters.
                                Collections.reverse(filters);
                                initFilterButton();
                                cateActionList.clear();
                                cateActionList.addAll(JsonUtils.getCateActionList(date));
                                if (cateActionList.size() > 0) {

                                    initCateAction();
                                } else {
                                    cateActionLayout.setVisibility(View.GONE);
                                }
                                // Each of these sections hides itself when its part of the
                                // response is empty.
                                initAwatBahaGrid(date);
                                initAwatMarkaGrid(date);
                                initAwatTipGrid(date);
                                initAwatHizmatList(date);
                                initVipUsers(date);
                                list.clear();
                                list.addAll(JsonUtils.getList(date));
                                adapter.notifyDataSetChanged();

                                // Refresh and load-more are enabled only here, after the first
                                // page has been shown.
                                refreshLayout.setEnableRefresh(true);
                                refreshLayout.setEnableLoadmore(true);
                                String paramsKey = getIntent().getStringExtra("paramsKey");
                                String paramsValue = getIntent().getStringExtra("paramsValue");
                                String paramName = getIntent().getStringExtra("paramName");

                                // A key and value preset by AwatGridItemClickListener are added to
                                // the parameters before the saved city, and then a refresh runs
                                // with both. With no preset but a saved city, only the city is
                                // applied. With neither, the first page stays as loaded.
                                if (paramsKey != null && paramsValue != null && !"".equals(paramsKey) && !"".equals(paramsValue)) {
                                    paramsMap.put(paramsKey, paramsValue);
                                    addLocationParams();
                                    clearButtonState();
                                    refreshLayout.startRefresh();
                                }else if(NurApplication.uqurLoaction!=null){
                                    addLocationParams();
                                    clearButtonState();
                                    refreshLayout.startRefresh();
                                }
                                if (paramName != null && !"".equals(paramName)) {

                                    // This lookup relies on a filter button whose tag equals
                                    // paramsKey. If paramName is set but no button has that tag,
                                    // filterLayout is null and no title is changed.
                                    View filterLayout = filterView.findViewWithTag(paramsKey);
                                    if (filterLayout != null) {
                                        TextView title = (TextView) filterLayout.findViewById(R.id.text);
                                        title.setText(paramName);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });


    }

    /**
     * Puts the saved city id into paramsMap and shows its title on the button tagged "city". If no
     * such button exists the exception is ignored, but city_id has already been added.
     */
    void addLocationParams() {
        if (NurApplication.uqurLoaction != null) {
            try {
                Loger.e("loc", NurApplication.uqurLoaction + "");
                paramsMap.put("city_id", NurApplication.uqurLoaction.getValue());
                View filterLayout = filterView.findViewWithTag("city");
                TextView title = (TextView) filterLayout.findViewById(R.id.text);
                title.setText(NurApplication.uqurLoaction.getTitle());
            } catch (Exception e) {

            }
        }

    }

    /**
     * Resets every filter button to the unselected icon and the grey text and icon color. It runs
     * before a different button is selected and whenever the panel is dismissed.
     */
    void clearButtonState() {
        for (int i = 0; i < viewArrayList.size(); i++) {
            FilterButton button = (FilterButton) viewArrayList.get(i).findViewById(R.id.text);
            ImageView imageView = (ImageView) viewArrayList.get(i).findViewById(R.id.img);
            imageView.setImageResource(R.mipmap.u_filter_icon);
            imageView.setColorFilter(getResources().getColor(R.color.night666));
            button.setSelected(false);
            button.setTextColor(getResources().getColor(R.color.night666));
        }

    }

    /**
     * Collapses the app bar so the filter row and the panel below it have room on screen. It runs
     * just before a dropdown opens.
     */
    void scrollUp() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coord_container);
        appBarLayout.setExpanded(false);

    }

    /**
     * Inflates one button layout per filter, each with weight 1 so they share the row equally. The
     * weight 17 passed to the constructor is replaced by 1 on the next line. Each layout is tagged
     * with its filter type, and that tag is how the selectors, addLocationParams, initDate and
     * onActivityResult find the button whose title they change. The layouts are appended to
     * viewArrayList, and every entry of that list is then added to the filter row.
     */
    void initFilterButton() {
        filterView = (LinearLayout) findViewById(R.id.filter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
        layoutParams.weight = 1;
        LinearLayout[] filterLayouts = new LinearLayout[filters.size()];

        for (int i = 0; i < filters.size(); i++) {
            filterLayouts[i] = new LinearLayout(this);
            filterLayouts[i] = (LinearLayout) inflater.inflate(R.layout.u_filter_layout, null);
            filterLayouts[i].setLayoutParams(layoutParams);
            ClickToBarListener clickToBarListener = new ClickToBarListener() {
                @Override
                public void click() {
                    scrollUp();
                }
            };
            FilterButtonListener filterButtonListener = new FilterButtonListener();
            filterButtonListener.clickToBarListener = clickToBarListener;
            filterButtonListener.filterButton = (FilterButton) filterLayouts[i].findViewById(R.id.text);
            filterButtonListener.imageView = (ImageView) filterLayouts[i].findViewById(R.id.img);
            filterButtonListener.filter = filters.get(i);
            filterButtonListener.filterButton.setText(filterButtonListener.filter.getName());
            filterLayouts[i].setTag("" + filterButtonListener.filter.getFilterType());
            filterLayouts[i].setOnClickListener(filterButtonListener);
            viewArrayList.add(filterLayouts[i]);

        }
        for (int i = 0; i < viewArrayList.size(); i++) {
            filterView.addView(viewArrayList.get(i));
        }

    }

    /**
     * Fills grid1 from the response's "awat_baha" items. Each cell's TextView is detached from its
     * inflated template before being added, because a view can have only one parent. Any non-empty
     * grid also shows the shared top and bottom separators.
     */
    void initAwatBahaGrid(String date) {
        GridLayout gridLayout = (GridLayout) findViewById(R.id.grid1);
        List<AwatGridItem> list = new ArrayList<>();
        list.addAll(JsonUtils.getAwatGridItemList(date, "awat_baha"));
        if (list.size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gridTop).setVisibility(View.VISIBLE);
            findViewById(R.id.gridButtom).setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                GridLayout gridItemLayout = (GridLayout) inflater.inflate(R.layout.u_gridlayout_items, null);
                TextView textView = (TextView) gridItemLayout.findViewById(R.id.griditem1);
                textView.setText(list.get(i).getTitle());

                gridItemLayout.removeView(textView);
                AwatGridItemClickListener awatGridItemClickListener = new AwatGridItemClickListener();
                awatGridItemClickListener.awatGridItem = list.get(i);
                textView.setOnClickListener(awatGridItemClickListener);

                // The cell opens a new instance of this activity with the item's category and a
                // preset filter parameter.
                gridLayout.addView(textView);
            }
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as initAwatBahaGrid for "awat_marka" in grid2, but each cell is the griditem2
     * block with both a title and an image.
     */
    void initAwatMarkaGrid(String date) {
        GridLayout gridLayout = (GridLayout) findViewById(R.id.grid2);
        List<AwatGridItem> list = new ArrayList<>();
        list.addAll(JsonUtils.getAwatGridItemList(date, "awat_marka"));
        if (list.size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gridTop).setVisibility(View.VISIBLE);
            findViewById(R.id.gridButtom).setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                GridLayout gridItemLayout = (GridLayout) inflater.inflate(R.layout.u_gridlayout_items, null);
                View view = gridItemLayout.findViewById(R.id.griditem2);
                TextView textView = (TextView) view.findViewById(R.id.text);
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.image);
                textView.setText(list.get(i).getTitle());
                draweeView.setImageURI(list.get(i).getImage());
                gridItemLayout.removeView(view);
                AwatGridItemClickListener awatGridItemClickListener = new AwatGridItemClickListener();
                awatGridItemClickListener.awatGridItem = list.get(i);
                view.setOnClickListener(awatGridItemClickListener);

                gridLayout.addView(view);
            }
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as initAwatBahaGrid for "awat_tip" in grid3, using the text-only griditem1
     * cell.
     */
    void initAwatTipGrid(String date) {
        GridLayout gridLayout = (GridLayout) findViewById(R.id.grid3);
        List<AwatGridItem> list = new ArrayList<>();
        list.addAll(JsonUtils.getAwatGridItemList(date, "awat_tip"));
        if (list.size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gridTop).setVisibility(View.VISIBLE);
            findViewById(R.id.gridButtom).setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                GridLayout gridItemLayout = (GridLayout) inflater.inflate(R.layout.u_gridlayout_items, null);
                TextView textView = (TextView) gridItemLayout.findViewById(R.id.griditem1);
                textView.setText(list.get(i).getTitle());

                gridItemLayout.removeView(textView);
                AwatGridItemClickListener awatGridItemClickListener = new AwatGridItemClickListener();
                awatGridItemClickListener.awatGridItem = list.get(i);
                textView.setOnClickListener(awatGridItemClickListener);

                gridLayout.addView(textView);
            }
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the horizontal job strip from the response's job list, clearing old children first so
     * a rebuild does not duplicate them. The "more" link opens this activity for category 13 with
     * type list_hizmat.
     */
    void initAwatHizmatList(String date) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.hizmatScrollLayout);
        List<Hizmatqi> list = new ArrayList<>();
        list.addAll(JsonUtils.getAwatHizmatList(date));
        if (list.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MainFilterActivity.class);
                    intent.putExtra("catName", "خىزمەت ئىزدەش");
                    intent.putExtra("catID", "13");
                    intent.putExtra("type", "list_hizmat");
                    v.getContext().startActivity(intent);
                }
            });
            LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.layout);
            layout1.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.u_hizmatqi_scroll_item, null);
                SimpleDraweeView avatar = (SimpleDraweeView) itemLayout.findViewById(R.id.userAvatar);
                // The avatar is the item's first image. A failure, such as an empty image list, is
                // ignored and the default placeholder stays.
                try {
                    avatar.setImageURI(list.get(i).getImages().get(0));

                } catch (Exception e) {

                }
                TextView name = (TextView) itemLayout.findViewById(R.id.name);
                name.setText(list.get(i).getAuthor().trim());
                TextView job = (TextView) itemLayout.findViewById(R.id.job);
                job.setText(list.get(i).getTitle().trim());
                AwatHizmatqiItemClickListener listener = new AwatHizmatqiItemClickListener();
                listener.hizmatqi = list.get(i);
                itemLayout.setOnClickListener(listener);
                layout1.addView(itemLayout);
                // Only the first item shows its left spacer.
                if (i == 0) {
                    itemLayout.findViewById(R.id.leftView).setVisibility(View.VISIBLE);
                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the VIP user strip in reverse of the response order. Each avatar gets 30dp rounded
     * corners and a 1dp skinned border. The badge is shown only when the vip field trims to "1",
     * and the second line is the post count followed by a fixed suffix.
     */
    void initVipUsers(String date) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.vipusersScrollLayout);
        List<VipUser> list = new ArrayList<>();
        list.addAll(JsonUtils.getVIPUserInfoList(date));
        if (list.size() > 0) {
            Collections.reverse(list);
            layout.setVisibility(View.VISIBLE);

            LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.vipusersLayout);
            layout1.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.u_vipuser_scroll_item, null);
                View qmuiRelativeLayout = itemLayout.findViewById(R.id.QMUIRelativeLayout);
                qmuiRelativeLayout.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
                SimpleDraweeView avatar = (SimpleDraweeView) itemLayout.findViewById(R.id.userAvatar);
                try {

                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setCornersRadius(DensityUtil.dp2px(this, 30));
                    roundingParams.setBorderWidth(DensityUtil.dp2px(this, 1));
                    roundingParams.setBorderColor(SkinCompatResources.getColor(this, R.color.vip_stork));
                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(roundingParams);
                    GenericDraweeHierarchy hierarchy = builder.build();

                    avatar.setHierarchy(hierarchy);
                    avatar.setImageURI(list.get(i).getUserInfo().getAvatar());

                } catch (Exception e) {

                }
                ImageView vipImage = (ImageView) itemLayout.findViewById(R.id.vipImage);
                if (list.get(i).getUserInfo().getVip().trim().equals("1")) {
                    vipImage.setVisibility(View.VISIBLE);
                } else {
                    vipImage.setVisibility(View.INVISIBLE);
                }
                TextView name = (TextView) itemLayout.findViewById(R.id.name);
                name.setText(list.get(i).getUserInfo().getName().trim());
                TextView job = (TextView) itemLayout.findViewById(R.id.job);
                job.setText(list.get(i).getCountInfo().trim() + " دانە ئۇچۇر يوللىغان");

                VipUserClickListener listener = new VipUserClickListener();
                listener.userInfo = list.get(i).getUserInfo();
                itemLayout.setOnClickListener(listener);
                layout1.addView(itemLayout);
                // The first item shows its left spacer and the last its right spacer, so a
                // single-user list shows both.
                if (i == 0) {
                    itemLayout.findViewById(R.id.leftView).setVisibility(View.VISIBLE);
                }
                if (i == list.size() - 1) {
                    itemLayout.findViewById(R.id.rightView).setVisibility(View.VISIBLE);
                }
                // The scroll to the right end is deferred through a Handler post rather than run
                // at once. One post is queued per item, and each scrolls the same view.
                final HorizontalScrollView vipscroll = (HorizontalScrollView) layout.findViewById(R.id.vipusersScrollView);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        vipscroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills gridCate with the category shortcuts: 5 columns when there are exactly five entries,
     * otherwise 4. For example, six entries give two rows of four columns. Each image is a fifth
     * of the screen width minus 10dp; on a 1080px-wide screen at density 3 that is 216 - 30 =
     * 186px.
     */
    void initCateAction() {
        float screenWidth = ScreenUtils.getScreenWidth(this);
        GridLayout gridLayout = (GridLayout) findViewById(R.id.gridCate);
        gridLayout.setColumnCount(cateActionList.size() == 5 ? 5 : 4);
        for (int i = 0; i < cateActionList.size(); i++) {
            GridLayout gridItemLayout = (GridLayout) inflater.inflate(R.layout.u_gridlayout_items, null);
            View view = gridItemLayout.findViewById(R.id.griditem3);
            TextView textView = (TextView) view.findViewById(R.id.txt1);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.img1);
            textView.setText(cateActionList.get(i).getName());
            draweeView.setImageURI(cateActionList.get(i).getImage());
            draweeView.getLayoutParams().height = (int) screenWidth / 5 - DensityUtil.dp2px(this, 10);

            gridItemLayout.removeView(view);
            ItemClickListener listener = new ItemClickListener();
            listener.catName = cateActionList.get(i).getName();
            listener.catId = cateActionList.get(i).getId();
            listener.type = cateActionList.get(i).getActionType();
            view.setOnClickListener(listener);

            gridLayout.addView(view);
        }

    }

    /**
     * Pager variant of the category shortcuts. It splits the list into pages of five, shows them
     * in reverse page order with slot ids running from 5 down to 1, and opens on the last adapter
     * position, which holds the first five categories.
     */
    void initCateActionOld() {
        int height;
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        float screenWidth = ScreenUtils.getScreenWidth(this);
        height = (int) (screenWidth / 5f + DensityUtil.dp2px(this, 25));
        viewPager.getLayoutParams().height = height;
        ArrayList<View> viewArrayList = new ArrayList<>();
        // Page count is the list size divided by five, rounded up: 12 entries give 2 + 1 = 3
        // pages.
        int indeicia = cateActionList.size() / 5;
        if ((cateActionList.size() % 5) > 0) {
            indeicia = indeicia + 1;
        }
        // split the categories into pages of five
        List<UqurCatrgoryList> list = new ArrayList<>();
        for (int i = 0; i < indeicia; i++) {
            UqurCatrgoryList uqurCatrgoryList = new UqurCatrgoryList();
            // Page i takes entries from i*5 until index i*5+4 or the end of the list, so with 12
            // entries page 2 holds only entries 10 and 11.
            for (int j = i * 5; j < cateActionList.size(); j++) {
                uqurCatrgoryList.getList().add(cateActionList.get(j));
                Loger.e("--J", j + "");
                if (j == i * 5 + 4) {
                    Loger.e("--break", uqurCatrgoryList.getList().size() + "");

                    break;
                }
            }
            list.add(uqurCatrgoryList);
        }
        Collections.reverse(list);
        for (int c = 0; c < indeicia; c++) {
            View view = inflater.inflate(R.layout.u_uqur_category_layout_new, null);
            Loger.e("---" + c, list.get(c).getList().size() + "");
            View[] cateItems = new View[5];
            // The id arrays run from 5 down to 1, so entry 0 of a page fills cateItem5, entry 1
            // fills cateItem4, and so on.
            int[] cateItemIds = new int[]{R.id.cateItem5, R.id.cateItem4, R.id.cateItem3, R.id.cateItem2, R.id.cateItem1};
            SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[5];
            int[] cateItemSimpleDraweeViewIds = new int[]{R.id.img5, R.id.img4, R.id.img3, R.id.img2, R.id.img1};
            MTextView[] textView = new MTextView[5];
            int[] cateTextViewIds = new int[]{R.id.txt5, R.id.txt4, R.id.txt3, R.id.txt2, R.id.txt1};
            for (int i = 0; i < 5; i++) {
                cateItems[i] = new View(viewPager.getContext());
                cateItems[i] = view.findViewById(cateItemIds[i]);
                // All five slots start hidden, and only as many are shown as the page has entries.
                cateItems[i].setVisibility(View.GONE);
                simpleDraweeViews[i] = new SimpleDraweeView(viewPager.getContext());
                simpleDraweeViews[i] = (SimpleDraweeView) view.findViewById(cateItemSimpleDraweeViewIds[i]);
                simpleDraweeViews[i].setVisibility(View.GONE);
                simpleDraweeViews[i].getLayoutParams().height = (int) screenWidth / 5 - DensityUtil.dp2px(this, 10);

                textView[i] = new MTextView(viewPager.getContext());
                textView[i] = (MTextView) view.findViewById(cateTextViewIds[i]);
                textView[i].setVisibility(View.GONE);
            }


            for (int j = 0; j < list.get(c).getList().size(); j++) {
                cateItems[j].setVisibility(View.VISIBLE);

                simpleDraweeViews[j].setVisibility(View.VISIBLE);
                simpleDraweeViews[j].setImageURI(list.get(c).getList().get(j).getImage());

                textView[j].setVisibility(View.VISIBLE);
                textView[j].setText(list.get(c).getList().get(j).getName());

                ItemClickListener listener = new ItemClickListener();
                listener.catName = list.get(c).getList().get(j).getName();
                listener.catId = list.get(c).getList().get(j).getId();
                listener.type = list.get(c).getList().get(j).getActionType();
                simpleDraweeViews[j].setOnClickListener(listener);
                textView[j].setOnClickListener(listener);
            }
            viewArrayList.add(view);
        }
        UqurCatePagerAdapter adapter = new UqurCatePagerAdapter(viewArrayList);
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(adapter);
        // Keeps up to ten pages alive off screen, so the prebuilt page views are not torn down
        // while swiping.
        viewPager.setOffscreenPageLimit(10);

        if (adapter.getCount() > 0) {
            indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
        }

    }

    /**
     * Fades the mask in only when it is not already visible, so switching from one filter button
     * to another does not restart the fade.
     */
    void openMask() {
        if (mask.getVisibility() != View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(animation);
            mask.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fades the mask out only when it is visible, which makes repeated calls from the close paths
     * harmless.
     */
    void hideMask() {
        if (mask.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(animation);
            mask.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * While a dropdown is open (mask visible), Back closes it and consumes the key. Otherwise Back
     * goes to the default handling and finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mask.getVisibility() == View.VISIBLE) {

                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(300);
                animation.setInterpolator(new DecelerateInterpolator());
                mask.startAnimation(animation);
                mask.setVisibility(View.INVISIBLE);
                clearButtonState();
                closeFilterContentView();
                return true;
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Last selection returned by MoreFilterActivity, keyed by filter type. It is sent back to that
     * screen on the next open so the earlier choices can be shown.
     */
    HashMap<String, ArrayList<String>> moreMap = new HashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            paramsMap.put("marka", data.getStringExtra("id"));
            View filterLayout = filterView.findViewWithTag("marka");
            TextView title = (TextView) filterLayout.findViewById(R.id.text);
            title.setText(data.getStringExtra("name"));
            refreshLayout.startRefresh();

        }
        // Old more-filter keys are removed first, so a key deselected in the more screen is no
        // longer sent. Each remaining list is joined with a trailing comma: ["3","7"] becomes
        // "3,7," and an empty list becomes "".
        if (resultCode == 11) {

            moreMap = (HashMap<String, ArrayList<String>>) data.getSerializableExtra("moreMap");

            clearMoreFilter();
            if (moreMap.size() > 0) {
                for (Map.Entry<String, ArrayList<String>> entry : moreMap.entrySet()) {
                    String key = entry.getKey();
                    String value = "";
                    for (int i = 0; i < entry.getValue().size(); i++) {
                        value = value + entry.getValue().get(i) + ",";

                    }
                    paramsMap.put(key, value);
                    Loger.e("@@@@@@@@@", key + " _ " + value);
                }
            }
            refreshLayout.startRefresh();
        }

    }

    /**
     * Parses the more-filter definitions from the first response and removes each of their filter
     * types from paramsMap. With an empty dateString, nothing is removed unless getMoreFilter
     * returns entries for it.
     */
    void clearMoreFilter() {
        ArrayList<MoreFilter> filterArr = JsonUtils.getMoreFilter(dateString);
        for (int i = 0; i < filterArr.size(); i++) {
            if (paramsMap.containsKey(filterArr.get(i).getFilterType())) {
                paramsMap.remove(filterArr.get(i).getFilterType());
                Loger.e("+++++++++++", filterArr.get(i).getFilterType() + " _ " + i);
            }
        }

    }

    /**
     * Shows a centred dialog with a transparent window background and dimmed backdrop. One button
     * launches another installed app, or opens a web page when the app is not installed. The other
     * launches the WeChat mini program through api, which regToWeixin must have set up.
     */
    public void showDialogNew(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);

        MTextView contentiew = (MTextView) view.findViewById(R.id.content);
        final MTextView noView = (MTextView) view.findViewById(R.id.dialogNo);
        MTextView yesView = (MTextView) view.findViewById(R.id.dialogYes);

        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        contentiew.setText("نۇر تورىغا ئۇچۇر يوللىماقچى بولسىڭىز، ئۇچۇر ئەپ ۋە ئۇچۇر تورى ئۈندىدار ئەپچىسىدە چىقارسىڭىز بولىدۇ. ئۇچۇر يوللاش ھەقسىز!");
        noView.setText("ئۇچۇر ئەپنى چۈشۈرۈش");
        yesView.setText("ئۈندىدار ئەپچىسىگە كىرىش");
        // The first button's label depends on whether the package is installed, and the same check
        // decides its action when tapped.
        if(AppUtils.checkAppInstalled(MainFilterActivity.this,"cn.ulinix.app.uqur")){
            noView.setText("ئۇچۇر ئەپنى ئېچىش");
        }
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Launch failures, such as no app able to open the web page, are ignored after the
                // dialog has closed.
                try {
                    if(AppUtils.checkAppInstalled(MainFilterActivity.this,"cn.ulinix.app.uqur")){
                        Intent intent=getPackageManager().getLaunchIntentForPackage("cn.ulinix.app.uqur");
                        if(intent!=null){
                            startActivity(intent);
                        }
                    }else {
                        Uri uri = Uri.parse("https://app.listings.example/m/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                } catch (Exception e) {

                }
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        });

    }

    /**
     * Callback that lets a filter button collapse the app bar before its dropdown opens.
     */
    public interface ClickToBarListener {
        void click();
    }

    /**
     * Opens the profile screen for one job entry, sending its id and list type. Nothing happens if
     * no entry was assigned.
     */
    class AwatHizmatqiItemClickListener implements View.OnClickListener {
        Hizmatqi hizmatqi;

        @Override
        public void onClick(View v) {
            if (hizmatqi != null) {
                Intent intent = new Intent(v.getContext(), ProfileShowActvity.class);
                intent.putExtra("info_id", hizmatqi.getId());
                intent.putExtra("list_type", hizmatqi.getListType());

                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Opens the user page for the assigned user. initVipUsers sets userInfo before attaching the
     * listener.
     */
    class VipUserClickListener implements View.OnClickListener {
        UserInfo userInfo;

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(MainFilterActivity.this, UqurUserShowActvity.class);
            intent.putExtra("user_id", userInfo.getId());
            MainFilterActivity.this.startActivity(intent);

        }
    }

    /**
     * Opens a new instance of this activity for the item's category and passes the item's key,
     * value and title as a preset filter. initDate applies the preset after the first page loads.
     */
    class AwatGridItemClickListener implements View.OnClickListener {
        AwatGridItem awatGridItem;

        @Override
        public void onClick(View v) {
            if (awatGridItem != null) {
                Intent intent = new Intent(v.getContext(), MainFilterActivity.class);
                intent.putExtra("catName", awatGridItem.getCatName());
                intent.putExtra("catID", awatGridItem.getCatId());
                intent.putExtra("type", awatGridItem.getActionType());
                intent.putExtra("paramsKey", awatGridItem.getKey());
                intent.putExtra("paramsValue", awatGridItem.getValue());
                intent.putExtra("paramName", awatGridItem.getTitle());

                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Opens a new instance of this activity for another category, with the name, id and display
     * type copied in when the cell was built.
     */
    class ItemClickListener implements View.OnClickListener {
        public String catId, catName, type;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MainFilterActivity.class);
            intent.putExtra("catName", catName);
            intent.putExtra("catID", catId);
            intent.putExtra("type", type);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Click handler for one filter button, holding its filter definition and its button views.
     */
    class FilterButtonListener implements View.OnClickListener {
        Filter filter;
        ClickToBarListener clickToBarListener;
        FilterButton filterButton;
        ImageView imageView;

        @Override
        public void onClick(View v) {
            // Car brand filters open a separate screen instead of a dropdown. Its result arrives
            // in onActivityResult with resultCode 10.
            if ("marka".equals(filter.getFilterType())) {

                Intent intent = new Intent(MainFilterActivity.this, CarSelectActivity.class);
                intent.putExtra("cat_id", catId);
                MainFilterActivity.this.startActivityForResult(intent, 0);
                return;
            }
            // The "more" filter opens a separate screen with the raw first response and any
            // earlier choices. Its result arrives with resultCode 11.
            if ("more".equals(filter.getFilterType())) {
                Intent intent = new Intent(MainFilterActivity.this, MoreFilterActivity.class);
                intent.putExtra("date", dateString);
                if (moreMap.size() > 0) {
                    intent.putExtra("moreMap", moreMap);
                }

                MainFilterActivity.this.startActivityForResult(intent, 1);
                return;
            }
            // Tapping the selected button closes its dropdown. Tapping any other button resets all
            // buttons, highlights this one, collapses the app bar and opens its dropdown. When
            // another dropdown is already open, openFilterContentView hides it and openMask skips
            // the fade.
            if (filterButton.isSelected()) {
                filterButton.setSelected(false);
                imageView.setImageResource(R.mipmap.u_filter_icon);
                imageView.setColorFilter(getResources().getColor(R.color.night666));
                filterButton.setTextColor(getResources().getColor(R.color.night666));
                closeFilterContentView();

            } else {
                clearButtonState();
                filterButton.setSelected(true);
                imageView.setImageResource(R.mipmap.u_filter_icon_up);
                imageView.setColorFilter(getResources().getColor(R.color.colorPrimary));
                filterButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                clickToBarListener.click();
                openFilterContentView(filter);
            }


        }
    }

    /**
     * Pager adapter over prebuilt category pages. Each tab is a plain inflated fragment_top_tab
     * with no content set.
     */
    class UqurCatePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        ArrayList<View> views = new ArrayList<>();

        public UqurCatePagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_top_tab, container, false);
            }

            return convertView;
        }

        /**
         * Returns the prebuilt page for the position and ignores convertView, so each page view is
         * reused as is.
         */
        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {


            return views.get(position);
        }
    }
}
