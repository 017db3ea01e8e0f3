package cn.dalmevo.reader.Utils;

import android.app.Activity;

/**
 * Alipay payment helper. No Alipay SDK is available here, so every payment is reported back as not done
 * (result status "4000", failed); a payment never counts as paid.
 */
public class AlipayUtil {

    private static AlipayUtil instance;

    public static AlipayUtil getInstance() {
        if (instance == null) {
            instance = new AlipayUtil();
        }
        return instance;
    }

    public void pay(final Activity activity, String orderString, boolean isShowLoading, final AlipayCallBack callBack) {
        Loger.e("AlipayUtil", "no Alipay here, order not paid: " + orderString);
        if (callBack == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.callBack(new PayResult("4000"));
            }
        });
    }

    public interface AlipayCallBack {
        void callBack(PayResult payResult);
    }

    public static class PayResult {
        private String resultStatus;

        public PayResult(String resultStatus) {
            this.resultStatus = resultStatus;
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }
}
