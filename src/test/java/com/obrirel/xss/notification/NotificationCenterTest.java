/*
 * Checks observer dispatch through NotificationCenter.INSTANCE as plain JUnit, without
 * Robolectric. getObserver returns a proxy of an interface that forwards each call to the
 * registered observers implementing it. Observers are removed in finally because the singleton
 * lives on across tests.
 */
package com.obrirel.xss.notification;

import com.obrirel.xss.logic.callback.PhoneCodeCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class NotificationCenterTest {

    static class Recorder implements PhoneCodeCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGetPhoneCode(String msg) {
            calls.add(msg);
        }

        @Override
        public void onGetPhoneCodeFail(int error) {
            calls.add("fail " + error);
        }
    }

    @Test
    public void broadcastsToEveryObserverOfTheInterfaceOnce() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Object other = new Object();
        NotificationCenter.INSTANCE.addObserver(first);
        // Adding the same observer twice must still deliver just one call to it.
        NotificationCenter.INSTANCE.addObserver(first);
        NotificationCenter.INSTANCE.addObserver(second);
        // This observer implements no callback, so the PhoneCodeCallback proxy must pass it over.
        NotificationCenter.INSTANCE.addObserver(other);
        try {
            NotificationCenter.INSTANCE.getObserver(PhoneCodeCallback.class).onGetPhoneCodeFail(100);

            assertEquals(1, first.calls.size());
            assertEquals("fail 100", second.calls.get(0));
        } finally {
            NotificationCenter.INSTANCE.removeObserver(first);
            NotificationCenter.INSTANCE.removeObserver(second);
            NotificationCenter.INSTANCE.removeObserver(other);
        }
        // After removal the call reaches nobody, so first's count stays at 1.
        NotificationCenter.INSTANCE.getObserver(PhoneCodeCallback.class).onGetPhoneCode("x");
        assertEquals(1, first.calls.size());
    }

    @Test
    public void withNoObserverTheProxyIsANoOp() {
        // With nothing registered the proxy is still non-null, and calling it must not throw.
        PhoneCodeCallback callback = NotificationCenter.INSTANCE.getObserver(PhoneCodeCallback.class);
        assertNotNull(callback);
        callback.onGetPhoneCode("nobody listens");
    }
}
