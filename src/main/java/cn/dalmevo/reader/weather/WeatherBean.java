/*
 * Data holder for a weather response: a state string, one InfoBean, a list of ListBean entries and
 * a HomeBean, with setters for every field. The nested classes are static and Serializable, so the
 * whole tree serializes together. No serialVersionUID is declared, so Java derives one from each
 * class shape, and adding or removing a field makes earlier serialized data unreadable.
 */
package cn.dalmevo.reader.weather;

import java.io.Serializable;
import java.util.List;

/**
 * Filled from the server's JSON by JsonUtils.getWeatherBean.
 */
public class WeatherBean implements Serializable {
    /**
     * Null until setInfo is called.
     */
    private InfoBean info;
    /**
     * Null until setList is called. setList keeps the given list object itself, so later changes
     * to that list show here.
     */
    private List<ListBean> list;
    /**
     * Kept as the raw string given to setState; nothing here interprets it.
     */
    private String state;
    private HomeBean home;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setHome(HomeBean home) {
        this.home = home;
    }

    /**
     * Static nested, so it is built without a WeatherBean instance; its four fields are written
     * only through setters.
     */
    public static class HomeBean implements Serializable {
        private String city_name;
        private String temperature;
        private String thumb;
        private String weather;

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }
    }

    /**
     * Every value is kept as the string passed in, with no parsing or checks, so null stays null.
     */
    public static class InfoBean implements Serializable {
        private String city_name;
        private String date_text;
        private String temperature;
        private String wap_text;
        private String wap_url;
        private String weather;
        private String thumb;

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getDate_text() {
            return date_text;
        }

        public void setDate_text(String date_text) {
            this.date_text = date_text;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getWap_text() {
            return wap_text;
        }

        public void setWap_text(String wap_text) {
            this.wap_text = wap_text;
        }

        public String getWap_url() {
            return wap_url;
        }

        public void setWap_url(String wap_url) {
            this.wap_url = wap_url;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * One entry of the list; its values are again strings kept as given.
     */
    public static class ListBean implements Serializable {
        /**
         * Stored and returned unchanged; nothing here gives it a meaning.
         */
        private String check;
        /**
         * Temperatures are strings, so parse them before comparing: as text, "10" sorts before
         * "9".
         */
        private String max_temperature;
        private String min_temperature;
        private String thumb;
        private String title;

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public String getMax_temperature() {
            return max_temperature;
        }

        public void setMax_temperature(String max_temperature) {
            this.max_temperature = max_temperature;
        }

        public String getMin_temperature() {
            return min_temperature;
        }

        public void setMin_temperature(String min_temperature) {
            this.min_temperature = min_temperature;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
