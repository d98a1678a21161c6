/*
 * Event carrying the new night mode value, fixed at construction.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 夜间模式切换：1 开，0 关
 */
public class NightModeEvent {

    private int nightMode;

    public NightModeEvent(int nightMode) {
        this.nightMode = nightMode;
    }

    public int getNightMode() {
        return nightMode;
    }
}
