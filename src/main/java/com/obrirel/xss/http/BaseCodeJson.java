/*
 * Common response wrapper that Gson fills by field name: an int code, a msg and a typed result. It
 * has getters only, plus a setter for result.
 */
package com.obrirel.xss.http;

import java.io.Serializable;

/**
 * 服务器返回的统一外层：{"code":0,"msg":"ok","result":...}，code 为 0 表示成功。
 */
public class BaseCodeJson<T> implements Serializable {
    public static final int CODE_SUCCESS = 0;
    /**
     * A code of 401 makes JsonCallback raise the app-wide token error notice.
     */
    public static final int CODE_TOKEN_ERROR = 401;

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
