/*
 * Exposes five SQLite tables from the shared DBHelper through content URIs under one authority.
 * UriMatcher maps each URI path to an integer code, and each operation switches on that code to
 * pick the table name. The path "groupfootprints" maps to the table "groupfootprint". Query
 * cursors register for change notification, and insert, delete and update notify the passed URI
 * afterwards. bulkInsert and applyBatch run their work inside one transaction on the writable
 * database.
 */
package com.taltarel.find.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.sql.SQLException;
import java.util.ArrayList;

public class BaseProvider extends ContentProvider {

    public BaseProvider() {

    }

    /**
     * All public URIs below are built from this authority, and the matcher recognises only URIs
     * that carry it.
     */
    private static final String AUTHORITY = "com.taltarel.find.database.BaseProvider";

    private static final UriMatcher mUriMatcher;

    private static final String HISTORYGROUPS_PATH = "historygroups";

    /**
     * Each code is distinct so the switches can tell the paths apart; a URI that matches no path
     * gives NO_MATCH and falls to the default branch.
     */
    public static final int HISTORY_GROUPS = 100;

    /**
     * The plural path maps to the singular table name "groupfootprint" in every operation.
     */
    private static final String GROUPS_FOOTPRINTS_PATH = "groupfootprints";

    private static final String GROUPS_PATH = "groups";

    private static final String CONTACTS_PATH = "contacts";

    private static final String MYFOOTPRINTS_PATH = "myfootprints";


    public static final int GROUPFOOTPRINTS = 110;

    public static final int GROUPS = 120;

    public static final int CONTACTS = 130;

    public static final int MYFOOTPRINTS = 140;

    public static final Uri HISTORYGROUPS_URI = Uri.parse("content://"
            + AUTHORITY + "/" + HISTORYGROUPS_PATH);

    public static final Uri GROUPFOOTPRINTS_URI = Uri.parse("content://"
            + AUTHORITY + "/" + GROUPS_FOOTPRINTS_PATH);

    public static final Uri GROUPS_URI = Uri.parse("content://" + AUTHORITY
            + "/" + GROUPS_PATH);

    public static final Uri CONTACTS_URI = Uri.parse("content://" + AUTHORITY
            + "/" + CONTACTS_PATH);

    public static final Uri MYFOOTPRINTS_URI = Uri.parse("content://" + AUTHORITY
            + "/" + MYFOOTPRINTS_PATH);
    static {

        // NO_MATCH is the code for the root, so only the five exact paths below match; a path with
        // an appended id does not.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        mUriMatcher.addURI(AUTHORITY, HISTORYGROUPS_PATH, HISTORY_GROUPS);

        mUriMatcher.addURI(AUTHORITY, GROUPS_FOOTPRINTS_PATH, GROUPFOOTPRINTS);

        mUriMatcher.addURI(AUTHORITY, GROUPS_PATH, GROUPS);

        mUriMatcher.addURI(AUTHORITY, CONTACTS_PATH, CONTACTS);

        mUriMatcher.addURI(AUTHORITY, MYFOOTPRINTS_PATH, MYFOOTPRINTS);
    }

    private DBHelper dbHelper;

    @Override
    public boolean onCreate() {

        // The helper is a shared instance, and no database is opened here; each operation asks for
        // it when it runs.
        dbHelper = DBHelper.getInstance(getContext());

        return true;

    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {

        // An unmatched URI leaves this null, so the caller gets a null cursor.
        Cursor result = null;

        switch (mUriMatcher.match(uri)) {

            case HISTORY_GROUPS:
                result = dbHelper.getReadableDatabase().query("historygroups",
                        projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            case CONTACTS:

                result = dbHelper.getReadableDatabase().query("contacts",
                        projection, selection,
                        selectionArgs, null, null,
                        sortOrder);
                break;

            case GROUPFOOTPRINTS:

                result = dbHelper.getReadableDatabase().query("groupfootprint",
                        projection, selection,
                        selectionArgs, null, null,
                        sortOrder);
                break;

            case GROUPS:

                result = dbHelper.getReadableDatabase().query("groups",
                        projection, selection,
                        selectionArgs, null, null,
                        sortOrder);
                break;
            case MYFOOTPRINTS:

                result = dbHelper.getReadableDatabase().query("myfootprints",
                        projection, selection,
                        selectionArgs, null, null,
                        sortOrder);
                break;

            default:
                break;
        }

        if (result != null) {

            // Lets the cursor's observers be told when insert, delete or update call notifyChange
            // for this same URI.
            result.setNotificationUri(getContext().getContentResolver(), uri);

        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri returnUri = null;

        switch (mUriMatcher.match(uri)) {

            case HISTORY_GROUPS:

                long insertrow = dbHelper.getWritableDatabase().insert("historygroups", null,
                        values);

                // The row id from SQLite is appended to the constant base URI; for example, row 5
                // gives the historygroups URI ending in "/5".
                returnUri = Uri.withAppendedPath(HISTORYGROUPS_URI, String.valueOf(insertrow));

                break;

            case GROUPFOOTPRINTS:

                long insertrow1 = dbHelper.getWritableDatabase().insert("groupfootprint", null,
                        values);

                returnUri = Uri.withAppendedPath(GROUPFOOTPRINTS_URI, String.valueOf(insertrow1));

                break;

            case GROUPS:

                long insertrow2 = dbHelper.getWritableDatabase().insert("groups", null,
                        values);

                returnUri = Uri.withAppendedPath(GROUPS_URI, String.valueOf(insertrow2));

                break;

            case CONTACTS:

                long insertrow3 = dbHelper.getWritableDatabase().insert("contacts", null,
                        values);

                returnUri = Uri.withAppendedPath(CONTACTS_URI, String.valueOf(insertrow3));

                break;
            case MYFOOTPRINTS:

                long insertrow4 = dbHelper.getWritableDatabase().insert("myfootprints", null,
                        values);

                returnUri = Uri.withAppendedPath(MYFOOTPRINTS_URI, String.valueOf(insertrow4));

            default:

                break;
        }

        // Fires for every call, after the switch, so observers of this URI re-query.
        getContext().getContentResolver().notifyChange(uri, null);

        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {

        // An unmatched URI deletes nothing and returns 0.
        int deletedRow = 0;

        switch (mUriMatcher.match(uri)) {

            case HISTORY_GROUPS:

                deletedRow = dbHelper.getWritableDatabase().delete("historygroups", selection,
                        selectionArgs);
                break;

            case GROUPFOOTPRINTS:

                deletedRow = dbHelper.getWritableDatabase().delete("groupfootprint", selection,
                        selectionArgs);
                break;

            case GROUPS:

                deletedRow = dbHelper.getWritableDatabase().delete("groups", selection,
                        selectionArgs);
                break;

            case CONTACTS:

                deletedRow = dbHelper.getWritableDatabase().delete("contacts", selection,
                        selectionArgs);
                break;

            case MYFOOTPRINTS:

                deletedRow = dbHelper.getWritableDatabase().delete("myfootprints", selection,
                        selectionArgs);
                break;
            default:

                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return deletedRow;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {

        // An unmatched URI updates nothing and returns 0.
        int updatedRow = 0;

        switch (mUriMatcher.match(uri)) {

            case HISTORY_GROUPS:

                updatedRow = dbHelper.getWritableDatabase().update("historygroups", values,
                        selection, selectionArgs);
                break;

            case GROUPFOOTPRINTS:

                updatedRow = dbHelper.getWritableDatabase().update("groupfootprint", values,
                        selection, selectionArgs);
                break;

            case GROUPS:

                updatedRow = dbHelper.getWritableDatabase().update("groups", values,
                        selection, selectionArgs);
                break;

            case CONTACTS:

                updatedRow = dbHelper.getWritableDatabase().update("contacts", values,
                        selection, selectionArgs);
                break;

            case MYFOOTPRINTS:

                updatedRow = dbHelper.getWritableDatabase().update("myfootprints", values,
                        selection, selectionArgs);

            default:

                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return updatedRow;

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Counts the rows inserted; if every value inserts, it equals values.length.
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                Uri resultUri = doInsert(uri, value, db);
                // doInsert returns null both for a failed insert and for an unmatched URI; for
                // example, with three values where the second fails, the loop stops and 0 is
                // returned.
                if (resultUri == null) {
                    // the transaction is rolled back, so nothing was inserted
                    result = 0;
                    // This is java.sql.SQLException, caught just below; throwing it skips
                    // setTransactionSuccessful.
                    throw new SQLException("error in bulk insert");
                }
                result++;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return result;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // whole batch is rolled back.
            db.endTransaction();
        }
        return result;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The results array is filled in operation order, so a later operation can read an earlier
        // result by index.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentProviderResult[] result = new ContentProviderResult[operations.size()];
        try {
            db.beginTransaction();
            for (int i = 0; i < operations.size(); i++) {
                ContentProviderOperation operation = operations.get(i);
                // Each operation calls back into this provider's insert, update or delete with the
                // results so far as back-references.
                result[i] = operation.apply(this, result, i);
            }
            db.setTransactionSuccessful();
        } finally {
            // If any operation throws, setTransactionSuccessful is skipped, endTransaction does
            // not commit this transaction, and the exception reaches the caller.
            db.endTransaction();
        }
        return result;
    }

    /**
     * Unlike insert, this appends the new id to the incoming URI and returns null when SQLite
     * reports -1, which lets bulkInsert detect a failure.
     */
    private Uri doInsert(Uri uri, ContentValues contentValues, SQLiteDatabase db) {
        long id;
        Uri result = null;
        switch (mUriMatcher.match(uri)) {
            case HISTORY_GROUPS:
                id = db.insert("historygroups", "", contentValues);
                if (id == -1) {
                    result = null;
                    break;
                } else {
                    result = Uri.withAppendedPath(uri, String.valueOf(id));
                    break;
                }
            case GROUPFOOTPRINTS:
                id = db.insert("groupfootprint", "", contentValues);
                if (id == -1) {
                    result = null;
                    break;
                } else {
                    result = Uri.withAppendedPath(uri, String.valueOf(id));
                    break;
                }
            case GROUPS:
                id = db.insert("groups", "", contentValues);
                if (id == -1) {
                    result = null;
                    break;
                } else {
                    result = Uri.withAppendedPath(uri, String.valueOf(id));
                    break;
                }
            case CONTACTS:
                id = db.insert("contacts", "", contentValues);
                if (id == -1) {
                    result = null;
                    break;
                } else {
                    result = Uri.withAppendedPath(uri, String.valueOf(id));
                    break;
                }
            case MYFOOTPRINTS:
                id = db.insert("myfootprints", "", contentValues);
                if (id == -1) {
                    result = null;
                    break;
                } else {
                    result = Uri.withAppendedPath(uri, String.valueOf(id));
                    break;
                }

            // An unmatched URI yields null, so bulkInsert aborts on it.
            default:
                result = null;
        }
        return result;
    }
}
