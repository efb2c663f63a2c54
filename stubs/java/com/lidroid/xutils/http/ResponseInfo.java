/* Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): holds the response body the app
   reads through the public field `result`. Written from this app's calls. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
