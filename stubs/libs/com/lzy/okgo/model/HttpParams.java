// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.model;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in insertion order. A key holds one value (a later put replaces it);
 * values are Strings (ints and longs as decimal text) or Files. Null keys or values are ignored.
 */
public class HttpParams {

    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        putValue(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        putValue(key, file);
    }

    /** Copies all entries of other into this one. */
    public void put(HttpParams other) {
        if (other != null) {
            for (Map.Entry<String, Object> e : other.values.entrySet()) {
                putValue(e.getKey(), e.getValue());
            }
        }
    }

    private void putValue(String key, Object value) {
        if (key == null || value == null) return;
        values.remove(key); // a replaced key moves to the end, as it was put last
        values.put(key, value);
    }

    public boolean hasFiles() {
        for (Object v : values.values()) {
            if (v instanceof File) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** Read-only view: key to String or File, in insertion order. */
    public Map<String, Object> entries() {
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return "HttpParams" + values;
    }
}
