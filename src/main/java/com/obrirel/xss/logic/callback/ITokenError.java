/*
 * One no-argument hook; the listener gets no detail about the token error.
 */
package com.obrirel.xss.logic.callback;

public interface ITokenError {

    void onTokenError();
}
