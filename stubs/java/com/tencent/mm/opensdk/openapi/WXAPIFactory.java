/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). The served SDK
   (6.8.0) reads the context's application context in createWXAPI, which fails for the activities
   that make their API object in a field initializer (before they have a context); and paying needs
   the WeChat app, which this machine has not. Here WeChat is not installed: an app id registers,
   but a request is not handed on (sendReq answers false), so nothing is ever paid. WeChat tells an
   app a payment's result through the app's own WXPayEntryActivity, which this app has not; a test
   that wants a paid result gives it the way that screen would. Written from this app's calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalled();
    }

    private static class NotInstalled implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return appId != null && !appId.isEmpty();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
