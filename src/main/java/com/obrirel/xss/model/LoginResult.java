/*
 * Pairs a token String with an XssUserInfo; both start null, and no code here ties one to the
 * other.
 */
package com.obrirel.xss.model;

/**
 * Desc: 登录成功之后的返回
 */
public class LoginResult {

    private String token;
    private XssUserInfo userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public XssUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(XssUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
