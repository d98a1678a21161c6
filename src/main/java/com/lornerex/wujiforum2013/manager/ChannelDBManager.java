/*
 * Supplies the forum's channel lists from a table of ChannelTable rows in an xUtils DbManager,
 * backed by built-in defaults. A static block fills five default lists from string resources: one
 * list of the user's channels and one list for each of four categories. getUserChannel must run
 * before the category getters. On first install it drops and reseeds the table and returns the
 * defaults; otherwise it sets userExist, and from then on getPhotoChannel, getEquipmentChannel,
 * getPlayerChannel and getCommunicationChannel return the database rows for their category that
 * have selected = 0 instead of the static defaults. All access goes through the one shared
 * instance that getManage hands out.
 */
package com.lornerex.wujiforum2013.manager;

import android.content.res.Resources;
import android.database.SQLException;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 频道管理类
 */
public class ChannelDBManager {

    /**
     * These constants are written as the classify value of every default row and used as the
     * classify filter by the category queries, so the two sides must stay in step.
     */
    private static final String PHOTOGRAPHY = "photography";
    private static final String EQUIPMENT = "equipment";
    private static final String PLAYER = "player";
    private static final String COMMUNICATE = "communicate";

    /**
     * The single shared instance, created lazily by getManage.
     */
    public static ChannelDBManager channelManage; //频道管理类
    private DbManager channelDao;
    /**
     * The user's default channels are the five entries whose third constructor argument is 1;
     * getUserChannel returns this list object directly on first install or on a database error.
     */
    public static List<ChannelTable> defaultUserChannels = new ArrayList<>();
    private static List<ChannelTable> defaultPhotoChannels = new ArrayList<>();
    private static List<ChannelTable> defaultCameraChannels = new ArrayList<>();
    private static List<ChannelTable> defaultPlayerChannels = new ArrayList<>();
    private static List<ChannelTable> defaultCommunicateChannels = new ArrayList<>();
    /**
     * Set to true only when getUserChannel sees that seeding has already happened. Until then
     * every category getter discards its query result and returns the static defaults. Because the
     * instance is shared, the flag stays true for later calls.
     */
    private boolean userExist = false;

    static {
        // The application object must already exist when this class is first loaded, because every
        // channel name is read from string resources.
        Resources res = WujiApplication.getApp().getResources();
        defaultUserChannels.add(new ChannelTable(2, res.getString(R.string.w_fornum_photographers), 1, PHOTOGRAPHY, 706));
        defaultUserChannels.add(new ChannelTable(40, res.getString(R.string.w_blackwhite_photography), 1, PHOTOGRAPHY, 722));
        defaultUserChannels.add(new ChannelTable(42, res.getString(R.string.w_nature_photography), 1, PHOTOGRAPHY, 723));
        defaultUserChannels.add(new ChannelTable(46, res.getString(R.string.w_humanity_documentary), 1, PHOTOGRAPHY, 721));
        defaultUserChannels.add(new ChannelTable(48, res.getString(R.string.w_travel), 1, PHOTOGRAPHY, 719));
        // Every category default passes 0 as the third argument. The list sizes are 6 for
        // photography, 22 for equipment, 7 for player and 6 for communicate.
        defaultPhotoChannels.add(new ChannelTable(56, res.getString(R.string.w_beginner_section), 0, PHOTOGRAPHY, 720));
        defaultPhotoChannels.add(new ChannelTable(68, res.getString(R.string.w_portrait_photography), 0, PHOTOGRAPHY, 724));
        defaultPhotoChannels.add(new ChannelTable(75, res.getString(R.string.w_photo_events), 0, PHOTOGRAPHY, 712));
        defaultPhotoChannels.add(new ChannelTable(90, res.getString(R.string.w_lighting_skills), 0, PHOTOGRAPHY, 726));
        defaultPhotoChannels.add(new ChannelTable(91, res.getString(R.string.w_commercial_photography), 0, PHOTOGRAPHY, 718));
        defaultPhotoChannels.add(new ChannelTable(108, res.getString(R.string.w_her_vision), 0, PHOTOGRAPHY, 725));
        defaultCameraChannels.add(new ChannelTable(7, res.getString(R.string.w_digital_camera), 0, EQUIPMENT, 708));
        defaultCameraChannels.add(new ChannelTable(11, res.getString(R.string.w_film_camera), 0, EQUIPMENT, 735));
        defaultCameraChannels.add(new ChannelTable(13, res.getString(R.string.w_medium_format), 0, EQUIPMENT, 737));
        defaultCameraChannels.add(new ChannelTable(44, res.getString(R.string.w_used_fornum), 0, EQUIPMENT, 734));
        defaultCameraChannels.add(new ChannelTable(58, res.getString(R.string.w_rangefinder_camera), 0, EQUIPMENT, 717));
        defaultCameraChannels.add(new ChannelTable(59, res.getString(R.string.w_other_DSLR_forum), 0, EQUIPMENT, 716));
        defaultCameraChannels.add(new ChannelTable(64, res.getString(R.string.w_photography_lens), 0, EQUIPMENT, 707));
        defaultCameraChannels.add(new ChannelTable(65, res.getString(R.string.w_photography_acc), 0, EQUIPMENT, 739));
        defaultCameraChannels.add(new ChannelTable(66, res.getString(R.string.w_light_zone), 0, EQUIPMENT, 738));
        defaultCameraChannels.add(new ChannelTable(71, res.getString(R.string.w_vision_forum), 0, EQUIPMENT, 732));
        defaultCameraChannels.add(new ChannelTable(80, res.getString(R.string.w_computer_mobile_forum), 0, EQUIPMENT, 733));
        defaultCameraChannels.add(new ChannelTable(82, res.getString(R.string.w_groundless), 0, EQUIPMENT, 740));
        defaultCameraChannels.add(new ChannelTable(84, res.getString(R.string.w_canon_forum), 0, EQUIPMENT, 713));
        defaultCameraChannels.add(new ChannelTable(85, res.getString(R.string.w_sony_forum), 0, EQUIPMENT, 727));
        defaultCameraChannels.add(new ChannelTable(86, res.getString(R.string.w_nikon_slr_forum), 0, EQUIPMENT, 728));
        defaultCameraChannels.add(new ChannelTable(87, res.getString(R.string.w_pentax_forum), 0, EQUIPMENT, 730));
        defaultCameraChannels.add(new ChannelTable(88, res.getString(R.string.w_4_3_forum), 0, EQUIPMENT, 729));
        defaultCameraChannels.add(new ChannelTable(92, res.getString(R.string.w_sigma_forum), 0, EQUIPMENT, 714));
        defaultCameraChannels.add(new ChannelTable(97, res.getString(R.string.w_large_format), 0, EQUIPMENT, 736));
        defaultCameraChannels.add(new ChannelTable(102, res.getString(R.string.w_tamron_forum), 0, EQUIPMENT, 715));
        defaultCameraChannels.add(new ChannelTable(107, res.getString(R.string.w_fuji_forum), 0, EQUIPMENT, 731));
        defaultCameraChannels.add(new ChannelTable(113, res.getString(R.string.w_mobile_photography), 0, EQUIPMENT, 709));
        defaultPlayerChannels.add(new ChannelTable(3, res.getString(R.string.w_forum_player), 0, PLAYER, 710));
        defaultPlayerChannels.add(new ChannelTable(37, res.getString(R.string.w_telescope_astronomy), 0, PLAYER, 741));
        defaultPlayerChannels.add(new ChannelTable(38, res.getString(R.string.w_off_road_vehicle_family), 0, PLAYER, 745));
        defaultPlayerChannels.add(new ChannelTable(47, res.getString(R.string.w_sports_forum), 0, PLAYER, 743));
        defaultPlayerChannels.add(new ChannelTable(69, res.getString(R.string.w_forum_cars), 0, PLAYER, 711));
        defaultPlayerChannels.add(new ChannelTable(83, res.getString(R.string.w_outdoor_sports_equipment), 0, PLAYER, 744));
        defaultPlayerChannels.add(new ChannelTable(109, res.getString(R.string.w_cate_forum), 0, PLAYER, 742));
        defaultCommunicateChannels.add(new ChannelTable(39, res.getString(R.string.w_everywhere_communicating), 0, COMMUNICATE, 746));
        defaultCommunicateChannels.add(new ChannelTable(50, res.getString(R.string.w_wuji_session_forum), 0, COMMUNICATE, 748));
        defaultCommunicateChannels.add(new ChannelTable(52, res.getString(R.string.w_advise_counsel_notice), 0, COMMUNICATE, 751));
        defaultCommunicateChannels.add(new ChannelTable(61, res.getString(R.string.w_xian_forum), 0, COMMUNICATE, 747));
        defaultCommunicateChannels.add(new ChannelTable(100, res.getString(R.string.w_special_love_forum), 0, COMMUNICATE, 750));
        defaultCommunicateChannels.add(new ChannelTable(103, res.getString(R.string.w_wuji_treasure_forum), 0, COMMUNICATE, 749));
    }

    /**
     * A fresh instance always starts with channelDao as null, so db is always stored here.
     */
    private ChannelDBManager(DbManager db) throws SQLException {
        if (channelDao == null) {
            channelDao = db;
        }
    }

    //单例模式
    public static ChannelDBManager getManage(DbManager db) throws SQLException {
        // Only the db from the first call is kept; the arguments of later calls are ignored.
        if (channelManage == null) {
            channelManage = new ChannelDBManager(db);
        }
        return channelManage;
    }

    public List<ChannelTable> getUserChannel() {
        List<ChannelTable> items;
        // The preference reads 1 when it is absent, so a fresh install takes the seeding path; 0
        // means seeding has already completed.
        int firstInstall = SPUtils.getInt(WujiApplication.getApp(), "firstInstall", 1);

        try {
            // Rows with selected = 1 are the user's channels. On the first-install path this
            // result is discarded.
            items = channelDao.selector(ChannelTable.class).where("selected", "=", 1).findAll();
            if (firstInstall == 0) {
                userExist = true;
                // This path never returns null, because a null query result is replaced by an
                // empty list.
                items = items == null ? new ArrayList<ChannelTable>() : items;
                return items;
            }
            // The flag is saved only after seeding succeeds; if initDefaultChannel throws, the
            // catch skips the save and the next call seeds again. Example: on first launch the
            // preference reads 1, the table is rebuilt with 46 rows (5+6+22+7+6), 0 is stored and
            // the five user defaults are returned. On the next launch it reads 0 and the database
            // rows are returned.
            initDefaultChannel();
            SPUtils.saveInt(WujiApplication.getApp(), "firstInstall", 0);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached both on first install and when the query throws, so callers get the static
        // defaults in either case.
        return defaultUserChannels;
    }

    public List<ChannelTable> getPhotoChannel() {
        List<ChannelTable> items;
        try {
            // Returns the photography rows with selected = 0 only once userExist is set.
            // Otherwise, and on DbException, the static photography list is returned.
            items = channelDao.selector(ChannelTable.class).where("classify", "=", PHOTOGRAPHY).and("selected", "=", 0).findAll();
            if (userExist) {
                return items;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return defaultPhotoChannels;
    }


    public List<ChannelTable> getEquipmentChannel() {
        List<ChannelTable> items;
        try {
            // Same pattern as getPhotoChannel, filtered on the equipment classify value and
            // falling back to the 22 equipment defaults.
            items = channelDao.selector(ChannelTable.class).where("classify", "=", EQUIPMENT).and("selected", "=", 0).findAll();
            if (userExist) {
                return items;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return defaultCameraChannels;
    }

    public List<ChannelTable> getPlayerChannel() {
        List<ChannelTable> items;
        try {
            // Same pattern as getPhotoChannel, filtered on the player classify value and falling
            // back to the 7 player defaults.
            items = channelDao.selector(ChannelTable.class).where("classify", "=", PLAYER).and("selected", "=", 0).findAll();
            if (userExist) {
                return items;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return defaultPlayerChannels;
    }

    public List<ChannelTable> getCommunicationChannel() {
        List<ChannelTable> items;
        try {
            // Same pattern as getPhotoChannel, filtered on the communicate classify value and
            // falling back to the 6 communicate defaults.
            items = channelDao.selector(ChannelTable.class).where("classify", "=", COMMUNICATE).and("selected", "=", 0).findAll();
            if (userExist) {
                return items;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return defaultCommunicateChannels;
    }

    private void initDefaultChannel() throws DbException {
        // Dropping the table first discards all earlier rows, so no previous selections remain
        // alongside the reseeded defaults. The five lists are then saved in order, user channels
        // first, and any DbException propagates to getUserChannel.
        channelDao.dropTable(ChannelTable.class);
        channelDao.save(defaultUserChannels);
        channelDao.save(defaultPhotoChannels);
        channelDao.save(defaultCameraChannels);
        channelDao.save(defaultPlayerChannels);
        channelDao.save(defaultCommunicateChannels);
    }
}
