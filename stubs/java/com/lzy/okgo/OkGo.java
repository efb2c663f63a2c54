/* Stand-in for OkGo 3 (com.lzy.okgo.OkGo): the entry point for building a request.
   Written from this app's calls. */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    /** A form POST to url whose body will be turned into a T by the callback. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
