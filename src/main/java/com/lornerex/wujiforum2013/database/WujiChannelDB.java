/*
 * Name and schema version constants for the channel database.
 */
package com.lornerex.wujiforum2013.database;

public class WujiChannelDB {
	public static final String NAME = "WujiChannelDB";
	public static final int VERSION =1;
}
