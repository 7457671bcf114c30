package com.obrirel.xss;

import android.os.Looper;

import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.PreferenceUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stub.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in, started once in-process for all tests, and the app pointed at it.
 */
public final class Backends {
    private static Backend sBackend;

    public static synchronized Backend start() {
        if (sBackend == null) {
            Prosody.start();
            sBackend = Backend.start(0);
        }
        PreferenceUtils.setString(AppConfig.KEY_API_SERVER, sBackend.baseUrl());
        PreferenceUtils.setString(AppConfig.KEY_UPLOAD_SERVER, sBackend.baseUrl());
        PreferenceUtils.setString(AppConfig.KEY_STATIC_SERVER, sBackend.baseUrl() + "static/");
        PreferenceUtils.setString(AppConfig.KEY_VOD_SERVER, sBackend.vodUrl());
        PreferenceUtils.setString(AppConfig.KEY_XMPP_SERVER, "127.0.0.1:" + Prosody.start());
        return sBackend;
    }

    /** Points the app's API at a port just freed, where no server listens: each call fails as on a lost network. */
    public static void apiUnreachable() {
        try (ServerSocket closed = new ServerSocket(0)) {
            PreferenceUtils.setString(AppConfig.KEY_API_SERVER, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in's answer (its JSON text, whatever the status) to a form posted to a path with the app's token. */
    public static String api(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(start().baseUrl() + "public/api/v1/" + path)
                .header("token", PreferenceUtils.getString("appToken", "")).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
