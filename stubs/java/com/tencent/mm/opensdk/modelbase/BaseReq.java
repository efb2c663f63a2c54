/* Stand-in for the WeChat open SDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq); see
   WXAPIFactory. Written from this app's calls. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
