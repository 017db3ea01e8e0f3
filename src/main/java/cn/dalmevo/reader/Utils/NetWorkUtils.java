/*
 * Reads the active network from the ConnectivityManager, either as a type code or as a simple yes
 * or no.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * Network type: 0 none, 1 wifi, 2 mobile, 3 other, 4 ethernet.
     */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network counts as no connection, code 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Types not listed, such as Bluetooth or VPN, fall to 3.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 4;
            default:
                return 3;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Unlike getAPNType, a null context here gives false instead of failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
