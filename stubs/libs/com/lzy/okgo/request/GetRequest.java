// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/** GET: String params (if any) are appended to the URL as query parameters; File params are not sent. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(Callback<T> callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid URL: " + url);
        }
        HttpUrl.Builder ub = parsed.newBuilder();
        for (Map.Entry<String, Object> e : params.entries().entrySet()) {
            if (e.getValue() instanceof String) {
                ub.addQueryParameter(e.getKey(), (String) e.getValue());
            }
        }
        return new okhttp3.Request.Builder()
                .url(ub.build())
                .headers(buildHeaders())
                .tag(tag)
                .get()
                .build();
    }
}
