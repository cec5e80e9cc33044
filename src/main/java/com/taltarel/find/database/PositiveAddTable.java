/*
 * Defines a SQLite table of user ids with the same shape as the negative-add table, under its own
 * table name.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

public class PositiveAddTable {
    public static final String PositiveAdd_Table = "positive_add_table";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + PositiveAdd_Table + "("
            + PositiveAddTableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + PositiveAddTableColumns.USERID + " TEXT NOT NULL "
            + ");";

    public interface PositiveAddTableColumns extends BaseColumns {
        String USERID = "userid";
    }
}
