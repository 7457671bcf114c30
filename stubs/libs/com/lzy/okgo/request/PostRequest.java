// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST: multipart/form-data when isMultipart(true) was set or any File param is present (text
 * parts, and file parts named after the file with a content type guessed from the name),
 * otherwise application/x-www-form-urlencoded. Upload progress goes to Callback.uploadProgress.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest(Callback<T> callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid URL: " + url);
        }
        RequestBody body = buildBody();
        body = new ProgressRequestBody(body, url, uploadListener(callback));
        return new okhttp3.Request.Builder()
                .url(parsed)
                .headers(buildHeaders())
                .tag(tag)
                .post(body)
                .build();
    }

    private RequestBody buildBody() {
        Map<String, Object> entries = params.entries();
        if ((multipart || params.hasFiles()) && !entries.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : entries.entrySet()) {
                Object v = e.getValue();
                if (v instanceof File) {
                    File f = (File) v;
                    mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(guessType(f.getName()), f));
                } else {
                    mb.addFormDataPart(e.getKey(), String.valueOf(v));
                }
            }
            return mb.build();
        }
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, Object> e : entries.entrySet()) {
            fb.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return fb.build();
    }

    private static MediaType guessType(String name) {
        String type = null;
        try {
            type = URLConnection.guessContentTypeFromName(name);
        } catch (RuntimeException ignored) {
            // unusual names: fall back below
        }
        MediaType mt = type == null ? null : MediaType.parse(type);
        return mt != null ? mt : OCTET_STREAM;
    }
}
