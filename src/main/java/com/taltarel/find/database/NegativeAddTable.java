/*
 * Defines a SQLite table that stores one user id per row, with an autoincrementing _ID and a
 * userid column that must not be null.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

public class NegativeAddTable {
    public static final String NegativeAdd_Table = "negative_add_table";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + NegativeAdd_Table + "("
            + NegativeAddTableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + NegativeAddTableColumns.USERID + "  TEXT NOT NULL "
            + ");";

    public interface NegativeAddTableColumns extends BaseColumns {
        String USERID = "userid";
    }
}
