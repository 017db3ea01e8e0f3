/*
 * Wraps android.util.Log so that info and error messages print only when LOG_ENABLE is true; while
 * it is false, every call does nothing.
 */
package cn.dalmevo.reader.Utils;

import android.util.Log;

public class Loger {
    static final boolean LOG_ENABLE = false;//release的时候改为false,不打印log


    public static void i(String tag,String info){
        if(LOG_ENABLE){
            Log.i(tag, info);
        }
    }

    public static void e(String tag,String info){
        if(LOG_ENABLE){
            Log.e(tag, info);
        }
    }
}
