/*
 * Reads the default display's pixel size from the window manager and tests an aspect ratio for
 * tall screens.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

  //获取屏幕的宽度
  public static int getScreenWidth(Context context) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Without a window manager, the metrics are returned unfilled.
    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(dm);
    }
    return dm.widthPixels;
  }
  //获取屏幕的高度
  public static int getScreenHeight(Context context) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(dm);
    }
    return dm.heightPixels;
  }

    /**
     * The test is strictly greater than 1.8: a 2160 by 1080 ratio of 2.0 counts as long, while a
     * 16:9 ratio of about 1.78 does not.
     */
    public static boolean isLongScreen(float screenProportion){
      return (screenProportion >1.8);
    }
}
