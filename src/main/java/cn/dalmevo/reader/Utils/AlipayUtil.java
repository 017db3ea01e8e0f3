/*
 * A lazily made single instance runs the blocking payV2 call on a new thread, wraps the raw result
 * map in a PayResult that keeps only resultStatus, and gives it to the callback on the activity's
 * UI thread. The activity must stay alive until the callback runs.
 */
package cn.dalmevo.reader.Utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment helper: hands the server's order string to the Alipay SDK off the main thread and calls back on
 * the main thread with the SDK's result status ("9000" paid, "6001" cancelled, others failed).
 */
public class AlipayUtil {

    private static AlipayUtil instance;

    public static AlipayUtil getInstance() {
        if (instance == null) {
            instance = new AlipayUtil();
        }
        return instance;
    }

    public void pay(final Activity activity, final String orderString, final boolean isShowLoading, final AlipayCallBack callBack) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or cancels in the Alipay screen, which is
                // why the work runs on its own thread rather than the caller's.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderString, isShowLoading);
                Loger.e("AlipayUtil", result.toString());
                final PayResult payResult = new PayResult(result);
                // Moved back to the UI thread so the callback can touch views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(payResult);
                    }
                });
            }
        };
        new Thread(payRunnable).start();
    }

    public interface AlipayCallBack {
        void callBack(PayResult payResult);
    }

    public static class PayResult {
        private String resultStatus;

        public PayResult(Map<String, String> rawResult) {
            // Only resultStatus is kept; it is null when the map lacks that key.
            resultStatus = rawResult.get("resultStatus");
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }
}
