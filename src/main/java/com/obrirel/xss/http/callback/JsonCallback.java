/*
 * An OkGo callback that parses the body as JSON and converts it to T, found from the subclass's
 * generic superclass. A present, non-zero "code" becomes an ErrorBodyException that carries the
 * parsed body and "msg". A code of 401 also triggers one ITokenError notice on the UI thread. The
 * static flag holds back further notices until a response without an error code clears it.
 */
package com.obrirel.xss.http.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.ErrorBodyException;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.logic.callback.ITokenError;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.BackgroundTasks;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用 Gson 把返回体解析成类型参数 T。code 不为成功时交给 onError，解析出的返回体仍可由 response.body() 读到；
 * token 失效时通知一次 ITokenError（多个请求同时失效也只通知一次，直到再有请求成功）。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static volatile boolean sTokenErrorSent = false;

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Callers must subclass with a concrete type, e.g. new JsonCallback<BaseCodeJson<User>>()
        // {}; otherwise this cast or lookup fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new Gson();
        JsonElement json = JsonParser.parseReader(response.body().charStream());
        // A non-object body or a missing "code" skips the error branch and is parsed as a success.
        JsonElement code = json.isJsonObject() ? json.getAsJsonObject().get("code") : null;
        // A "code" that is not a number throws here, and the exception leaves convertResponse.
        if (code != null && code.getAsInt() != BaseCodeJson.CODE_SUCCESS) {
            if (code.getAsInt() == BaseCodeJson.CODE_TOKEN_ERROR) {
                onTokenError();
            }
            JsonElement msg = json.getAsJsonObject().get("msg");
            T body;
            // Retries without "result" if the first parse fails, so the error body can still be
            // built.
            try {
                body = gson.fromJson(json, type);
            } catch (JsonParseException e) {
                // 失败时 result 是一段说明文字，与 T 的 result 类型不符时去掉它
                json.getAsJsonObject().remove("result");
                body = gson.fromJson(json, type);
            }
            // The message is null when "msg" is absent or JSON null.
            throw new ErrorBodyException(body, msg == null || msg.isJsonNull() ? null : msg.getAsString());
        }
        // Reset on success, so a later 401 notifies again.
        sTokenErrorSent = false;
        return gson.fromJson(json, type);
    }

    /**
     * Synchronized so that two requests failing together check and set the flag one at a time;
     * only the first posts the notice.
     */
    private static synchronized void onTokenError() {
        if (sTokenErrorSent) {
            return;
        }
        sTokenErrorSent = true;
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.INSTANCE.getObserver(ITokenError.class).onTokenError();
            }
        });
    }
}
