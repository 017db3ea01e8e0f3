/*
 * Saves the chosen city's title and id in preferences and restores them into the static
 * NurApplication.uqurLoaction.
 */
package cn.dalmevo.reader.Uqur.Utils;

import android.content.Context;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Utils.PreferencesUtils;

public class UqurCityUtils {

    public static void saveCity(Context context,String title,String value) {
        PreferencesUtils.putString(context, "uqur_city_name", title);
        PreferencesUtils.putString(context, "uqur_city_id", value);
    }

    public static void readCity(Context context) {
        String name = PreferencesUtils.getString(context, "uqur_city_name","");
        String id = PreferencesUtils.getString(context, "uqur_city_id","");

        // The location is set only when both saved strings are non-empty. Otherwise any existing
        // uqurLoaction is left as it is.
        if(!name.equals("")&&!id.equals("")){
            NurApplication.uqurLoaction = new FilterItem();
            NurApplication.uqurLoaction.setTitle(name);
            NurApplication.uqurLoaction.setValue(id);
        }

    }

}
