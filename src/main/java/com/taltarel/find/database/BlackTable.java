/*
 * Keeps a list of user ids in the "black" table and offers add, remove and a membership check. It
 * is a lazily created singleton using the shared DBHelper built from the application object. Each
 * method gets a database from the helper for its single statement.
 */
package com.taltarel.find.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.taltarel.find.FindApp;

public class BlackTable {

    public static final String TABLE_NAME = "black";


    /**
     * The schema has one non-null text column and no uniqueness rule, so adding the same id twice
     * stores two rows; removeFromBlack deletes all matching rows.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            BlackColumns.USER_ID + " TEXT NOT NULL);";

    private static BlackTable instance;

    private DBHelper dbHelper;

    private BlackTable() {
        dbHelper = DBHelper.getInstance(FindApp.app);
    }

    /**
     * Synchronized so that two first calls on different threads still create only one instance.
     */
    public static synchronized BlackTable getInstance() {
        if (instance == null) {
            instance = new BlackTable();
        }
        return instance;
    }

    public void addToBlack(String userID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(BlackColumns.USER_ID, userID);
            // The insert result is not checked, so a failed insert is not reported to the caller.
            database.insert(TABLE_NAME, null, values);
        } finally {
            database.close();
        }
    }

    public void removeFromBlack(String userID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.delete(TABLE_NAME, BlackColumns.USER_ID + "=?", new String[]{userID});
        database.close();
    }

    public boolean isInBlack(String userID) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM black WHERE "
                    + BlackColumns.USER_ID + " = ?", new String[]{userID});
            // True when at least one row holds the id; the id is bound as an argument rather than
            // placed inside the SQL text.
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static class BlackColumns implements BaseColumns{

        public final static String USER_ID = "user_id";

    }
}
