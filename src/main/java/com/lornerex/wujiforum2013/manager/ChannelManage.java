/*
 * Keeps the forum channels a user has chosen and not chosen in a database table through
 * ChannelDao, with built-in default lists filled from string resources when the class loads.
 * getManage hands out one shared instance. getUserChannel reads rows stored as selected 1; when
 * there are none, it wipes the table, writes the user and camera defaults, and returns the user
 * defaults. getOtherChannel reads rows stored as selected 0 and falls back on the camera defaults
 * only while getUserChannel has not found stored rows, so results depend on the order of the two
 * calls. The save methods renumber and flag each entity before storing it.
 */
package com.lornerex.wujiforum2013.manager;

import android.content.res.Resources;
import android.database.SQLException;
import android.util.Log;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.ChannelEntity;
import com.lornerex.wujiforum2013.dao.ChannelDao;
import com.lornerex.wujiforum2013.database.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
	/**
	 * The single shared instance, created lazily by getManage and held for the life of the
	 * process.
	 */
	public static ChannelManage channelManage;
	// 默认激活频道
	public static List<ChannelEntity> defaultUserChannels = new ArrayList<ChannelEntity>();

	public static List<ChannelEntity> defaultPhotoChannels = new ArrayList<ChannelEntity>();
	
	// 默认摄影器材设备频道
	public static List<ChannelEntity> defaultCameraChannels = new ArrayList<ChannelEntity>();
	
	// 默认体育爱好频道
	public static List<ChannelEntity> defaultPlayerChannels = new ArrayList<ChannelEntity>();
	
	// 默认交流互助频道
	public static List<ChannelEntity> defaultCommunicateChannels = new ArrayList<ChannelEntity>();

	/**
	 * Built once in the constructor from the helper's context; every read, write and clear in this
	 * class goes through it.
	 */
	private ChannelDao channelDao;
	// 判断数据库中是否存在用户数据
	private boolean userExist = false;

	static {
		// Runs at class load, so WujiApplication.getApp() must already return the application;
		// names come from string resources and follow the device language. Every entry in this
		// list passes 1 as the fourth constructor argument, while the camera, player and
		// communicate entries below pass 0.
		Resources res = WujiApplication.getApp().getResources();
		defaultUserChannels.add(new ChannelEntity(2, res
				.getString(R.string.w_fornum_photographers), 3, 1, 706));
		defaultUserChannels.add(new ChannelEntity(40, res
				.getString(R.string.w_blackwhite_photography), 4, 1, 722));
		defaultUserChannels.add(new ChannelEntity(42, res
				.getString(R.string.w_nature_photography), 5, 1, 723));
		defaultUserChannels.add(new ChannelEntity(46, res
				.getString(R.string.w_humanity_documentary), 6, 1, 721));
		defaultUserChannels.add(new ChannelEntity(48, res
				.getString(R.string.w_travel), 7, 1, 719));
		defaultUserChannels.add(new ChannelEntity(56, res
				.getString(R.string.w_beginner_section), 8, 1, 720));
		defaultUserChannels.add(new ChannelEntity(68, res
				.getString(R.string.w_portrait_photography), 9, 1, 724));
		defaultUserChannels.add(new ChannelEntity(75, res
				.getString(R.string.w_photo_events), 10, 1, 712));
		defaultUserChannels.add(new ChannelEntity(90, res
				.getString(R.string.w_lighting_skills), 11, 1, 726));
		defaultUserChannels.add(new ChannelEntity(91, res
				.getString(R.string.w_commercial_photography), 12, 1, 718));
		defaultUserChannels.add(new ChannelEntity(108, res
				.getString(R.string.w_her_vision), 13, 1, 725));
		/* 摄影器材版块 */
		defaultCameraChannels.add(new ChannelEntity(7, res
				.getString(R.string.w_digital_camera), 14, 0, 708));
		defaultCameraChannels.add(new ChannelEntity(11, res
				.getString(R.string.w_film_camera), 15, 0, 735));
		defaultCameraChannels.add(new ChannelEntity(13, res
				.getString(R.string.w_medium_format), 16, 0, 737));
		defaultCameraChannels.add(new ChannelEntity(44, res
				.getString(R.string.w_used_fornum), 17, 0, 734));
		defaultCameraChannels.add(new ChannelEntity(58, res
				.getString(R.string.w_rangefinder_camera), 18, 0, 717));
		defaultCameraChannels.add(new ChannelEntity(59, res
				.getString(R.string.w_other_DSLR_forum), 19, 0, 716));
		defaultCameraChannels.add(new ChannelEntity(64, res
				.getString(R.string.w_photography_lens), 20, 0, 707));
		defaultCameraChannels.add(new ChannelEntity(65, res
				.getString(R.string.w_photography_acc), 21, 0, 739));
		defaultCameraChannels.add(new ChannelEntity(66, res
				.getString(R.string.w_light_zone), 22, 0, 738));
		defaultCameraChannels.add(new ChannelEntity(71, res
				.getString(R.string.w_vision_forum), 23, 0, 732));
		defaultCameraChannels.add(new ChannelEntity(80, res
				.getString(R.string.w_computer_mobile_forum), 24, 0, 733));
		defaultCameraChannels.add(new ChannelEntity(82, res
				.getString(R.string.w_groundless), 25, 0, 740));
		defaultCameraChannels.add(new ChannelEntity(84, res
				.getString(R.string.w_canon_forum), 26, 0, 713));
		defaultCameraChannels.add(new ChannelEntity(85, res
				.getString(R.string.w_sony_forum), 27, 0, 727));
		defaultCameraChannels.add(new ChannelEntity(86, res
				.getString(R.string.w_nikon_slr_forum), 28, 0, 728));
		defaultCameraChannels.add(new ChannelEntity(87, res
				.getString(R.string.w_pentax_forum), 29, 0, 730));
		defaultCameraChannels.add(new ChannelEntity(88, res
				.getString(R.string.w_4_3_forum), 30, 0, 729));
		defaultCameraChannels.add(new ChannelEntity(92, res
				.getString(R.string.w_sigma_forum), 31, 0, 714));
		defaultCameraChannels.add(new ChannelEntity(97, res
				.getString(R.string.w_large_format), 32, 0, 736));
		defaultCameraChannels.add(new ChannelEntity(102, res
				.getString(R.string.w_tamron_forum), 33, 0, 715));
		defaultCameraChannels.add(new ChannelEntity(107, res
				.getString(R.string.w_fuji_forum), 34, 0, 731));
		defaultCameraChannels.add(new ChannelEntity(113, res
				.getString(R.string.w_mobile_photography), 35, 0, 709));
		
		/*    体育爱好版块   */
		defaultPlayerChannels.add(new ChannelEntity(3, res
				.getString(R.string.w_forum_player), 36, 0, 710));
		defaultPlayerChannels.add(new ChannelEntity(37, res
				.getString(R.string.w_telescope_astronomy), 37, 0, 741));
		defaultPlayerChannels.add(new ChannelEntity(38, res
				.getString(R.string.w_off_road_vehicle_family), 38, 0, 745));
		defaultPlayerChannels.add(new ChannelEntity(47, res
				.getString(R.string.w_sports_forum), 39, 0, 743));
		defaultPlayerChannels.add(new ChannelEntity(69, res
				.getString(R.string.w_forum_cars), 40, 0, 711));
		defaultPlayerChannels.add(new ChannelEntity(83, res
				.getString(R.string.w_outdoor_sports_equipment), 41, 0, 744));
		defaultPlayerChannels.add(new ChannelEntity(109, res
				.getString(R.string.w_cate_forum), 42, 0, 742));
		
		/*   交流互助版块   */
		defaultCommunicateChannels.add(new ChannelEntity(39, res
				.getString(R.string.w_everywhere_communicating), 43, 0, 746));
		defaultCommunicateChannels.add(new ChannelEntity(50, res
				.getString(R.string.w_wuji_session_forum), 44, 0, 748));
		defaultCommunicateChannels.add(new ChannelEntity(52, res
				.getString(R.string.w_advise_counsel_notice), 45, 0, 751));
		defaultCommunicateChannels.add(new ChannelEntity(61, res
				.getString(R.string.w_xian_forum), 46, 0, 747));
		defaultCommunicateChannels.add(new ChannelEntity(100, res
				.getString(R.string.w_special_love_forum), 47, 0, 750));
		defaultCommunicateChannels.add(new ChannelEntity(103, res
				.getString(R.string.w_wuji_treasure_forum), 48, 0, 749));

	}

	/**
	 * channelDao is always null when the constructor runs, so the DAO is always built here; only
	 * the context of sqlHelper is used.
	 */
	private ChannelManage(SQLHelper sqlHelper) throws SQLException {
		if (channelDao == null)
			channelDao = new ChannelDao(sqlHelper.getContext());
		return;
	}

	/**
	 * Lazy singleton without synchronization: the first call's helper decides the DAO, and later
	 * calls return the same instance, ignoring their argument. If the constructor throws,
	 * channelManage stays null and the next call tries again.
	 */
	public static ChannelManage getManage(SQLHelper sqlHelper)
			throws SQLException {
		if (channelManage == null)
			channelManage = new ChannelManage(sqlHelper);
		return channelManage;
	}

	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		// initDefaultChannel calls this before it rewrites the defaults.
		channelDao.clearFeedTable();
	}

	/**
	 * 获取用户已经激活频道
	 */
	public List<ChannelEntity> getUserChannel() {
		// Asks the DAO for rows whose selected column is "1"; the result is treated as a list of
		// maps from column name to string value.
		Object cacheList = channelDao.listCache("selected= ?",
				new String[] { "1" });
		if ((cacheList != null) && (!((List) cacheList).isEmpty())) {
			// Records that stored user rows were found, which makes getOtherChannel return an
			// empty list instead of the camera defaults when no unselected rows exist. Nothing in
			// this class sets it back to false.
			userExist = true;
			List<Map<String, String>> maplist = (List) cacheList;
			int count = maplist.size();
			cacheList = new ArrayList<ChannelEntity>();
			for (int i = 0; i < count; i++) {
				ChannelEntity channel = new ChannelEntity();
				// Integer.valueOf throws NumberFormatException if a stored key, orderId or
				// selected value is missing or not a decimal integer, so one bad row makes the
				// whole call fail.
				channel.setKey(Integer.valueOf(maplist.get(i).get(
						"key")));
				channel.setName(maplist.get(i).get("name"));
				channel.setOrderId(Integer.valueOf(maplist.get(i)
						.get("orderId")));
				channel.setSelected(Integer.valueOf(maplist.get(i)
						.get("selected")));
				((List) cacheList).add(channel);
			}
		}
		else{
			// With no selected rows, the table is cleared and refilled with defaults. The static
			// list itself is then returned, not a copy, so changes to the returned list also
			// change defaultUserChannels. Its entities were just renumbered by saveUserChannel.
			// The flag stays false on this path.
			initDefaultChannel();
			cacheList = defaultUserChannels;
		}
		return (List<ChannelEntity>)cacheList;
	}
	
	/**
	 * 获取用户未激活频道
	 */
	public List<ChannelEntity> getOtherChannel() {
		// Same parsing as getUserChannel, but for rows with selected "0", collected into a fresh
		// list.
		Object cacheList = channelDao.listCache("selected= ?",
				new String[] { "0" });
		List<ChannelEntity> list = new ArrayList<ChannelEntity>();
		if ((cacheList != null) && (!((List) cacheList).isEmpty())) {
			List<Map<String, String>> maplist = (List) cacheList;
			int count = maplist.size();
			for (int i = 0; i < count; i++) {
				ChannelEntity channel = new ChannelEntity();
				channel.setKey(Integer.valueOf(maplist.get(i).get(
						"key")));
				channel.setName(maplist.get(i).get("name"));
				channel.setOrderId(Integer.valueOf(maplist.get(i)
						.get("orderId")));
				channel.setSelected(Integer.valueOf(maplist.get(i)
						.get("selected")));
				list.add(channel);
			}
		}
		else if (!userExist) {
			// Reached only when no unselected rows came back and getUserChannel has never found
			// stored user rows. Like getUserChannel, it returns the shared static list rather than
			// a copy.
			list = defaultCameraChannels;
		}
		return list;
	}
	
	/**
	 * 保存用户已经激活频道
	 */
	public void saveUserChannel(List<ChannelEntity> userList) {
		// Overwrites each entity's orderId with its list index and sets selected to 1 before
		// passing it to addCache, so the caller's objects are changed. An 11-entry list such as
		// defaultUserChannels gets orderIds 0 through 10.
		for (int i = 0; i < userList.size(); i++) {
			ChannelEntity channelEntity = (ChannelEntity) userList.get(i);
			channelEntity.setOrderId(i);
			channelEntity.setSelected(1);
			channelDao.addCache(channelEntity);
		}
	}
	
	/**
	 * 保存用户未激活频道
	 */
	public void saveOtherChannel(List<ChannelEntity> otherList) {
		// Same as saveUserChannel but sets selected to 0. The orderIds restart at 0, so they give
		// positions within the unselected list only.
		for (int i = 0; i < otherList.size(); i++) {
			ChannelEntity channelEntity = (ChannelEntity) otherList.get(i);
			channelEntity.setOrderId(i);
			channelEntity.setSelected(0);
			channelDao.addCache(channelEntity);
		}
	}
	/**
	 * 初始化默认频道
	 */
	private void initDefaultChannel(){
		Log.d("deleteAll", "deleteAll");
		// Clearing first means only the defaults remain in the table. The user defaults are then
		// stored as selected and the camera defaults as unselected, matching the fallbacks the two
		// getters use.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(defaultCameraChannels);
	}

}
