/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): the served SDK needs the
   Alipay app or Alipay's servers to pay, which this machine has not (under Robolectric it answers
   "5000" without paying). This one pays nothing: pay() answers "4000" (not paid) unless a test
   calls payForTest(true), after which a signed order string is answered "9000". Written from this
   app's calls. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    /**
     * The activity is ignored, while Alipay's PayTask shows its payment pages from it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the order string (key="value" pairs joined by '&', signed with sign and sign_type);
     * answers "resultStatus={...};result={...};memo={...}".
     */
    public synchronized String pay(String orderInfo, boolean showPayLoading) {
        if (orderInfo == null || !orderInfo.contains("sign=\"") || !orderInfo.contains("sign_type=\"")) {
            return "resultStatus={4000};result={};memo={订单信息缺少签名}";
        }
        if (!paidForTest) {
            return "resultStatus={4000};result={};memo={支付宝不可用，未支付}";
        }
        return "resultStatus={9000};result={" + orderInfo + "};memo={}";
    }

    /** For tests: whether pay() answers paid from now on. */
    public static void payForTest(boolean paid) {
        paidForTest = paid;
    }
}
