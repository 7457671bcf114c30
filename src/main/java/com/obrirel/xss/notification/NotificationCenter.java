/*
 * Delivers one interface call to every registered observer that implements that interface.
 * addObserver and removeObserver change a list guarded by the enum instance's lock. Each proxy
 * call copies that list under the same lock and then releases it before delivering. Observers may
 * therefore register or unregister from inside a callback without disturbing the loop. Calls run
 * on the caller's thread in registration order, and any return value from an observer is dropped.
 */
package com.obrirel.xss.notification;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 回调广播中心：getObserver(接口) 返回一个代理，调用它就是调用每个已注册且实现了该接口的观察者。
 * 没有观察者时代理什么也不做，永不为 null。
 */
public enum NotificationCenter {
    INSTANCE;

    private final List<Object> mObservers = new ArrayList<>();

    public synchronized void addObserver(Object observer) {
        // A null observer is ignored, and so is one already in the list by equals(), so each
        // object receives a call once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void removeObserver(Object observer) {
        mObservers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> iface) {
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // toString, hashCode and equals are answered by the handler object itself and are
                // not sent to observers.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Object[] snapshot;
                synchronized (NotificationCenter.this) {
                    snapshot = mObservers.toArray();
                }
                for (Object observer : snapshot) {
                    if (iface.isInstance(observer)) {
                        try {
                            method.invoke(observer, args);
                        } catch (InvocationTargetException e) {
                            // The observer's own exception reaches the caller, and the observers
                            // after it in the list are not called.
                            throw e.getCause();
                        }
                    }
                }
                return null;
            }
        });
    }
}
