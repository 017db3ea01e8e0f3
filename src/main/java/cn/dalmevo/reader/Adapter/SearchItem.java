/*
 * Row delegate for the "search" placeholder item. Its bind wires the search button to
 * NewsSearchActivity2 and starts a weather request for the stored adCode. When a usable result
 * arrives it writes city, weather and temperature into the row and makes that text open
 * WeatherActivity with the result. A new request is made on every bind.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.weather.WeatherActivity;
import cn.dalmevo.reader.weather.WeatherBean;
import cn.dalmevo.reader.weather.WeatherImpl;
import cn.dalmevo.reader.weather.WeatherModel;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Delegate for the "search" placeholder string that heads the first news and video categories;
 * a tap opens the search screen. The row also shows the weather of the located area (pref adCode),
 * fetched again on each bind (AreaEventBus rebinds it); a tap on it opens WeatherActivity.
 */
public class SearchItem implements ItemViewDelegate<Object> {

    /**
     * Used to read the stored adCode and to start WeatherActivity.
     */
    Context context;

    public SearchItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        // Night mode is read each time the layout id is asked for, so it picks the night or day
        // layout for new rows.
        if (NurApplication.NightMode) {
            return R.layout.search_item_night;
        } else {
            return R.layout.search_item_;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Matches only the string "search"; null and non-string items give false.
        return "search".equals(item);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        holder.setOnClickListener(R.id.toSearch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), NewsSearchActivity2.class));
            }
        });
        final TextView weatherTv = holder.getView(R.id.weatherTv);
        // The callback writes into the TextView captured for this holder at bind time.
        new WeatherModel().getWeatherData(new WeatherImpl.WeatherCallback() {
            @Override
            public void onSuccess(final WeatherBean result) {
                // A null result, a state other than "normal" or missing info leaves the text and
                // its click handler as they were.
                if (result == null || !"normal".equals(result.getState()) || result.getInfo() == null) {
                    return;
                }
                weatherTv.setText(result.getInfo().getCity_name() + " " + result.getInfo().getWeather() + " " + result.getInfo().getTemperature() + "°");
                weatherTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WeatherActivity.class);
                        // The whole WeatherBean goes into the Intent under the key "dataList";
                        // putExtra with an object needs it to be Serializable or Parcelable.
                        intent.putExtra("dataList", result);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                Loger.e("weather", "" + e);
            }
        }, PreferencesUtils.getString(context, "adCode", ""), context);
    }
}
