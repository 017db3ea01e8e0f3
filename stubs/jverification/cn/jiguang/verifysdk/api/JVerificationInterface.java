// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry here: one-click sign-in through
// the mobile operator can't be had on this machine, so verification is never enabled and a sign-in attempt
// reports failure (code 6001) to its listener, on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {
    public static final int CODE_LOGIN_FAILED = 6001;
    private static final String TAG = "JVerificationInterface";
    private static boolean debugMode;
    private static JVerifyUIConfig uiConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only logs in this stub, while JVerification's init starts the SDK's initialization.
     */
    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: one-click sign-in not available here");
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_FAILED, "one-click sign-in is not available", "");
            }
        });
    }

    /**
     * Empty in this stub, while in JVerification it closes the one-click sign-in page.
     */
    public static void dismissLoginAuthActivity() {
    }
}
