/*
 * Static constants for the app: the ShareSDK app key and the EventBus debug switch.
 */
package com.lornerex.wujiforum2013.configs;

public class AppConfig {
    public static final String ShareSDK_APP_KEY = "YOUR_SHARESDK_APP_KEY";
    public static final boolean EVENTBUS_IS_DEBUG = true;
}
