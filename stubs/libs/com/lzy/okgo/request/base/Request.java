// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.ErrorBodyException;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * A request being built: every builder method returns the request itself (type R). execute sends
 * it through OkGo's single OkHttpClient and drives the callback (see Callback for the order).
 *
 * @param <T> the body type the callback converts to
 * @param <R> the concrete request type, returned by the builder methods
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets a header (a later value for the same name replaces the earlier one); null values are ignored. */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, long value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    /** Builds the OkHttp request (method, URL, body); upload progress goes to the callback. */
    protected abstract okhttp3.Request buildRequest(Callback<T> callback) throws Exception;

    protected Headers buildHeaders() {
        Headers.Builder b = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            b.set(e.getKey(), e.getValue());
        }
        return b.build();
    }

    /**
     * Sends the request asynchronously. onStart runs at once when called on the main thread
     * (otherwise it is posted there); all later callbacks are posted to the main thread.
     */
    public void execute(final Callback<T> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        final Request<T, ? extends Request> self = this;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        okhttp3.Request okRequest;
        try {
            okRequest = buildRequest(callback);
        } catch (Throwable t) {
            deliver(callback, Response.<T>error(null, null, t));
            return;
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(okRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(null, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                T body = null;
                Throwable error = null;
                try {
                    body = callback.convertResponse(raw);
                } catch (ErrorBodyException e) {
                    body = (T) e.getBody();
                    error = e;
                } catch (Throwable t) {
                    error = t;
                } finally {
                    raw.close();
                }
                if (error == null && !raw.isSuccessful()) {
                    error = new HttpException(raw.code(), raw.message());
                }
                deliver(callback, error == null
                        ? Response.success(body, raw)
                        : Response.error(body, raw, error));
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        HttpUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /** Posts upload progress to the callback on the main thread. */
    protected static <T> ProgressRequestBody.Listener uploadListener(final Callback<T> callback) {
        return new ProgressRequestBody.Listener() {
            @Override
            public void onProgress(final Progress progress) {
                HttpUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.uploadProgress(progress);
                    }
                });
            }
        };
    }
}
