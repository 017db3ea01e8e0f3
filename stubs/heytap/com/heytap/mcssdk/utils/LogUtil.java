// Stand-in for the OPPO push SDK (com.heytap.mcssdk), not served by any registry here: its log helper.
package com.heytap.mcssdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
