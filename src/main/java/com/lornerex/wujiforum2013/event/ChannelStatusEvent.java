/*
 * Event carrying one flag for whether the user's channel list was edited; ChannelFragment rebuilds
 * its tabs only when it is true.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 当个人频道栏目改变后，用此事件刷新栏目
 *
 */
public class ChannelStatusEvent {

    /**
     * 栏目是否已经改变
     */
	private boolean isedited;

	public ChannelStatusEvent(boolean isedited) {
		this.isedited = isedited;
	}

	public boolean isedited() {
		return isedited;
	}

	public void setIsedited(boolean isedited) {
		this.isedited = isedited;
	}

}
