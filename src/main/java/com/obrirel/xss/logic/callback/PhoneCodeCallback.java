package com.obrirel.xss.logic.callback;

/**
 * 发送短信的回调
 */
public interface PhoneCodeCallback {

    /**
     * 发送短信成功
     *
     * @param msg
     */
    void onGetPhoneCode(String msg);

    /**
     * 错误信息的回调
     *
     * @param error
     */
    void onGetPhoneCodeFail(int error);
}
