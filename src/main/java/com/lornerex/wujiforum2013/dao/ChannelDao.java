/*
 * Stores board channels in the SQLite channel table: writes take a ChannelEntity or raw
 * ContentValues, and reads return each row as a map from column name to string. Every call goes
 * through the one SQLHelper held here, and selection strings with ? placeholders go straight to
 * SQLite together with their args.
 */
package com.lornerex.wujiforum2013.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornerex.wujiforum2013.bean.ChannelEntity;
import com.lornerex.wujiforum2013.database.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表的读写；查询结果的每一行是 列名 -> 文本值 的 Map (key, name, orderId, selected ...)
 */
public class ChannelDao implements ChannelDaoInface {

    private SQLHelper mHelper;

    public ChannelDao(Context context) {
        mHelper = new SQLHelper(context);
    }

    @Override
    public boolean addCache(ChannelEntity item) {
        ContentValues values = new ContentValues();
        values.put("key", item.getKey());
        values.put("name", item.getName());
        values.put("orderId", item.getOrderId());
        values.put("selected", item.getSelected());
        values.put("advertiseId", item.getAdvertiseId());
        return mHelper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
    }

    @Override
    public boolean deleteCache(String query, String[] arg) {
        // Returns true only if at least one row matched; a null query deletes every row.
        return mHelper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, query, arg) > 0;
    }

    @Override
    public boolean updateCache(ContentValues values, String query, String[] arg) {
        // Returns true only when some row changed; zero matches give false rather than an error.
        return mHelper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, query, arg) > 0;
    }

    /**
     * 第一条匹配的行，没有时为空 Map
     */
    @Override
    public Map<String, String> viewCache(String query, String[] arg) {
        // A limit of "1" lets SQLite stop after the first match; which row comes first is
        // unspecified because no ordering is given.
        List<Map<String, String>> rows = query(query, arg, "1");
        return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
    }

    @Override
    public List<Map<String, String>> listCache(String query, String[] arg) {
        return query(query, arg, null);
    }

    @Override
    public void clearFeedTable() {
        mHelper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }

    private List<Map<String, String>> query(String selection, String[] args, String limit) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        List<Map<String, String>> rows = new ArrayList<>();
        // A null column list selects every column, including the id key, and getString turns
        // integers into text, so a key of 3 comes back as "3".
        Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, args, null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
