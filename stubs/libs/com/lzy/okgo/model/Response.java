// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.model;

/**
 * Result handed to Callback.onSuccess / onError. body() is the converted body: on success the
 * value returned by convertResponse; on error it is null, unless the callback's convertResponse
 * returned a value for a non-2xx answer or threw an ErrorBodyException carrying one.
 */
public class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public Response() {
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.rawResponse = raw;
        return r;
    }

    public static <T> Response<T> error(T body, okhttp3.Response raw, Throwable exception) {
        Response<T> r = new Response<>();
        r.body = body;
        r.rawResponse = raw;
        r.exception = exception;
        return r;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /** The failure cause (null on success). */
    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    /** True when there is no exception (HTTP 2xx and the conversion succeeded). */
    public boolean isSuccessful() {
        return exception == null;
    }

    /** HTTP status code, or -1 when no answer was received. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    /** The OkHttp response (its body already consumed and closed), or null when no answer was received. */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", body=" + body + ", exception=" + exception + "}";
    }
}
