package com.obrirel.xss.im.main.services;

/**
 * Decides whether incoming messages raise a notification. While an app screen is in the
 * foreground, messages are only counted as unread and no notification is shown.
 */
public class NotificationService {

    private final XmppConnectionService service;
    private volatile boolean inForeground = false;

    public NotificationService(XmppConnectionService service) {
        this.service = service;
    }

    public XmppConnectionService getService() {
        return service;
    }

    /**
     * Tells whether an app screen is in the foreground.
     */
    public void setIsInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * @return true if a message arriving now should raise a notification
     */
    public boolean shouldNotify() {
        return !inForeground;
    }
}
