/*
 * Opens the app database find.db through one shared SQLiteOpenHelper, which every provider and
 * cache in the package uses. On first creation it builds all tables, using CREATE strings from the
 * table classes plus inline SQL for the others. clearTables wipes user data: it empties every
 * table except groups, where only the row flagged as current is deleted.
 */
package com.taltarel.find.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltarel.find.utils.Logger;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Created once by getInstance and reused; later calls ignore their context argument.
     */
    private static DBHelper dbHelper;

    private static final String DB_NAME = "find.db";

    /**
     * Version 1 with an empty onUpgrade, so raising it runs no migration, and createTables runs
     * only from onCreate.
     */
    private static final int DB_VER = 1;

    private DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * synchronized so that concurrent first calls cannot build two helpers for the same file.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context, DB_NAME, DB_VER);
        }
        return dbHelper;
    }

    /**
     * 创建需要的表
     */
    public void createTables(SQLiteDatabase db){
        //1创建黑名单表
        db.execSQL("CREATE TABLE IF NOT EXISTS black ("
                + "user_id TEXT NOT NULL"
                + ");");
        //2.创建朋友表
        db.execSQL(ContactsTable.CREATE_TABLE);
        //3.创建积极请求表
        db.execSQL("CREATE TABLE IF NOT EXISTS positive_add_table(_id INTEGER PRIMARY KEY AUTOINCREMENT ,userid TEXT NOT NULL );");
        //4.创建拒绝请求表
        db.execSQL("CREATE TABLE IF NOT EXISTS negative_add_table(_id INTEGER PRIMARY KEY AUTOINCREMENT ,userid  TEXT NOT NULL );");

        //5.创建收藏表
        db.execSQL(CollectionProvider.CREATE_TABLE_SQL);

        //6.创建群体历史表
        db.execSQL("CREATE TABLE IF NOT EXISTS historygroups(_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid TEXT NOT NULL,name TEXT DEFAULT NULL,image TEXT DEFAULT NULL,createtime TEXT DEFAULT NULL,address TEXT DEFAULT NULL);");

        //7.创建群体表
        db.execSQL(GroupsTable.CREATE_TABLE);

        //8.创建群体足迹表
        db.execSQL(GroupFootPrintsTable.CREATE_TABLE);

        //9.创建足迹表
        db.execSQL("CREATE TABLE IF NOT EXISTS myfootprints(_id INTEGER PRIMARY KEY AUTOINCREMENT ,footprintid TEXT NOT NULL, groupimage TEXT DEFAULT NULL,footprint_info TEXT DEFAULT NULL,groupid TEXT NOT NULL,footprint_type TEXT DEFAULT '0',groupname TEXT DEFAULT NULL,createtime TEXT DEFAULT NULL);");
    }

    /**
     * 清空各表中的数据
     */
    public void clearTables()  {
        // Each delete with a null where clause removes all rows. The deletes are not wrapped in a
        // transaction, so a failure partway through leaves some tables already emptied.
        getWritableDatabase().delete("black",null,null);
        getWritableDatabase().delete(ContactsTable.TableName,null,null);
        getWritableDatabase().delete("positive_add_table",null,null);
        getWritableDatabase().delete("negative_add_table",null,null);
        getWritableDatabase().delete(CollectionProvider.TABLE_NAME,null,null);
        getWritableDatabase().delete("historygroups",null,null);
        getWritableDatabase().delete(GroupFootPrintsTable.TABLE_NAME,null,null);
        // After this, the groups table loses only its row with iscurrent = 1; other group rows
        // stay.
        getWritableDatabase().delete("myfootprints",null,null);
        //清除时注销自己的当前群体
        getWritableDatabase().delete(GroupsTable.Tablename, GroupsTable.GroupColumns.ISCURRENT+" = ?", new String[]{"1"});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("on db create");
        // Runs only when find.db does not yet exist; an existing file is opened without calling
        // createTables.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
