/* Stand-in for OkGo 3 (com.lzy.okgo.model.Response): the outcome handed to a callback, holding
   either the converted body or the error. Written from this app's calls. */
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    private Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<>(code, body, null);
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<>(code, null, exception);
    }

    /** The converted body; null for an error. */
    public T body() {
        return body;
    }

    /** The HTTP status code, or -1 when no response arrived. */
    public int code() {
        return code;
    }

    /** Why the request failed; null on success. */
    public Throwable getException() {
        return exception;
    }
}
