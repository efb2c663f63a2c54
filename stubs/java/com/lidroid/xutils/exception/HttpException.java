/* Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): the error handed to
   RequestCallBack.onFailure (non-2xx status, e.g. "HTTP 500", or the network exception).
   Written from this app's calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
