/*
 * Holds the SQLite table name, column names and creation statement for footprint rows, each tied
 * to a group through groupid. The column interface and CREATE_TABLE have to change together.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

public class MyFootprintsTable {

    static public final String TABLE_NAME = "myfootprints";

    /**
     * footprintid and groupid are NOT NULL. footprint_type defaults to the text '0' rather than a
     * number, and the remaining columns default to NULL.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + MyFootprintColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + MyFootprintColumns.FOOTPRINT_ID + " TEXT NOT NULL, "
            + MyFootprintColumns.GROUP_IMAGE + " TEXT DEFAULT NULL,"
                + MyFootprintColumns.FOOTPRINT_INFO + " TEXT DEFAULT NULL,"
            + MyFootprintColumns.GROUP_ID + " TEXT NOT NULL,"
            + MyFootprintColumns.FOOTPRINT_TYPE + " TEXT DEFAULT '0',"
            + MyFootprintColumns.GROUP_NAME + " TEXT DEFAULT NULL,"
            + MyFootprintColumns.CREATE_TIME + " TEXT DEFAULT NULL);";

    public interface MyFootprintColumns extends BaseColumns {
        String FOOTPRINT_ID = "footprintid";
        String GROUP_NAME = "groupname";
        String GROUP_IMAGE = "groupimage";
        String CREATE_TIME = "createtime";
        String GROUP_ID = "groupid";
        String FOOTPRINT_TYPE = "footprint_type";
        String FOOTPRINT_INFO = "footprint_info";
    }
}
