/*
 * Fetches weather for an area code with a GET request to the app's configured URL, then parses the
 * text reply into a WeatherBean for the caller's callback. Request errors go to onError. A null or
 * empty reply calls neither callback.
 */
package cn.dalmevo.reader.weather;

import android.content.Context;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WeatherModel implements WeatherImpl {
    @Override
    public void getWeatherData(WeatherCallback weatherCallback, String acode, Context context) {
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "weather_info")
                .addParams("ver", "1")
                .addParams("acode", acode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                weatherCallback.onError(e);
            }

            @Override
            public void onResponse(String s, int i) {
                // Parsing is left to JsonUtils.getWeatherBean, and its result is passed on
                // unchanged.
                if (s != null && !s.isEmpty()) {
                    WeatherBean weatherBean = JsonUtils.getWeatherBean(s);
                    weatherCallback.onSuccess(weatherBean);
                }
            }
        });
    }
}
