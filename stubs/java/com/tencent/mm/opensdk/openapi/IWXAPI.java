/* Stand-in for the WeChat open SDK's API (com.tencent.mm.opensdk.openapi.IWXAPI); see WXAPIFactory.
   Written from this app's calls. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; true when accepted. */
    boolean registerApp(String appId);

    /** Hands a request to the WeChat app; false when it cannot be handed on. */
    boolean sendReq(BaseReq req);
}
