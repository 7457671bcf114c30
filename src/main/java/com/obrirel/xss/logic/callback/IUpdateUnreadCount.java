/*
 * One hook passing the new count as a plain int, with no range check.
 */
package com.obrirel.xss.logic.callback;

/**
 * @Desc:更新未读数量
 */
public interface IUpdateUnreadCount {

    void onUpdateUnread(int unreadCount);
}
