// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point: one shared OkHttpClient, request factories and cancellation.
 * Networking runs on OkHttp's dispatcher threads; callbacks are delivered on the Android main thread.
 */
public class OkGo {

    private static final long DEFAULT_TIMEOUT_MS = 60_000L;

    private static final class Holder {
        static final OkGo INSTANCE = new OkGo();
    }

    private final OkHttpClient client;
    private volatile Application context;

    private OkGo() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    /** Remembers the application (used for the cache directory of FileCallback). */
    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    /** The application given to init, or null before init. */
    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels every queued and running call of the shared client; their callbacks get onError. */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
