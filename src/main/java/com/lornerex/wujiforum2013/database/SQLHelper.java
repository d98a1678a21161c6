/*
 * Opens the channel database and creates the channel table the first time it is opened; each
 * ChannelDao builds its own instance of this helper.
 */
package com.lornerex.wujiforum2013.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库 (WujiChannelDB)，表 channel 由 ChannelDao 读写
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String TABLE_CHANNEL = "channel";

    private Context mContext;

    public SQLHelper(Context context) {
        super(context, WujiChannelDB.NAME, null, WujiChannelDB.VERSION);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an autoincrement key, and the other five columns match the fields of
        // ChannelEntity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key INTEGER, "
                + "name TEXT, "
                + "orderId INTEGER, "
                + "selected INTEGER, "
                + "advertiseId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops the table and recreates it empty, so every stored channel is
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        onCreate(db);
    }
}
