// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.convert;

/** Turns the OkHttp response into the callback's body type. Runs on an OkHttp thread. */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
