/*
 * Defines the groupfootprint table, which DBHelper creates and clears: its CREATE statement and
 * column names.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

/**
 * 群体足迹表
 */
public class GroupFootPrintsTable {
    public static final String TABLE_NAME = "groupfootprint";
    /**
     * Only footprint_id and group_id are required; every other column, including images and type,
     * is TEXT defaulting to NULL.
     */
    public static final String CREATE_TABLE  = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "+
            GroupFootPrintsColumns._ID+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            +GroupFootPrintsColumns.FOOTPRINT_ID+ " TEXT NOT NULL,"
            +GroupFootPrintsColumns.GROUP_ID+ " TEXT NOT NULL ,"
            + GroupFootPrintsColumns.GROUP_NAME+ " TEXT DEFAULT NULL,"
            + GroupFootPrintsColumns.TIME+ " TEXT DEFAULT NULL,"
            + GroupFootPrintsColumns.CONTENT+ " TEXT DEFAULT NULL,"
            + GroupFootPrintsColumns.CITY+ " TEXT DEFAULT NULL ,"
            + GroupFootPrintsColumns.PROVINCE+" TEXT DEFAULT NULL,"
            + GroupFootPrintsColumns.TYPE+ " TEXT DEFAULT NULL,"
            + GroupFootPrintsColumns.IMAGES+ " TEXT DEFAULT NULL);";

    /**
     * Column names for the table; _ID is the autoincrement key from BaseColumns.
     */
    public interface GroupFootPrintsColumns extends BaseColumns{
        String FOOTPRINT_ID = "footprint_id";
        String GROUP_ID = "group_id";
        String GROUP_NAME = "group_name";
        String TIME = "time";
        String CONTENT = "content";
        String IMAGES = "images";
        String CITY = "city";
        String PROVINCE = "province";
        String TYPE = "type";
    }
}
