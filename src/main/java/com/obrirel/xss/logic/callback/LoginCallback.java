/*
 * Groups three listeners. Login yields a LoginResult or a failure message. The password change
 * reports success or failure with no data. The offline hook hands over a Jid and the
 * XmppConnectionService.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.im.main.services.XmppConnectionService;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.model.LoginResult;

/**
 * 登录回调
 */
public interface LoginCallback {

    /**
     * 登录回调
     */
    interface Login {

        void onLoginSuccess(LoginResult loginResult);

        void onLoginFail(String msg);
    }

    /**
     * 忘记密码回调
     */
    interface ForgetPassword {

        void onModifySuccess();

        void onModifyFail();
    }

    /**
     * @Desc: IM离线回调
     */
    interface IOffline {
        void onImOffline(Jid jid, XmppConnectionService xmppConnectionServices);
    }
}
