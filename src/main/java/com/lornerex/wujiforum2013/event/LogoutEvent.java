/*
 * Event whose single flag tells whether the user has logged out.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 用户退出登录
 */
public class LogoutEvent {

    private boolean isLogout;

    public LogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }
}
