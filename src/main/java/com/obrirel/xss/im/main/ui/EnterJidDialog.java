/*
 * Holds only the exception type used to reject a contact address, carrying a user-facing message.
 */
package com.obrirel.xss.im.main.ui;

/**
 * 添加联系人时的地址检查；目前只用到其中的错误类型。
 */
public class EnterJidDialog {

    /**
     * 联系人地址不可用（如已在联系人中），message 为给用户看的说明
     */
    public static class JidError extends Exception {

        public JidError(final String msg) {
            super(msg);
        }
    }
}
