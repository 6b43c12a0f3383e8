// Stand-in for Alipay's PayTask (a payment service that cannot be reached here): every payment
// comes back unpaid, with Alipay's network-error status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers as Alipay does when its service cannot be reached: resultStatus "6002", no result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "Alipay cannot be reached");
        return result;
    }
}
