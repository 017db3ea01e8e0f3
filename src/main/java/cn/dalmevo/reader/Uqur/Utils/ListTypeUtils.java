/*
 * Translates server "show_*" type strings into a smaller set of list-type keys, then turns a key
 * into an Intent for the activity that displays that list. Several keys share one activity, and
 * the intents carry no extras, so callers add their own before starting them.
 */
package cn.dalmevo.reader.Uqur.Utils;

import android.content.Context;
import android.content.Intent;

import cn.dalmevo.reader.Uqur.ErShowFangShowActvity;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity2;
import cn.dalmevo.reader.Uqur.HizmatShowActvity;
import cn.dalmevo.reader.Uqur.ProfileShowActvity;

public class ListTypeUtils {

    // Later matches override earlier ones
    public static String getListType(String type) {
        // Unknown types return the empty string, and a null type throws because of type.equals.
        // Example: "show_hizmat" first becomes "thumb_grid", then is overwritten to "hizmat".
        String listType="";

        if (type.equals("show_oy_ijare") ||type.equals("show_ershou_oy")) {
            listType="ershou_oy";
        }

        if (type.equals("show_pingfang_oy")) {
            listType="pingfang_oy";
        }

        if (type.equals("show_ershou_mall") || type.equals("show_ershou_maxina2")) {
            listType="list_grid";
        }

        if (type.equals("show_ortak")||type.equals("show_hizmat")) {
            listType="thumb_grid";
        }

        if (type.equals("show_hizmat")) {
            listType="hizmat";
        }
        if (type.equals("show_ershou_maxina")) {
            listType="ershou_maxina";
        }
        if (type.equals("show_hizmetqi_izdax")) {
            listType="hizmetqi_izdax";
        }
        if (type.equals("show_sayahet")) {
            listType="sayahet";
        }
        if (type.equals("show_toy_mulazimet")) {
            listType="toy_mulazimet";
        }

        return listType;

    }

    public static Intent getOpenIntent(String listType, Context context) {
        // Any key not listed, including the empty string from getListType, leaves this null, so
        // callers must check before starting the activity. A null listType makes the String switch
        // throw.
        Intent intent=null;

        switch (listType){
            case "ershou_oy":
                intent = new Intent(context, ErShowFangShowActvity.class);
                break;
            case "thumb_grid":
                intent = new Intent(context, ErShowFangShowActvity2.class);
                break;
            case "pingfang_oy":
                intent = new Intent(context, ErShowFangShowActvity.class);
                break;
            case "list_grid":
                intent = new Intent(context, ErShowFangShowActvity.class);
                break;
            case "hizmat":
                intent = new Intent(context, ProfileShowActvity.class);
                break;
            case "ershou_maxina":
                intent = new Intent(context, ErShowFangShowActvity.class);
                break;
            case "hizmetqi_izdax":
                intent = new Intent(context, HizmatShowActvity.class);
                break;
            case "sayahet":
                intent = new Intent(context, ErShowFangShowActvity2.class);
                break;
            case "toy_mulazimet":
                intent = new Intent(context, ErShowFangShowActvity2.class);
                break;
        }

        return intent;
    }

}
