/*
 * Defines the groups table used by DBHelper and CacheService: its CREATE statement and column
 * names.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

/**
 * 用于存放群体的表
 */
public class GroupsTable {
    public static final String Tablename = "groups";
    /**
     * iscurrent defaults to 0; CacheService treats the row holding 1 as the current group and
     * parses the TEXT groupid as an integer.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + GroupsTable.Tablename + " (" + GroupColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + GroupColumns.GROUP_ID + " TEXT NOT NULL,"
            + GroupColumns.GROUP_NAME + " TEXT NOT NULL,"
            + GroupColumns.GROUP_TYPE + " INTEGER DEFAULT 1 , "
            + GroupColumns.ISCURRENT+ " INTEGER DEFAULT 0 ,"
            + GroupColumns.GROUP_IMAGE + " TEXT DEFAULT NULL);";

    public interface GroupColumns extends BaseColumns {
        String GROUP_ID = "groupid";
        String GROUP_NAME = "groupname";
        String GROUP_TYPE = "type";
        String ISCURRENT= "iscurrent";
        String GROUP_IMAGE = "groupimage";
    }
}
