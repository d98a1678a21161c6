/*
 * Request codes built by offset: ACTIVITY_ is 1, ACTIVITY_SPLASH 2, ACTIVITY_SETTING 12.
 */
package com.lornerex.wujiforum2013.configs;

public interface RequestCode {
	int ACTIVITY_ = 0X01;
	int ACTIVITY_SPLASH = ACTIVITY_ + 1;
	int ACTIVITY_SETTING = ACTIVITY_SPLASH + 10;
}
