/*
 * Maps a JSON string to an instance of the given class with a new Gson each call; nothing is
 * caught, so parse errors reach the caller.
 */
package com.obrirel.xss.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T JsonToObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
