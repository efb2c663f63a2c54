/* Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback): what a request reports to. onStart runs
   on the calling thread, convertResponse on the background thread, the rest on the main thread.
   Written from this app's calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public interface Callback<T> {

    void onStart(PostRequest<T> request);

    /** Turns the raw response body into a T (runs off the main thread). */
    T convertResponse(String body) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
