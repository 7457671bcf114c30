/*
 * Requests a phone code from the "identify" endpoint and hands the reply's result to the
 * PhoneCodeCallback observer, or reports failure code 100 when the request fails.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.PhoneCodeCallback;
import com.obrirel.xss.notification.NotificationCenter;

public class PhoneCodeLogic extends BaseLogic {
    private static final String TAG = PhoneCodeLogic.class.getSimpleName();
    @Override
    public void init() {

    }

    /**
     * The phone number travels in a form field named "id"; no token header is sent.
     */
    public void getPhoneCode(String phone) {
        OkGo.<BaseCodeJson<String>>post(getUrl("identify"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .params("id", phone)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        final BaseCodeJson<String> res = response.body();
                        // Any exception here, including one from a null body, is swallowed, so no
                        // observer method is called in that case.
                        try {
                            NotificationCenter.INSTANCE.getObserver(PhoneCodeCallback.class).onGetPhoneCode(res.getResult());
                        } catch (Exception e) {}
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The parent error handling runs before the observer is told; 100 is the
                        // only failure code sent from here.
                        NotificationCenter.INSTANCE.getObserver(PhoneCodeCallback.class).onGetPhoneCodeFail(100);
                    }
                });
    }


}
