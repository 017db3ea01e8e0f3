/*
 * Shows music categories as scrollable tabs over a ViewPager whose pages come from
 * MusicPageAdapter. On create it first builds tabs from a category list cached in the "music"
 * preferences under "list", then always requests the list from the server. The response builds the
 * tabs only when no cache existed, and is written to the cache for the next launch. A send button
 * opens a dialog showing an upload address and a button that copies it.
 */
package cn.dalmevo.reader.MusicPagerList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.dalmevo.reader.Adapter.MusicPageAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MTextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class MusicPageActivity extends BaseSupportActivity {

    private ScrollIndicatorView music_indicator;
    private ViewPager musicPager;
    private List<SimpleTur> mTabData = new ArrayList<>();
    private SharedPreferences spShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_music_page);
        initView();
        initData();
    }

    private void initView() {

        music_indicator = findViewById(R.id.music_indicator);
        musicPager = findViewById(R.id.musicPager);


        findViewById(R.id.back).setOnClickListener(view -> finish());
        // Preferences must exist before initData reads the cached list.
        spShared = getSharedPreferences("music", MODE_PRIVATE);


        findViewById(R.id.image_send_music).setOnClickListener(view -> {


            showDialogNew();

        });

    }


    private void initData() {
        // An empty or absent cache skips the local build; a cache that fails to parse is logged
        // and ignored.
        String list = spShared.getString("list", "");
        if (!list.isEmpty()) {
            try {
                categoryListInfo(new JSONArray(list));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even after a cached build so the cache is refreshed; the fresh list shows only on a
        // later launch.
        categoryInfo();
    }

    private void categoryInfo() {

        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "nurmusic_category").build().execute(new StringCallback() {
            // Network errors are ignored, leaving any cached tabs in place.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("state").equals("normal")) {
                        final JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // Checked before the write below, so on a first launch the tabs come from
                        // this response, and afterwards only from the cache.
                        if (spShared.getString("list", "").isEmpty()) {
                            categoryListInfo(jsonArray);
                        }
                        if (jsonArray != null) {

                            spShared.edit().putString("list", jsonArray.toString()).apply();

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void categoryListInfo(JSONArray jsonArray) {

        if (jsonArray != null) {


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                SimpleTur simpleTur = new SimpleTur();
                simpleTur.setName(jObject.optString("title"));
                // Ids are parsed from strings; a non-numeric id or a missing entry throws, which
                // both callers catch and log.
                simpleTur.setId(Integer.valueOf(jObject.optString("id")));
                mTabData.add(simpleTur);
            }
            // Tabs are shown in reverse server order; e.g. [A, B, C] becomes [C, B, A].
            Collections.reverse(mTabData);
            indicatorInfo();
        }

    }

    private void indicatorInfo() {

        // Selected and unselected colours come from the active skin; both states use the same text
        // size.
        music_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(mActivity, R.color.app_new_vi_color), SkinCompatResources.getColor(mActivity, R.color.tab_unselect_color)).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(music_indicator, musicPager);
        MusicPageAdapter musicPageAdapter = new MusicPageAdapter(getSupportFragmentManager());
        musicPageAdapter.setTabData(mTabData);
        indicatorViewPager.setAdapter(musicPageAdapter);

        // Selecting the last tab opens the first category in server order, A in the example above.
        indicatorViewPager.setCurrentItem(mTabData.size() - 1, false);
        // An offscreen limit equal to the tab count keeps every page alive while swiping.
        indicatorViewPager.setPageOffscreenLimit(mTabData.size());

    }

    public void showDialogNew() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.demo_dialog, null);
        MTextView contentMTextView = view.findViewById(R.id.content);
        MTextView dialogNoTv = view.findViewById(R.id.dialogNo);
        MTextView dialogYesTv = view.findViewById(R.id.dialogYes);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        // Window settings follow show(): centred, a transparent background so only the inflated
        // layout draws, and the content behind dimmed.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        contentMTextView.setText("ناخشا يوللىماقچى بولسىڭىز تۈۋەندىكى ئادرېسنى كومپىيوتىردا ئېچىپ يوللاڭ\nhttps://www.reader-site.example/music_add/");
        dialogNoTv.setText("بولدىلا");
        dialogYesTv.setText("ئادرېسنى كۆچۈرۈش ");
        dialogNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Copies the same address shown in the dialog text.
                String msg = "https://www.reader-site.example/music_add/";
                StringUtils.copyToClipboar(MusicPageActivity.this, msg);

            }
        });

    }


}
