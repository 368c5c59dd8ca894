/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android, whose other classes stay as served). The served
 * PayTask pays through the Alipay app or Alipay's own gateway (it calls mobilegw.alipay.com and loggw-exsdk.alipay.com),
 * neither of which is here, so it can't complete a payment. This billing stand-in keeps only the calls the app makes
 * and answers every order as not paid (resultStatus 4000, as Alipay answers an order whose payment failed): nothing is
 * charged and the service's expiry stays as it was.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's and answers {resultStatus, result, memo}: the order is left unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单支付失败");
        return result;
    }
}
