package com.lornerex.wujiforum2013.dao;

import android.content.ContentValues;

import com.lornerex.wujiforum2013.bean.ChannelEntity;

import java.util.List;
import java.util.Map;

/**
 * Each query string holds "?" placeholders, filled from the arg array as the parameter docs show.
 */
public interface ChannelDaoInface {

	/**
	 * Insert a cache object data.
	 * 
	 * @param object
	 * @return
	 */
	public boolean addCache(ChannelEntity object);

	/**
	 * Delete cache objects.
	 * 
	 * @param query
	 *            format like "id=?"
	 * @param arg
	 *            cache object id.
	 * @return
	 */
	public boolean deleteCache(String query, String[] arg);

	/**
	 * Fetch cache object.
	 * 
	 * @param query
	 *            format like "id=?"
	 * @param arg
	 *            cache object id.
	 * @return
	 */
	public Map<String, String> viewCache(String query, String[] arg);

	public void clearFeedTable();
	
	/**
	 * Fetch list cache object.
	 * 
	 * @param query
	 *            format like "id=?"
	 * @param arg
	 *            cache object id.
	 * @return
	 */
	List<Map<String, String>> listCache(String query, String[] arg);

	/**
	 * Takes the same query and arg pair as the fetch methods; values holds the new column
	 * contents.
	 */
	boolean updateCache(ContentValues values, String query, String[] arg);

}
