/*
 * Holds process-wide state as statics set once in onCreate: the Application instance, the
 * signed-in user, and the WeChat and QQ API handles. onCreate must run before anything reads app,
 * wxApi or qqApi, because getCurrentUser and logOut use app to reach the private file store.
 * getCurrentUser loads the user lazily from the serialized file "currentfinduser" and then keeps
 * it in memory. logOut undoes each part of a sign-in: the preference flags, the chat session, that
 * file, the database tables and the cached group.
 */
package com.taltarel.find;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.database.DBHelper;
import com.taltarel.find.entity.FindGroupAtOtherRcMessageContent;
import com.taltarel.find.entity.FindUser;
import com.taltarel.find.entity.WKBeaconMessageItemProvider;
import com.taltarel.find.entity.WKBeaconNotification;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Prefs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.rong.imkit.RongIM;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class FindApp extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static FindApp app;
    public static FindUser currentUser;
    public static IWXAPI wxApi;
    public static Tencent qqApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static helpers called later, including getCurrentUser, can reach a
        // context.
        app = this;
        Fresco.initialize(this);
        // 聊天: 初始化, 注册自定义消息及其显示
        RongIM.init(this);
        // Custom message types are registered after init and before the event handlers are
        // attached, so messages of these types can be decoded.
        RongIM.registerMessageType(WKBeaconNotification.class);
        RongIM.registerMessageType(FindGroupAtOtherRcMessageContent.class);
        RongIM.registerMessageTemplate(new WKBeaconMessageItemProvider());
        RongCloudEvent.init(this);
        RongCloudEvent.getInstance().setOtherListener();
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
        qqApi = Tencent.createInstance(QQ_APP_ID, this);
    }

    /**
     * 当前用户, 内存中没有时从 CacheService 序列化的文件读取
     */
    public static FindUser getCurrentUser() {
        // Only a null field triggers a read, so after a failed read every later call tries the
        // file again.
        if (currentUser == null) {
            try {
                FileInputStream fis = app.openFileInput("currentfinduser");
                ObjectInputStream ois = new ObjectInputStream(fis);
                try {
                    currentUser = (FindUser) ois.readObject();
                } finally {
                    ois.close();
                }
            } catch (Exception e) {
                Logger.d("no cached user: " + e);
            }
        }
        return currentUser;
    }

    /**
     * 退出登录: 清除登录状态、会话、缓存的当前用户, 以及该用户的本地数据 (当前群体、联系人、收藏等)
     */
    public static void logOut() {
        // commit writes synchronously, so the login flag is already false before the session and
        // files are removed, and SplashActivity sends the next launch to login.
        Prefs.getDefaultPrefs().edit().putBoolean("hasLogIn", false)
                .remove("UserID").remove("UserAuthorization").remove("iscollectionload").commit();
        currentUser = null;
        RongIM.getInstance().logout();
        app.deleteFile("currentfinduser");
        DBHelper.getInstance(app).clearTables();
        CacheService.cachedCurrentGroup = null;
    }
}
