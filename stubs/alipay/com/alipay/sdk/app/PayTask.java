// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), not served by any registry here. There is no Alipay
// app here to pay in: on such a device the SDK opens its own pay page, nobody pays there and it closes, so every
// order answers unpaid with the SDK's status for that, "6001" (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and isShowPayLoading are ignored, and the map comes back at once; the real payV2
     * runs the pay flow and blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
