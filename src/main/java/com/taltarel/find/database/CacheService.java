/*
 * Keeps app-wide static caches of groups, group attribute names and chat user info, along with the
 * current group and the current user. The current group is loaded lazily from the groups table row
 * whose iscurrent flag is 1. cacheCurrentGroup moves that flag through the content resolver and
 * then replaces the cached object. The current user is published on FindApp.currentUser, and both
 * user methods serialize it to the private file "currentfinduser". None of the maps has any
 * locking.
 */
package com.taltarel.find.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltarel.find.FindApp;
import com.taltarel.find.entity.FindUser;
import com.taltarel.find.entity.GroupAttr;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Logger;

import io.rong.imlib.model.UserInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存服务
 */
public class CacheService {
    /**
     * Group id to group; filled by registerGroup and registerGroups, read by getGroupById and
     * getAllGroups.
     */
    private static HashMap<Integer, WKGroup> cachedGroups = new HashMap<>();
    /**
     * Attribute id to attribute name; a second cacheGroupAttr with the same id replaces the
     * earlier name.
     */
    private static HashMap<Integer, String> cachedGroupAttrs = new HashMap<>();
    /**
     * Keyed by UserInfo.getUserId(); caching a user with an existing id replaces the old entry.
     */
    private static HashMap<String, UserInfo> userInfoHashMap = new HashMap<>();
    /**
     * Null means not loaded yet, so getCurrentGroup queries the database again on each call until
     * a flagged row exists; assigning this field directly skips the iscurrent flag in the table.
     */
    public static WKGroup cachedCurrentGroup = null;
    public static boolean isLocation = false;

    /**
     * 获取当前群体
     */
    public static WKGroup getCurrentGroup() {
        // If no row has iscurrent = 1 the cursor is closed and null is returned; if several rows
        // are flagged, only whichever comes first is used.
        if (cachedCurrentGroup == null) {
            DBHelper dbHelper = DBHelper.getInstance(FindApp.app);
            Cursor cursor = dbHelper.getReadableDatabase().query(GroupsTable.Tablename, null, GroupsTable.GroupColumns.ISCURRENT + " = ?", new String[]{"1"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String groupid = cursor.getString(cursor.getColumnIndex(GroupsTable.GroupColumns.GROUP_ID));
                String groupname = cursor.getString(cursor.getColumnIndex(GroupsTable.GroupColumns.GROUP_NAME));
                String groupimage = cursor.getString(cursor.getColumnIndex(GroupsTable.GroupColumns.GROUP_IMAGE));
                cachedCurrentGroup = new WKGroup();
                // The group id column is TEXT; Integer.valueOf throws NumberFormatException if the
                // stored value is not a decimal integer.
                cachedCurrentGroup.setId(Integer.valueOf(groupid));
                cachedCurrentGroup.setImage(groupimage);
                cachedCurrentGroup.setName(groupname);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return cachedCurrentGroup;
    }

    /**
     * 缓存当前群体
     */
    public static void cacheCurrentGroup(WKGroup currentGroup) {
        // The old current group is read first, loading it from the database if needed, so its flag
        // can be cleared before the new one is set; passing the same group clears and then re-sets
        // its row, leaving it flagged.
        WKGroup oldCurrent = getCurrentGroup();
        if (oldCurrent != null) {
            ContentValues outdatedValues = new ContentValues();
            outdatedValues.put(GroupsTable.GroupColumns.ISCURRENT, 0);
            FindApp.app.getContentResolver().update(BaseProvider.GROUPS_URI, outdatedValues, GroupsTable.GroupColumns.GROUP_ID + " = ?", new String[]{String.valueOf(oldCurrent.getId())});
        }
        if (currentGroup != null) {
            ContentValues values = new ContentValues();
            values.put(GroupsTable.GroupColumns.ISCURRENT, 1);
            FindApp.app.getContentResolver().update(BaseProvider.GROUPS_URI, values, GroupsTable.GroupColumns.GROUP_ID + " = ?", new String[]{String.valueOf(currentGroup.getId())});
        }
        // Set even when currentGroup is null, so passing null leaves no flagged row and an empty
        // cache.
        CacheService.cachedCurrentGroup = currentGroup;

    }

    /**
     * 缓存用户信息
     */
    public static void cacheUserinfo(UserInfo userInfo) {
        // userInfo must not be null, since its id is read to form the key.
        userInfoHashMap.put(userInfo.getUserId(), userInfo);
    }

    /**
     * 根据userid获取缓存的userinfo信息
     */
    public static UserInfo getUserInfoById(String userid) {
        return userInfoHashMap.get(userid);
    }

    /**
     * 缓存一个类型
     */
    public static void cacheGroupAttr(GroupAttr groupAttr) {
        // groupAttr must not be null; its id is auto-boxed as the key.
        cachedGroupAttrs.put(groupAttr.getId(), groupAttr.getName());
    }

    /**
     * 根据id获取其类型
     */
    public static String getGroupAttrById(int id) {
        return cachedGroupAttrs.get(id);
    }

    //1.注册群体
    public static void registerGroup(Integer groupId, WKGroup group) {
        cachedGroups.put(groupId, group);
    }

    //2.注册多个群体
    public static void registerGroups(List<WKGroup> groups) {
        // Clearing first makes the list replace the cache; with {1, 2} cached, registerGroups([2,
        // 3]) leaves {2, 3}.
        cachedGroups.clear();
        for (WKGroup group : groups) {
            cachedGroups.put(group.getId(), group);
        }
    }

    //3.根据id查询群体
    public static WKGroup getGroupById(int groupId) {
        return cachedGroups.get(groupId);
    }

    //4.全部群体
    public static List<WKGroup> getAllGroups() {
        List<WKGroup> list = null;
        // Returns null rather than an empty list when nothing is cached; the returned order
        // follows HashMap iteration, not registration order.
        if (cachedGroups.size() == 0) {
            return list;
        }
        list = new ArrayList<>();
        for (Map.Entry<Integer, WKGroup> entry : cachedGroups.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    //5.清楚缓存
    public static void clearCachedGroups() {
        cachedGroups.clear();
    }

    /**
     * 缓存当前用户
     */
    public static void cacheCurrentUser(WKUserInfo wkUserInfo) {
        // Builds a FindUser from the server response; that object is both published in memory and
        // written to the file.
        FindUser findUser = new FindUser();
        findUser.setId(wkUserInfo.getId());
        findUser.setName(wkUserInfo.getName());
        findUser.setProvince(wkUserInfo.getProvince());
        findUser.setCity(wkUserInfo.getCity());
        findUser.setHeaderimage(wkUserInfo.getHeaderimage());
        findUser.setFindid(wkUserInfo.getFindid());
        findUser.setLovecount(wkUserInfo.getLovecount());
        findUser.setSex(wkUserInfo.getSex());
        findUser.setOwnsign(wkUserInfo.getOwnsign());
        findUser.setToken(wkUserInfo.getToken());
        findUser.setMobile(wkUserInfo.getMobile());
        FindApp.currentUser = findUser;
        // 序列化当前用户到本地

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file, so only the latest user is kept on disk.
            fos = FindApp.app.openFileOutput("currentfinduser", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(findUser);
            Logger.d("findUser 序列化成功");
            Logger.d(findUser.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The object stream is closed first; closing it also closes the file stream, so
                // the second close has no further effect.
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新当前用户
     */
    public static void updateCurrentUser(FindUser findUser) {
        // Stores the given object as it is, with no field copy, then serializes it exactly as
        // cacheCurrentUser does.
        FindApp.currentUser = findUser;
        // 序列化当前用户到本地
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = FindApp.app.openFileOutput("currentfinduser", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(findUser);
            Logger.d("findUser 序列化成功");
            Logger.d(findUser.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
