/*
 * Defines the SQLite table name, column names and creation statement for stored history groups. IF
 * NOT EXISTS makes running CREATE_TABLE more than once harmless.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

public class HistoryGroupTable {
    public static final String TableName = "historygroups";

    /**
     * Only groupid is NOT NULL. Name, image, createtime and address default to NULL, and _ID is
     * assigned by AUTOINCREMENT.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TableName + "("
            + HistoryGroupsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + HistoryGroupsColumns.GROUP_ID + " TEXT NOT NULL,"
            + HistoryGroupsColumns.GROUP_NAME + " TEXT DEFAULT NULL,"
            + HistoryGroupsColumns.GROUP_IMAGE + " TEXT DEFAULT NULL,"
            + HistoryGroupsColumns.GROUP_CREATETIME + " TEXT DEFAULT NULL,"
            + HistoryGroupsColumns.GROUP_ADDRESS + " TEXT DEFAULT NULL"
            + ");";

    public interface HistoryGroupsColumns extends BaseColumns {
        String GROUP_ID = "groupid";
        String GROUP_NAME = "name";
        String GROUP_IMAGE = "image";
        String GROUP_CREATETIME = "createtime";
        String GROUP_ADDRESS = "address";
    }
}
