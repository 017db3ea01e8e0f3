/*
 * Shows the circle section: a scrolling tab strip over a view pager of post categories, and a send
 * button that opens the post editor. onCreateView picks a day or night layout, then onLazyInitView
 * wires the indicator to the pager, calls initDatas and attaches the send handler. initDatas
 * builds tabs from the JSON cached under "circleTur", then requests the category list and stores
 * each successful response in that cache. Tabs are rebuilt from the response only when no cache
 * existed; otherwise the fresh list appears on a later load. Images returned from the picker are
 * handed on to CircleEditActivity.
 */
package cn.dalmevo.reader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnOperItemClickL;
import cn.flyco.dialog.widget.NormalListDialog;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.CircleEditActivity;
import cn.dalmevo.reader.Circle.CircleListFragment;
import cn.dalmevo.reader.Circle.UqurSodaListFragment;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.Utils.GlideImageLoader;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

@SuppressWarnings("unchecked")
public class CircleFragment extends SupportFragment  {

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments
     * back.
     */
    public static CircleFragment newInstance() {
        Bundle args = new Bundle();
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(args);
        return fragment;
    }
   /**
    * Root view set in onCreateView; onLazyInitView and initDatas find their child views through
    * it, so it must be inflated before they run.
    */
   View  mainView;
   IndicatorViewPager indicatorViewPager;
    /**
     * Taken from mainView's context in onLazyInitView and used by MyAdapter.getViewForTab to
     * inflate tab views, so tabs can only be built after that method has run.
     */
    private LayoutInflater inflate;
    ArrayList<SimpleTur> turList;
    MyAdapter adapter;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Both layouts must contain the circle_viewpager, topView, circle_indicator and
        // image_send_circle ids, because onLazyInitView looks them up whichever layout was chosen.
        if(NurApplication.NightMode) {
            mainView =  inflater.inflate(R.layout.fragment_circle_night, container, false);
        }else {
            mainView =  inflater.inflate(R.layout.fragment_circle, container, false);
        }

        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        inflate = LayoutInflater.from(mainView.getContext());
        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.circle_viewpager);

        View topview = mainView.findViewById(R.id.topView);
        // Sets the top spacer to the status bar height in pixels, so the tab strip starts below
        // the status bar.
        topview.getLayoutParams().height = NurApplication.statusBarHeight_px;

        ScrollIndicatorView indicator = (ScrollIndicatorView) mainView.findViewById(R.id.circle_indicator);
        // Colors are resolved through the skin library, so tabs follow the active skin; selected
        // and unselected sizes are both 12, so the text does not change size when a tab is
        // selected.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity,R.color.app_new_vi_color),
                SkinCompatResources.getColor(_mActivity,R.color.tab_unselect_color)).setSize(12, 12));

        // Must be created before initDatas, which sets its adapter and current item.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        initDatas();

        //选择图片
        initImagePicker();
        // Starts empty; NormalListDialogNoTitle sets the picker's limit to maxImgCount minus this
        // list's size.
        selImageList = new ArrayList<>();
        sendCircle = (ImageView) mainView.findViewById(R.id.image_send_circle);


        // All four permissions are requested together; the editor opens only once every one is
        // held or granted.
        String [] perimissonArray = new String[]{"android.permission.CAMERA","android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

        sendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty token counts as logged out, so the user is sent to login before the
                // phone-binding check is reached.
                if(NurApplication.token.equals("")){

                    Toasty.normal(_mActivity,"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity)_mActivity).startLogin();
                }else if(!NurApplication.phone_bind){
                    Toasty.normal(_mActivity,"\u062a\u06d0\u0644\u0649\u0641\u06c7\u0646\u063a\u0627 \u0628\u0627\u063a\u0644\u0627\u067e \u0645\u06d5\u0634\u063a\u06c7\u0644\u0627\u062a \u0642\u0649\u0644\u0649\u06ad",Toast.LENGTH_SHORT).show();
                    Intent mintent = new Intent(_mActivity, BindPhoneActivity.class);
                    startActivity(mintent);
                    return;
                }else{

                    // If every permission is already held the editor opens at once; otherwise a
                    // runtime request opens the same screen on grant, and a denial is only logged,
                    // so nothing opens.
                    if (AndPermission.hasPermissions(_mActivity, perimissonArray)) {
                        Intent intent = new Intent(_mActivity,CircleEditActivity.class);
                        startActivity(intent);

                    }else{
                        AndPermission.with(_mActivity)
                                .runtime()
                                .permission(perimissonArray)
                                .onGranted(permissions -> {
                                    Intent intent = new Intent(_mActivity,CircleEditActivity.class);
                                    startActivity(intent);
                                })
                                .onDenied(permissions -> {
                                    Loger.e("andper","no");
                                })
                                .start();
                    }

                }

            }
        });
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    ImageView sendCircle;

    private ArrayList<ImageItem> selImageList;
    /**
     * Upper bound on images per pick, passed to the picker's select limit.
     */
    private int maxImgCount = 5;

    private ImagePicker imagePicker;
    /**
     * Matched in onActivityResult to recognise results from ImageGridActivity.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * Configures the picker instance for multi-select without camera or cropping, at most
     * maxImgCount images; the crop style, focus and output sizes apply only if cropping is
     * switched on.
     */
    private void  initImagePicker(){
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void  NormalListDialogNoTitle(){
        // The menu has two entries; their order must match cases 0 and 1 in the click handler
        // below.
        final String[] mMenuItems =  "كامىرا,ئالبوم".split(",");

        final NormalListDialog dialog = new NormalListDialog(_mActivity, mMenuItems);
        dialog.title("请选择").isTitleShow(false).itemPressColor(Color.parseColor("#50e0e0e0"))
                .itemTextColor(getResources().getColor(R.color.main_tab_text)).itemTextSize(15).cornerRadius(5)
                .widthScale(0.75f).layoutAnimation(null).setItemExtraPadding(10,5,20,5).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        // The picker is reconfigured first because initImagePicker resets the
                        // limit to maxImgCount; the next line then lowers it, e.g. with
                        // selImageList empty the limit is 5 - 0 = 5.
                        initImagePicker();
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                        // The only difference from case 1 is the TAKE extra set to true.
                        intent.putExtra("TAKE",true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        initImagePicker();
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        intent = new Intent(_mActivity, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
                // The dialog closes after any item click, including positions that match no case.
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker's result code and REQUEST_CODE_SELECT must match, so results from other
        // requests are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if(images != null){
                    Loger.i(".......",""+images.size());

                    Intent intent = new Intent(_mActivity,CircleEditActivity.class);
                    // The selected list is passed on under the picker's own extra key.
                    intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, (Serializable) images);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * Holds the cached category JSON read in initDatas; onResponse checks it to decide whether the
     * network result should rebuild the tabs.
     */
    String cacheTur = "";
    public void initDatas() {

        cacheTur = PreferencesUtils.getString(_mActivity,"circleTur","");
        if(!cacheTur.equals("")){
            turList = JsonUtils.getSimpleTurList(cacheTur);
            // The list is reversed and the last page is selected, so the first category from the
            // server is the one shown initially, e.g. [A, B, C] becomes [C, B, A] and index 2
            // shows A.
            Collections.reverse(turList);
            adapter = new CircleFragment.MyAdapter(getChildFragmentManager());
            adapter.setDatas(turList);
            indicatorViewPager.setAdapter(adapter);

            if (adapter.getCount() > 0) {
                indicatorViewPager.setCurrentItem(adapter.getCount() - 1,false);
            }
        }

        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", "help_circle_category")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // Every successful response overwrites the cache, even when the tabs are not
                // rebuilt from it.
                PreferencesUtils.putString(_mActivity,"circleTur",response);
                // Tabs are rebuilt only on first run without a cache, and only while the fragment
                // is attached, because getChildFragmentManager needs an attached fragment.
                if(cacheTur.equals("") && isAdded()) {
                    turList = JsonUtils.getSimpleTurList(response);
                    Collections.reverse(turList);

                    adapter = new CircleFragment.MyAdapter(getChildFragmentManager());
                    adapter.setDatas(turList);
                    indicatorViewPager.setAdapter(adapter);
                    if (adapter.getCount() > 0) {
                        indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
                    }
                }
            }
        });

    }

    /**
     * Converts dp to pixels using the screen density, e.g. 22dp at density 2.0 gives 44 pixels.
     */
    private int dipToPix(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, _mActivity.getResources()
                .getDisplayMetrics());
    }


    /**
     * Supplies both the tab views and the page fragments from one list of categories, so tabs and
     * pages stay aligned by index.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private ArrayList<SimpleTur>  turList = new ArrayList<>();

        public void setDatas(ArrayList<SimpleTur> turList){
            // Keeps the caller's list object itself, so the reversed list built in initDatas is
            // used as is.
            this.turList = turList;
        }
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        public int getCount() {
            return turList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }

            SimpleTur c_tur = turList.get(position % getCount());
            TextView textView = (TextView) convertView;
            textView.setText(c_tur.getName());
            textView.setTypeface(NurApplication.UIFont);

            // Each tab is as wide as its measured text plus 22dp of padding, so tab widths vary
            // with their labels.
            int indicatorWidth = (int) (getTextWidth(textView) * 1f);
            textView.setWidth(indicatorWidth + dipToPix(22));

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The category whose id equals 37 gets a UqurSodaListFragment; every other category
            // gets a CircleListFragment that receives its category object in the bundle.
            if(turList.get(position % getCount()).getId()==37){
                return new UqurSodaListFragment();
            }else {
                CircleListFragment circleListFragment = new CircleListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("circle_tab_index", position);
                bundle.putSerializable("circle_tab_index", turList.get(position % getCount()));
                circleListFragment.setArguments(bundle);
                return circleListFragment;
            }
        }

        /**
         * Measures the exact drawn bounds of the tab text with the view's own paint, so it
         * reflects the typeface set just before; a null view measures as 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left plus width is the right edge of the glyph bounds measured from the text origin,
            // which includes any left offset.
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as gone on each data
            // change, so all pages are recreated rather than reused.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
