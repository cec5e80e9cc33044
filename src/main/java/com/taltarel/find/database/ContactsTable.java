/*
 * Defines the contacts table that DBHelper.createTables executes: the CREATE statement and the
 * column names other code uses for it.
 */
package com.taltarel.find.database;

import android.provider.BaseColumns;

public class ContactsTable {
    //创建朋友表
    public static final String TableName = "contacts";
    /**
     * The id and name columns are required. The other fields may be left out: they default to
     * NULL, except lovecount, which defaults to 0.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TableName
            + "(" + ContactsTable.ContactColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ContactsTable.ContactColumns.CONTACT_ID + " TEXT NOT NULL,"
            + ContactsTable.ContactColumns.CONTACT_NAME + " TEXT NOT NULL,"
            + ContactsTable.ContactColumns.CONTACT_AVATAR + " TEXT DEFAULT NULL ,"
            + ContactsTable.ContactColumns.CONTACT_FINDID + " TEXT DEFAULT NULL,"
            + ContactsTable.ContactColumns.CONTACT_PROVINCE + " TEXT DEFAULT NULL ,"
            + ContactsTable.ContactColumns.CONTACT_REMARK + " TEXT DEFAULT NULL,"
            + ContactsTable.ContactColumns.CONTACT_CITY + " TEXT DEFAULT NULL ,"
            + ContactsTable.ContactColumns.CONTACT_LOVECOUNT + " INTEGER DEFAULT 0,"
            + ContactsTable.ContactColumns.CONTACT_SIGN + " TEXT DEFAULT NULL );";
    /**
     * CONTACT_ID is the column "id", separate from the autoincrement _id inherited from
     * BaseColumns.
     */
    public interface ContactColumns extends BaseColumns {
        String CONTACT_ID = "id";
        String CONTACT_NAME = "name";
        String CONTACT_AVATAR = "avatarurl";
        String CONTACT_REMARK = "remark";
        String CONTACT_FINDID = "findid";
        String CONTACT_PROVINCE = "province";
        String CONTACT_CITY = "city";
        String CONTACT_LOVECOUNT = "lovecount";
        String CONTACT_SIGN = "ownsign";
    }
}
