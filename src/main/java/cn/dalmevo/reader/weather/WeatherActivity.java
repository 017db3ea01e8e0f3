/*
 * Shows a weather report passed in through the launching Intent: a header with city, condition,
 * temperature and date, and a list of daily rows with an icon and min/max temperature. initView
 * binds the views and reads the WeatherBean extra, then initData fills them, so the order in
 * onCreate matters. A missing extra shows repostView instead. Under the night skin, text and icons
 * are dimmed to 0.3 alpha. Tapping the footer opens its web address in an external viewer.
 */
package cn.dalmevo.reader.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseSupportActivity implements View.OnClickListener {
    /**
     * Report read from the "dataList" extra; it is null when the extra is absent, which initData
     * treats as the error case.
     */
    private WeatherBean weatherBeans;
    private CommonAdapter<WeatherBean.ListBean> listBeanCommonAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place, not replaced, so the adapter
     * sees the new rows.
     */
    private List<WeatherBean.ListBean> mData = new ArrayList<>();
    private TextView weatherStatusTv, areaTitleTv, weatherIntTv, weatherDayTv;
    private RecyclerView weatherRecyclerView;
    private RelativeLayout repostView;
    private TextView footerPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        initStatusBar();
        initView();
        initData();
    }

    private void initView() {
        weatherBeans = (WeatherBean) getIntent().getSerializableExtra("dataList");
        weatherRecyclerView = (RecyclerView) findViewById(R.id.weatherRecyclerView);
        weatherStatusTv = (TextView) findViewById(R.id.weatherStatusTv);
        repostView = (RelativeLayout) findViewById(R.id.repostView);
        areaTitleTv = (TextView) findViewById(R.id.areaTitleTv);
        weatherIntTv = (TextView) findViewById(R.id.weatherIntTv);
        weatherDayTv = (TextView) findViewById(R.id.weatherDayTv);
        footerPrompt = (TextView) findViewById(R.id.footerPrompt);
        findViewById(R.id.back).setOnClickListener(this);
        footerPrompt.setOnClickListener(this);
        // Hidden by default; initData shows it only when no report was passed.
        repostView.setVisibility(View.GONE);

    }

    private void initData() {
        weatherRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Stops the list from taking part in nested scrolling with its parent.
        weatherRecyclerView.setNestedScrollingEnabled(false);
        listBeanCommonAdapter = new CommonAdapter<WeatherBean.ListBean>(mActivity, R.layout.weather_item, mData) {
            @Override
            protected void convert(ViewHolder holder, WeatherBean.ListBean listBean, int position) {
                TextView weatherItemDayTv = holder.getView(R.id.weatherItemDayTv);
                TextView weatherItemValueTv = holder.getView(R.id.weatherItemValueTv);
                RelativeLayout weatherItemLyt = holder.getView(R.id.weatherItemLyt);
                SimpleDraweeView weatherItemStatusIV = holder.getView(R.id.weatherItemStatusIV);
                weatherItemDayTv.setText(listBean.getTitle());
                weatherItemStatusIV.setImageURI(listBean.getThumb());
                // Shows, for example, "3 / 12℃" for a minimum of 3 and a maximum of 12.
                weatherItemValueTv.setText(listBean.getMin_temperature() + " / " + listBean.getMax_temperature() + "℃");
                // A check value of "0" dims the whole row to 30% opacity; any other value shows it
                // fully.
                if (listBean.getCheck().contentEquals("0")) {
                    weatherItemLyt.setAlpha(0.3f);
                } else {
                    weatherItemLyt.setAlpha(1f);
                }
                // Alpha is set in both branches because recycled rows would otherwise keep the
                // value from their previous item.
                if (NurApplication.isSkinNightforNew) {
                    weatherItemStatusIV.setAlpha(0.3f);
                } else {
                    weatherItemStatusIV.setAlpha(1f);
                }
            }
        };
        weatherRecyclerView.setAdapter(listBeanCommonAdapter);
        if (weatherBeans != null) {
            // A report whose state isn't "normal" leaves the header and list empty, with
            // repostView still hidden.
            if (weatherBeans.getState().contentEquals("normal")) {
                if (weatherBeans.getInfo() != null) {
                    areaTitleTv.setText(weatherBeans.getInfo().getCity_name());
                    weatherStatusTv.setText(weatherBeans.getInfo().getWeather());
                    weatherIntTv.setText(weatherBeans.getInfo().getTemperature() + "°");
                    weatherDayTv.setText(weatherBeans.getInfo().getDate_text());
                    footerPrompt.setText(weatherBeans.getInfo().getWap_text());
                }
                // An empty or null list leaves mData as it was.
                if (weatherBeans.getList() != null && !weatherBeans.getList().isEmpty()) {
                    mData.clear();
                    mData.addAll(weatherBeans.getList());
                    listBeanCommonAdapter.notifyDataSetChanged();
                }
            }
        } else {
            repostView.setVisibility(View.VISIBLE);
        }
        // Header text alpha follows the night skin flag as it stands when initData runs.
        if (NurApplication.isSkinNightforNew) {
            weatherStatusTv.setAlpha(0.3f);
            weatherIntTv.setAlpha(0.3f);
            weatherDayTv.setAlpha(0.3f);
        } else {
            weatherStatusTv.setAlpha(1f);
            weatherIntTv.setAlpha(1f);
            weatherDayTv.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.footerPrompt:
                // Every link of the chain is checked, so a missing report, missing info or empty
                // address simply ignores the tap.
                if (weatherBeans != null && weatherBeans.getInfo() != null && weatherBeans.getInfo().getWap_url() != null && !weatherBeans.getInfo().getWap_url().isEmpty()) {
                    intentWeb(weatherBeans.getInfo().getWap_url());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the address to any app that handles ACTION_VIEW for it, typically a browser.
     */
    private void intentWeb(String str) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(str);
        intent.setData(content_url);
        startActivity(intent);
    }
}
