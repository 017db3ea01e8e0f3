/*
 * Static helpers that ask the PackageManager and ActivityManager about apps and this app's state.
 * Every method turns a missing service, an unknown package or null input into false, "" or 0
 * instead of throwing.
 */
package cn.dalmevo.reader.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {

    /**
     * A null or empty name gives false at once, without asking the PackageManager.
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up this app's own package; null only if the lookup throws, which the two getters below
     * turn into "" and 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 版本名
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    // 版本号
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True when the top activity of a task of this app is the one named className (simple or full name).
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the single topmost task is read, so a match in any deeper task is not seen.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && !list.isEmpty()) {
            ComponentName cpn = list.get(0).topActivity;
            // Three ways to match: the full class name, the short name, or a suffix after a dot,
            // so "MainActivity" matches "a.b.MainActivity".
            return cpn != null && (className.equals(cpn.getClassName()) || className.equals(cpn.getShortClassName())
                    || cpn.getClassName().endsWith("." + className));
        }
        return false;
    }

    /**
     * True when one of this app's processes is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process must be at foreground importance and carry this app's process name; a
            // foreground process of another app doesn't count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
