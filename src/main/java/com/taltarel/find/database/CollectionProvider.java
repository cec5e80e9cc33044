/*
 * Exposes the collection table of the shared database through a ContentProvider. It uses three URI
 * shapes: "item" for all rows, "item/#" for one row by _id, and "pos/#" for the row at a
 * zero-based offset. Insert works only on "item". Update and delete accept "item" and "item/#",
 * while "pos/#" is query-only. Every write notifies observers of the request URI, and query
 * cursors register on their URI so they can refresh. The table itself is created by
 * DBHelper.createTables from CREATE_TABLE_SQL.
 */
package com.taltarel.find.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天收藏表
 */

public class CollectionProvider extends ContentProvider {

    public static final String AUTHORITY = "com.taltarel.find.providers.collection";   // AUTHORITY
    public static final String TABLE_NAME = "collection";     // 表名

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/item");  // CONTENT_URI
    /**
     * Callers append an offset: pos/0 is the first row under the given sort order.
     */
    public static final Uri CONTENT_POS_URI = Uri.parse("content://" + AUTHORITY + "/pos");

    /**
     * Returned by getType: the dir type for "item", the item type for "item/#" and "pos/#".
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.vcard.find.collection";   // CONTENT_TYPE
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.vcard.find.collection";   // CONTENT_ITEM_TYPE

    /**
     * _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid; the id returned by insert is
     * therefore the _id that "item/#" matches. Rows missing type, content or date violate NOT
     * NULL, and insert then throws.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + CollectionColumns._ID + " INTEGER PRIMARY KEY,"
            + CollectionColumns.COLLECTION_ID + " TEXT,"
            + CollectionColumns.TYPE + " INTEGER NOT NULL,"
            + CollectionColumns.MESSAGE_ID + " TEXT,"
            + CollectionColumns.AUTHOR_ID + " TEXT,"
            + CollectionColumns.CONTENT + " TEXT NOT NULL, "
            + CollectionColumns.EXTRA_1 + " TEXT, "
            + CollectionColumns.EXTRA_2 + " TEXT, "
            + CollectionColumns.EXTRA_3 + " TEXT, "
            + CollectionColumns.EXTRA_4 + " TEXT, "
            + CollectionColumns.AUTHOR_NAME + " TEXT, "
            + CollectionColumns.AUTHOR_AVATAR + " TEXT, "    // 用户头像
            + CollectionColumns.AUTHOR_REMARK + " TEXT, "
            + CollectionColumns.DATE + " TEXT NOT NULL)";

    /**
     * Shared singleton helper obtained in onCreate; all reads and writes go through it.
     */
    private DBHelper dbHelper;
    /**
     * Used to send change notifications and to register query cursors for them.
     */
    private ContentResolver resolver;

    /**
     * Match codes that uriMatcher returns for the three URI patterns.
     */
    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;
    public static final int ITEM_POS = 3;

    /**
     * Identity mapping of every column; once set on SQLiteQueryBuilder, a projection naming a
     * column not in this map is rejected with an exception.
     */
    private static final Map<String, String> projectionMap;
    private static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "item", ITEM);
        // "#" matches digits only, so "item/abc" falls to NO_MATCH and each operation throws
        // IllegalArgumentException.
        uriMatcher.addURI(AUTHORITY, "item/#", ITEM_ID);
        uriMatcher.addURI(AUTHORITY, "pos/#", ITEM_POS);

        projectionMap = new HashMap<>();
        projectionMap.put(CollectionColumns._ID, CollectionColumns._ID);
        projectionMap.put(CollectionColumns.COLLECTION_ID, CollectionColumns.COLLECTION_ID);
        projectionMap.put(CollectionColumns.TYPE, CollectionColumns.TYPE);
        projectionMap.put(CollectionColumns.MESSAGE_ID, CollectionColumns.MESSAGE_ID);
        projectionMap.put(CollectionColumns.AUTHOR_ID, CollectionColumns.AUTHOR_ID);
        projectionMap.put(CollectionColumns.AUTHOR_NAME, CollectionColumns.AUTHOR_NAME);
        projectionMap.put(CollectionColumns.AUTHOR_REMARK, CollectionColumns.AUTHOR_REMARK);
        projectionMap.put(CollectionColumns.AUTHOR_AVATAR, CollectionColumns.AUTHOR_AVATAR);
        projectionMap.put(CollectionColumns.CONTENT, CollectionColumns.CONTENT);
        projectionMap.put(CollectionColumns.EXTRA_1, CollectionColumns.EXTRA_1);
        projectionMap.put(CollectionColumns.EXTRA_2, CollectionColumns.EXTRA_2);
        projectionMap.put(CollectionColumns.EXTRA_3, CollectionColumns.EXTRA_3);
        projectionMap.put(CollectionColumns.EXTRA_4, CollectionColumns.EXTRA_4);
        projectionMap.put(CollectionColumns.DATE, CollectionColumns.DATE);
    }

    /**
     * Column names for the table; _ID comes from BaseColumns.
     */
    public abstract static class CollectionColumns implements BaseColumns {
        public static final String COLLECTION_ID = "collection_id";
        public static final String TYPE = "type";                       // 收藏内容类型
        public static final String MESSAGE_ID = "message_id";           // 对应收藏内容Id
        public static final String AUTHOR_ID = "author_id";             // 作者Id
        public static final String AUTHOR_NAME = "author_name";         // 作者名称
        public static final String AUTHOR_REMARK = "author_remark";
        public static final String AUTHOR_AVATAR = "author_avatar";     // 作者头像
        public static final String CONTENT = "content";                 // 收藏内容详细信息
        public static final String EXTRA_1 = "extra_1";                 // 额外的信息
        public static final String EXTRA_2 = "extra_2";
        public static final String EXTRA_3 = "extra_3";
        public static final String EXTRA_4 = "extra_4";
        public static final String DATE = "date";                       // 收藏时间
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        resolver = context.getContentResolver();
        dbHelper = DBHelper.getInstance(context);
        // Returning true reports that the provider loaded; the database is not opened until the
        // first operation.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Any URI that matches none of the three patterns throws instead of returning null.
        switch (uriMatcher.match(uri)) {
            case ITEM:
                return CONTENT_TYPE;
            case ITEM_POS:
            case ITEM_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI is accepted; inserting at "item/5" throws.
        if (uriMatcher.match(uri) != ITEM) {
            throw new IllegalArgumentException("Error Uri: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // db.insert returns -1 on failure, which is turned into an SQLiteException instead of a
        // null result.
        long rowId = db.insert(TABLE_NAME, null, values);
        if (rowId >= 0) {
            Uri resultUri = ContentUris.withAppendedId(uri, rowId);
            resolver.notifyChange(resultUri, null);
            return resultUri;
        } else {
            throw new SQLiteException("Unable to insert " + values + " for " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        String finalSelection;
        switch (uriMatcher.match(uri)) {
            case ITEM: {
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            }
            case ITEM_ID: {
                // Path segments are ["item", id], so index 1 is the numeric id guaranteed by the
                // "#" pattern.
                String itemId = uri.getPathSegments().get(1);
                // Combines the id with any caller selection; "item/5" with selection "type=?"
                // gives "_id=5 and (type=?)", and selectionArgs bind only the caller's
                // placeholders.
                finalSelection = CollectionColumns._ID + "=" + itemId +
                        (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
                count = db.delete(TABLE_NAME, finalSelection, selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Error Uri: " + uri);
            }
        }
        // Notifies even when nothing was deleted.
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        String finalSelection;
        switch (uriMatcher.match(uri)) {
            case ITEM: {
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case ITEM_ID: {
                String itemId = uri.getPathSegments().get(1);
                finalSelection = CollectionColumns._ID + "=" + itemId +
                        (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
                count = db.update(TABLE_NAME, values, finalSelection, selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Error Uri: " + uri);
            }
        }
        // Notifies the request URI even when no row changed.
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Null means no LIMIT clause; only the pos case sets one.
        String limit = null;
        switch (uriMatcher.match(uri)) {
            case ITEM: {
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                break;
            }
            case ITEM_ID: {
                String itemId = uri.getPathSegments().get(1);
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                // appendWhere is ANDed with any caller selection passed to query.
                qb.appendWhere(CollectionColumns._ID + "=" + itemId);
                break;
            }
            case ITEM_POS: {
                String pos = uri.getPathSegments().get(1);
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                // Uses SQLite "offset, count" syntax: pos/3 gives "3, 1", which skips three rows
                // and returns the fourth. Without sortOrder the row order is whatever SQLite
                // produces.
                limit = pos + ", 1";
                break;
            }
            default: {
                throw new IllegalArgumentException("Error Uri: " + uri);
            }
        }
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
        // Lets the cursor be told of notifyChange calls on this URI, such as those from insert,
        // update and delete.
        c.setNotificationUri(resolver, uri);
        return c;
    }
}
