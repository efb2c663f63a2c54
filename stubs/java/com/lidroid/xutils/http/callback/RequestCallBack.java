/* Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): the callback the app
   passes to HttpUtils.send. Both methods are called on the main thread. Written from this app's calls. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
