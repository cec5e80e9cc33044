/*
 * An IntentService that runs one named action per intent on its worker thread, queued one at a
 * time. Each action calls a server request and, only when the reply's result code is 200, rewrites
 * a local SQLite table and notifies the matching provider URI so observers reload. Four of the six
 * actions also post a DataGotEvent on EventBus once the handler returns. They post whether or not
 * the fetch succeeded, so subscribers learn that the attempt finished, not that it worked. All
 * handlers share one writable database taken when the service is constructed.
 */
package com.taltarel.find.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.location.BDLocation;
import com.taltarel.find.FindApp;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.database.DBHelper;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.entity.WKGroupFootPrint;
import com.taltarel.find.event.DataGotEvent;
import com.taltarel.find.retrofit.request.footprint.WKGetGroupFootListRequest;
import com.taltarel.find.retrofit.request.footprint.WKGetMyFootListRequest;
import com.taltarel.find.retrofit.request.friend.WKGetFriendListRequest;
import com.taltarel.find.retrofit.request.group.WKGetCurGroupRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupHistoryRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupRequest;
import com.taltarel.find.retrofit.response.WKFriendListResponse;
import com.taltarel.find.retrofit.response.WKGetCurGroupResponse;
import com.taltarel.find.retrofit.response.WKGetGroupFootListResponse;
import com.taltarel.find.retrofit.response.WKGetGroupHistoryResponse;
import com.taltarel.find.retrofit.response.WKGetGroupResponse;
import com.taltarel.find.retrofit.response.WKGetMyFootListResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WKFetchDataService extends IntentService {
    /**
     * Callers set one of these as the intent action. The extras read are page, groupid and
     * bdlocation.
     */
    public static final String ACTION_GET_MYFOOTPRINTS = "action_getMyFootprints";
    public static final String ACTION_GET_GROUPFOOTPRINTS = "action_getGroupFootprints";
    public static final String ACTION_GET_CURGROUP = "action_getCurGroup";
    public static final String ACTION_GET_LOCALGROUPS = "action_getLocalGroups";
    public static final String ACTION_GET_HISTORYGROUPS = "action_getHistoryGroups";
    public static final String ACTION_GET_CONTACTS = "action_getContacts";

    /**
     * Runs at construction, so FindApp.app must already exist. Queries and inserts use this handle
     * directly, while notifications and one delete go through the content resolver.
     */
    private SQLiteDatabase database = DBHelper.getInstance(FindApp.app).getWritableDatabase();

    /**
     * The no-argument constructor lets the system create the service. The string names the worker
     * thread.
     */
    public WKFetchDataService() {
        super("wkfetch data service");
    }

    public WKFetchDataService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A switch on a null String throws, so every intent sent here must carry an action.
        String action = intent.getAction();
        switch (action) {
            case ACTION_GET_MYFOOTPRINTS:
                // Page 1 is the default when the extra is absent. Page 1 also clears the stored
                // list, see getMyFootprints.
                int page = 1;
                if (intent.hasExtra("page")) {
                    page = intent.getIntExtra("page", 1);
                }
                getMyFootprints(page);
                DataGotEvent getMyFootprintsEvent = new DataGotEvent();
                getMyFootprintsEvent.setType(DataGotEvent.GET_MYFOOTPRINTS);
                EventBus.getDefault().post(getMyFootprintsEvent);
                break;
            case ACTION_GET_GROUPFOOTPRINTS:
                // Without a groupid extra nothing happens. This action and the local-groups one
                // post no event and rely on the URI notification alone.
                if (intent.hasExtra("groupid")) {
                    String groupId = intent.getStringExtra("groupid");
                    getGroupFootprints(groupId);
                }
                break;
            case ACTION_GET_CURGROUP:
                getCurGroup();
                DataGotEvent getCurGroupEvent = new DataGotEvent();
                getCurGroupEvent.setType(DataGotEvent.GET_CURGROUPS);
                EventBus.getDefault().post(getCurGroupEvent);
                break;
            case ACTION_GET_LOCALGROUPS:
                if (intent.hasExtra("bdlocation")) {
                    BDLocation bdLocation = intent.getParcelableExtra("bdlocation");
                    getLocalGroups(bdLocation);
                }
                break;
            case ACTION_GET_HISTORYGROUPS:
                getHistoryGroups();
                DataGotEvent getHistoryGroupsEvent = new DataGotEvent();
                getHistoryGroupsEvent.setType(DataGotEvent.GET_HISTORYGROUPS);
                EventBus.getDefault().post(getHistoryGroupsEvent);
                break;
            case ACTION_GET_CONTACTS:
                getContacts();
                DataGotEvent getContactsEvent = new DataGotEvent();
                getContactsEvent.setType(DataGotEvent.GET_CONTACTS);
                EventBus.getDefault().post(getContactsEvent);
                break;
            // Unknown actions are ignored.
            default:
        }
    }

    private void getCurGroup() {
        WKGetCurGroupResponse getCurGroupResponse;
        // On a failed call it returns before touching the table, so the previously stored current
        // group stays.
        try {
            getCurGroupResponse = WKGetCurGroupRequest.call();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (getCurGroupResponse.getResultcode() == 200) {
            List<WKGroup> groups = getCurGroupResponse.getData();
            // The old current row is removed before the new one is inserted. If no returned group
            // has type 0, the table ends with no current row.
            database.delete("groups", "iscurrent= ?", new String[]{"1"});
            for (WKGroup group : groups) {
                // Only the first group whose server type is 0 is stored, because of the break, so
                // at most one current row exists afterwards. It is stored with type 1, meaning
                // nearby in getLocalGroups' scheme, until the next local refresh updates it.
                if (group.getType() == 0) {
                    Logger.d("insert current group: " + group.toString());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("groupid", group.getId());
                    contentValues.put("groupname", group.getName());
                    contentValues.put("groupimage", group.getImage());
                    contentValues.put("iscurrent", 1);
                    contentValues.put("type", 1);
                    database.insert("groups", null, contentValues);
                    contentValues.clear();
                    getContentResolver().notifyChange(BaseProvider.GROUPS_URI, null);
                    break;
                }
            }
        }
    }

    private void getContacts() {
        WKFriendListResponse wkFriendListResponse;
        // Any exception from the call, the delete or an insert is caught below and only printed.
        try {
            wkFriendListResponse = WKGetFriendListRequest.call();
            if (wkFriendListResponse.getResultcode() == 200) {
                List<WKUserInfo> userInfos = wkFriendListResponse.getData();
                // This delete runs before the transaction begins. An insert failure rolls back
                // only the inserts.
                database.execSQL("delete from contacts");
                try {
                    database.beginTransaction();
                    // One ContentValues is reused. Clearing it after each insert keeps one
                    // contact's keys from carrying into the next.
                    ContentValues contentValues = new ContentValues();
                    for (WKUserInfo userInfo : userInfos) {
                        Logger.d("insert contact " + userInfo.toString());
                        contentValues.put("id", userInfo.getId());
                        contentValues.put("name", userInfo.getName());
                        contentValues.put("avatarurl", userInfo.getHeaderimage());
                        contentValues.put("province", userInfo.getProvince());
                        contentValues.put("city", userInfo.getCity());
                        contentValues.put("ownsign", userInfo.getOwnsign());
                        contentValues.put("lovecount", userInfo.getLovecount());
                        contentValues.put("remark", userInfo.getRemark());
                        database.insert("contacts", null, contentValues);
                        contentValues.clear();
                    }
                    // The transaction is marked successful, so endTransaction in finally commits
                    // it. A throw before this line makes endTransaction roll back instead.
                    database.setTransactionSuccessful();
                    getContentResolver().notifyChange(BaseProvider.CONTACTS_URI, null);
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHistoryGroups() {
        WKGetGroupHistoryResponse wkGetGroupHistoryResponse;
        try {
            wkGetGroupHistoryResponse = WKGetGroupHistoryRequest.call();
            if (wkGetGroupHistoryResponse.getResultcode() == 200) {
                List<WKGroup> historyGroups = wkGetGroupHistoryResponse.getData();
                // The whole table is replaced. Each insert here runs on its own, outside any
                // transaction.
                database.delete("historygroups", null, null);
                ContentValues cv = new ContentValues();
                for (WKGroup wkGroup : historyGroups) {
                    cv.put("groupid", wkGroup.getId());
                    cv.put("name", wkGroup.getName());
                    cv.put("image", wkGroup.getImg());
                    cv.put("address", wkGroup.getAddr());
                    cv.put("createtime", wkGroup.getTime());
                    database.insert("historygroups", null, cv);
                    cv.clear();
                }
                getContentResolver().notifyChange(BaseProvider.HISTORYGROUPS_URI, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLocalGroups(BDLocation bdLocation) {
        double lat = bdLocation.getLatitude();
        double lng = bdLocation.getLongitude();
        Logger.d("经纬度 latitude:" + lat);
        Logger.d("经纬度 longitude:" + lng);
        // isLocation is true only for network, offline or GPS fix types. Any other type, such as a
        // failed fix, sets it false, but the request still uses the coordinates.
        int locationType = bdLocation.getLocType();
        if (locationType == BDLocation.TypeNetWorkLocation || locationType == BDLocation.TypeOffLineLocation ||
                locationType == BDLocation.TypeGpsLocation) {
            CacheService.isLocation = true;
        } else {
            CacheService.isLocation = false;
        }
        WKGetGroupRequest wkGetGroupRequest = new WKGetGroupRequest();
        wkGetGroupRequest.setLng(lng);
        wkGetGroupRequest.setLat(lat);
        WKGetGroupResponse wkGetGroupResponse;
        try {
            wkGetGroupResponse = wkGetGroupRequest.call();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (wkGetGroupResponse.getResultcode() == 200) {
            List<WKGroup> localGroups = wkGetGroupResponse.getData();
            // Every non-current row is dropped first, so the nearby list is rebuilt from the reply
            // alone. The current row survives and is then located.
            database.delete("groups", "iscurrent != ?", new String[]{"1"});
            String curgroup = null;
            // Only the first current row's id is read. Later steps delete any other current rows
            // to keep just that one.
            Cursor curCursor = database.query("groups", null, "iscurrent= ?", new String[]{"1"}, null, null, null);
            if (curCursor.moveToFirst()) {
                curgroup = curCursor.getString(curCursor.getColumnIndex("groupid"));
            }
            curCursor.close();
            // With no nearby groups, the current row is kept but marked type 0 (not nearby).
            if (localGroups.size() == 0) {
                if (curgroup != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type", 0);
                    database.update("groups", contentValues, "groupid = ?", new String[]{curgroup});
                    database.delete("groups", "iscurrent = ? and groupid != ?", new String[]{"1", curgroup});
                }
                getContentResolver().notifyChange(BaseProvider.GROUPS_URI, null);
            } else {
                // Example: with current group "7" and a reply of 5 and 7, row 7 gets type 1 and
                // row 5 is inserted as non-current with type 1. With a reply of 5 only, row 5 is
                // inserted and row 7 is set to type 0 below.
                boolean contains = false;
                ContentValues cv = new ContentValues();
                for (WKGroup wkGroup : localGroups) {
                    // Ids are compared as strings because groupid is stored as text. The current
                    // group gets no second row; being nearby, its row gets type 1 again (a refresh
                    // without it set 0).
                    if (String.valueOf(wkGroup.getId()).equals(curgroup)) {
                        contains = true;
                        cv.put("type", 1);
                        database.update("groups", cv, "groupid = ?", new String[]{curgroup});
                        cv.clear();
                        continue;
                    }
                    cv.put("groupid", String.valueOf(wkGroup.getId()));
                    cv.put("groupname", wkGroup.getName());
                    cv.put("groupimage", wkGroup.getImage());
                    cv.put("iscurrent", 0);
                    cv.put("type", 1);
                    database.insert("groups", null, cv);
                    cv.clear();
                }
                // Reached when the current group is not in the reply. It is marked not nearby, and
                // stray extra current rows are removed.
                if (curgroup != null && !contains) {
                    ContentValues typeContentValues = new ContentValues();
                    typeContentValues.put("type", 0);
                    database.update("groups", typeContentValues, "groupid = ?", new String[]{curgroup});
                    database.delete("groups", "iscurrent = ? and groupid != ?", new String[]{"1", curgroup});
                }
                getContentResolver().notifyChange(BaseProvider.GROUPS_URI, null);
            }
        } else {
            // A non-200 reply gets the same cleanup as an empty list: nearby rows dropped, the
            // current row set to type 0.
            database.delete("groups", "iscurrent != ?", new String[]{"1"});
            // The cursor's first row gives the current id. With no current row, the update and
            // delete are skipped.
            String curgroup = null;
            Cursor curCursor = database.query("groups", null, "iscurrent= ?", new String[]{"1"}, null, null, null);
            if (curCursor.moveToFirst()) {
                curgroup = curCursor.getString(curCursor.getColumnIndex("groupid"));
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", 0);
                database.update("groups",contentValues,"groupid = ?",new String[]{curgroup});
                database.delete("groups", "iscurrent = ? and groupid != ?", new String[]{"1", curgroup});
            }
            curCursor.close();
            getContentResolver().notifyChange(BaseProvider.GROUPS_URI, null);
        }
    }

    private void getMyFootprints(int page) {
        // The page size is fixed at 10, so page n covers items 10(n-1)+1 to 10n. For example, page
        // 2 covers items 11 to 20.
        WKGetMyFootListRequest wkGetMyFootListRequest = new WKGetMyFootListRequest();
        WKGetMyFootListResponse wkGetMyFootListResponse;
        try {
            wkGetMyFootListRequest.setPage(page);
            wkGetMyFootListRequest.setSize(10);
            wkGetMyFootListResponse = wkGetMyFootListRequest.call();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (wkGetMyFootListResponse.getResultcode() == 200) {
            // Only page 1 clears the table. Later pages append, so loading pages 1, 2, 3 in order
            // builds up to 30 rows. Requesting page 2 again would store its rows twice.
            if (page == 1) {
                database.delete("myfootprints", null, null);
            }
            // Rows come from a paged wrapper, getData().getRows(), unlike the other replies, whose
            // getData() is the list itself.
            List<WKGroupFootPrint> myFootprints = wkGetMyFootListResponse.getData().getRows();
            ContentValues contentValues = new ContentValues();
            for (WKGroupFootPrint myFootprint : myFootprints) {
                Logger.d("insert my footprint: " + myFootprint.toString());
                contentValues.put("createtime", myFootprint.getTime());
                contentValues.put("groupname", myFootprint.getGroupname());
                contentValues.put("groupid", myFootprint.getGroupid());
                contentValues.put("footprintid", myFootprint.getId());
                contentValues.put("footprint_info", myFootprint.getContent());
                contentValues.put("groupimage", myFootprint.getGroupimage());
                contentValues.put("footprint_type", myFootprint.getType());
                database.insert("myfootprints", null, contentValues);
                contentValues.clear();
            }
            getContentResolver().notifyChange(BaseProvider.MYFOOTPRINTS_URI, null);
        }
    }

    private void getGroupFootprints(String groupId) {
        WKGetGroupFootListResponse wkGetGroupFootListResponse;
        try {
            wkGetGroupFootListResponse = WKGetGroupFootListRequest.call(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (wkGetGroupFootListResponse.getResultcode() == 200) {
            List<WKGroupFootPrint> groupFootprints = wkGetGroupFootListResponse.getData();
            // Only this group's rows are replaced, so other groups' cached footprints stay. The
            // delete goes through the provider URI, but the inserts write straight to the
            // groupfootprint table.
            this.getContentResolver().delete(BaseProvider.GROUPFOOTPRINTS_URI, "group_id = ?", new String[]{groupId});
            ContentValues contentValues = new ContentValues();
            for (WKGroupFootPrint groupFootprint : groupFootprints) {
                Logger.d("insert group footprint: " + groupFootprint.toString());
                contentValues.put("content", groupFootprint.getContent());
                contentValues.put("footprint_id", groupFootprint.getId());
                // group_id comes from each footprint, not from the groupId argument, so the next
                // delete for this group finds these rows only if the two values match.
                contentValues.put("group_id", groupFootprint.getGroupid());
                contentValues.put("group_name", groupFootprint.getGroupname());
                contentValues.put("images", groupFootprint.getImages());
                contentValues.put("time", groupFootprint.getTime());
                contentValues.put("province", groupFootprint.getProvince());
                contentValues.put("city", groupFootprint.getCity());
                contentValues.put("type", groupFootprint.getType());
                database.insert("groupfootprint", null, contentValues);
                contentValues.clear();
            }
            getContentResolver().notifyChange(BaseProvider.GROUPFOOTPRINTS_URI, null);
        }
    }
}
