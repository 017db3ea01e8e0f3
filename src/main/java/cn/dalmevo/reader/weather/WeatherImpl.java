/*
 * Contract for fetching weather data by area code, delivering a WeatherBean or an exception
 * through WeatherCallback.
 */
package cn.dalmevo.reader.weather;

import android.content.Context;

public interface WeatherImpl {
    interface WeatherCallback {
        void onSuccess(WeatherBean result);

        void onError(Exception e);
    }

    void getWeatherData(WeatherCallback weatherCallback, String acode, Context context);
}
