/*
 * Connects the RongCloud IM SDK to the app through one shared instance that registers itself as
 * the SDK's user, group and location provider and its conversation listener. `init` must run
 * before `getInstance` returns anything; `setOtherListener` is a separate call that adds the
 * receive, send and connection listeners. Portrait, link and message clicks open app activities,
 * and a message long-press shows a collect/forward/copy/delete menu. Sent and received private
 * messages from non-contacts are logged in two local tables; when a peer shows up in the opposite
 * table, `AddFriendTask` befriends them and stores them in contacts. `atUserId`, set by a portrait
 * long-press, is used by `onSend` to turn a group text into an at-message.
 */
package com.taltarel.find;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.taltarel.find.activity.ImagePreviewActivity;
import com.taltarel.find.activity.LoadUrlActivity;
import com.taltarel.find.activity.MapActivity;
import com.taltarel.find.activity.PersonalActivity;
import com.taltarel.find.activity.ResendActivity;
import com.taltarel.find.asynctasks.CollectionTask;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.database.DBHelper;
import com.taltarel.find.entity.FindGroupAtOtherRcMessageContent;
import com.taltarel.find.entity.WKBeaconNotification;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.event.AtMessageEvent;
import com.taltarel.find.event.NewMessageEvent;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.friend.WKAddFriendRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.service.KickoffReceiver;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.menu.PopupMenu;
import com.taltarel.find.view.widgets.menu.PopupMenuItem;

import de.greenrobot.event.EventBus;

import io.rong.common.StringUtil;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.ConversationBehaviorListener;
import io.rong.imkit.RongIM.GroupInfoProvider;
import io.rong.imkit.RongIM.LocationProvider;
import io.rong.imkit.RongIM.LocationProvider.LocationCallback;
import io.rong.imkit.RongIM.OnSendMessageListener;
import io.rong.imkit.RongIM.UserInfoProvider;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.RongIMClient.OnReceivePushMessageListener;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 融云SDK事件监听处理。
 * <p/>
 * 把事件统一处理。
 * <p/>
 */
public final class RongCloudEvent
        implements OnReceiveMessageListener,
        OnSendMessageListener,
        UserInfoProvider,
        GroupInfoProvider,
        ConversationBehaviorListener,
        ConnectionStatusListener,
        LocationProvider,
        OnReceivePushMessageListener,
        RongIM.ConversationListBehaviorListener {

    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * The single instance, created only by `init`; it stays null until then, so `getInstance`
     * callers get null before initialisation.
     */
    private static RongCloudEvent mRongCloudInstance;

    /**
     * Context from the first `init` call, kept for the instance's lifetime and used for the
     * kick-off broadcast and every database access.
     */
    private Context mContext;

    /**
     * Id of the user picked by a portrait long-press; `onSend` reads it for the next group text
     * containing "@" and then clears it, so it stays pending until such a message is sent.
     */
    private String atUserId;

    /**
     * Creating the instance is what registers the default providers, so those SDK hooks exist as
     * soon as `init` has run once.
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {

        // Returns null if `init` has not been called yet.
        return mRongCloudInstance;
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // The outer check skips locking once the instance exists, and the inner check inside the
        // lock stops two threads that both saw null from creating two instances. Later calls with
        // another context change nothing, so the first context is kept.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {

                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 设置底层各种监听。
     */
    public void initDefaultListener() {

        // The true argument asks the SDK to cache what `getUserInfo` and `getGroupInfo` return.
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
        RongIM.setGroupInfoProvider(this, true);//设置群组信息的提供者。
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
        RongIM.setLocationProvider(this);//设置地理位置提供者。
        RongIM.setConversationListBehaviorListener(this);//设置会话列表界面操作的监听器。
        RongIM.getInstance().setMessageAttachedUserInfo(true);//设置消息体内是否携带用户信息。

    }

    /**
     * 设置消息接收、发送及连接状态的监听器。
     */
    public void setOtherListener() {

        // These listeners are registered only when this method is called, so messages are not
        // tracked and kick-offs not reported before that.
        RongIM.setOnReceiveMessageListener(this);//设置消息接收监听器
        RongIM.getInstance().setSendMessageListener(this);//设置发出消息接收监听器。
        RongIM.getInstance().getRongIMClient();
        // Connection state changes from here on arrive in `onChanged`.
        RongIMClientWrapper.setConnectionStatusListener(this);
    }

    /**
     * 连接状态监听器，以获取连接相关状态:异地登陆
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {

        Logger.d("RongIM ConnectionStatus:" + connectionStatus);
        // Only a kick by another client's login acts; every other status is just logged. The
        // explicit intent delivers the broadcast to `KickoffReceiver`.
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            Intent intent = new Intent(mContext, KickoffReceiver.class);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public boolean onMessageLinkClick(Context context, String url) {
        // Opens the tapped link in the app's own web page activity; returning true reports the
        // click as handled.
        Intent intent = new Intent(context, LoadUrlActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
        return true;
    }

    /**
     * 会话界面中，点击头像的监听事件。
     */
    @Override
    public boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalActivity.class);

        // Nickname editing is offered only from private conversations; group and other
        // conversation types pass false.
        if (conversationType.equals(ConversationType.PRIVATE))
            intent.putExtra("can_change_nick", true);
        else
            intent.putExtra("can_change_nick", false);

        intent.putExtra("extra_id", user.getUserId());
        context.startActivity(intent);
        // Returns false even though the profile activity was already started.
        return false;
    }

    /**
     * 会话界面中，长按头像的监听事件。我们只处理at编辑
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo userInfo) {
        // The cast assumes the SDK's primary input provider is a text provider. The input box is
        // replaced with "@name " and the user's id is kept for `onSend`; the long-press does
        // nothing else.
        TextInputProvider provider = (TextInputProvider)RongContext.getInstance().getPrimaryInputProvider();
        provider.setEditTextContent("@" + userInfo.getName() + " ");
        atUserId = userInfo.getUserId();
        return false;
    }

    /**
     * 会话界面中，点击消息内容的监听事件。
     * 图片点击
     * 地址点击
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Images open in the preview with the local uri when there is one, otherwise the remote
        // uri, plus the thumbnail if set. Location messages pass the whole message to the map.
        // Other content types are ignored.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, ImagePreviewActivity.class);

            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());

            context.startActivity(intent);
        } else if (message.getContent() instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) message.getContent();
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra("location", locationMessage);
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * 会话界面中，长按消息内容的监听事件。
     * 收藏
     * 转发
     * 复制
     * 删除
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {

        // Collect is offered for everything but locations, copy only for text, and forward and
        // delete always. For example, a text message gets items 1, 2, 3, 4, while a location
        // message gets only 2 and 4.
        final List<PopupMenuItem> items = new ArrayList<>();

        PopupMenuItem collectMenu = new PopupMenuItem(1, "收藏", null);
        PopupMenuItem transMenu = new PopupMenuItem(2, "转发", null);
        PopupMenuItem copyMenu = new PopupMenuItem(3, "复制", null);
        PopupMenuItem deleteMenu = new PopupMenuItem(4, "删除", null);

        if (!(message.getContent() instanceof LocationMessage))
            items.add(collectMenu);

        items.add(transMenu);
        if (message.getContent() instanceof TextMessage)
            items.add(copyMenu);
        items.add(deleteMenu);

        PopupMenu<Void> popupMenu = new PopupMenu<>(context, 0);
        popupMenu.addPopupItem(items);
        popupMenu.setOnPopupItemClickListener(new PopupMenu.OnPopupItemClickListener() {
            @Override
            public void onItemClick(PopupMenu source, int pos, int actionId, Object data) {
                // The switch uses the action ids given above rather than `pos`, because the
                // positions shift depending on which items were added.
                switch (actionId) {
                    //收藏
                    case 1:
                        // Saving the message runs in a background task.
                        new CollectionTask(message).execute();
                        break;
                    //转发
                    case 2:
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("message", message);
                        intent.putExtras(bundle);
                        intent.setClass(context, ResendActivity.class);
                        context.startActivity(intent);
                        break;
                    //复制
                    case 3:
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The cast is valid because action 3 is only in the menu for `TextMessage`
                        // content.
                        ClipData clipData = ClipData.newPlainText("copy text", ((TextMessage) message.getContent()).getContent());
                        clipboardManager.setPrimaryClip(clipData);
                        break;
                    //删除
                    case 4:
                        // Deletes by local message id and reports the result with a toast.
                        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Utils.toast("删除成功");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Utils.toast("删除失败");
                            }
                        });
                        break;
                }
            }
        });
        popupMenu.show(view, null);
        // Returns true after showing the menu, marking the long-press as handled.
        return true;
    }

    /**
     * 长按会话列表中的item时执行。
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        Logger.d("on long click");
        // True for system conversations, false for all others.
        return (uiConversation.getConversationType().equals(ConversationType.SYSTEM));
    }

    /**
     * 点击会话列表中的item时执行。
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {

        // Always false, leaving the click to the SDK.
        return false;
    }

    /**
     * 获取群组信息。
     */
    @Override
    public Group getGroupInfo(String groupId) {

        WKGroup group = CacheService.getCurrentGroup();
        // Info is returned only for the currently cached group. Every other id, or any id when no
        // group is cached, gets null. The groupId string is parsed as an integer before comparing.
        if (group != null && group.getId() == Integer.valueOf(groupId)) {

            // `Integer.valueOf` throws `NumberFormatException` if `groupId` is not numeric. The
            // result carries the cached id, name and the image string parsed as a uri.
            return new Group(String.valueOf(group.getId()), group.getName(), Uri.parse(group.getImage()));
        }
        return null;
    }

    /**
     * 获取地理位置
     */
    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        // The callback is parked in `FindContext` so the map screen can return the chosen
        // location. The new-task flag lets the start work when the context is not an Activity.
        Intent intent = new Intent(context, MapActivity.class);
        FindContext.getInstance().setLocationCallback(locationCallback);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 收到群消息,提醒记录
     */
    @Override
    public boolean onReceived(Message message, int i) {

        MessageContent content = message.getContent();
        // Beacon notifications are only logged.
        if (content instanceof WKBeaconNotification) {
            Logger.d(content.toString());
        }

        //是某户群消息,而且是属于当前群,并且内容是以下任意类型,刷新聊天列表
        if (message.getConversationType().equals(ConversationType.GROUP) && (content instanceof TextMessage || content instanceof ImageMessage || content instanceof VoiceMessage || content instanceof RichContentMessage || content instanceof LocationMessage || content instanceof FindGroupAtOtherRcMessageContent)) {
            // The refresh event is posted only for the group currently cached in CacheService.
            // Messages for other groups, or any group when none is cached, are ignored here.
            if (CacheService.getCurrentGroup() != null && message.getTargetId().equals(String.valueOf(CacheService.getCurrentGroup().getId()))) {
                // Posted only for the listed content types in the cached group, so the open group
                // chat can refresh.
                EventBus.getDefault().post(new NewMessageEvent(ConversationType.GROUP, message.getTargetId()));
            }
        }

        //检查是否是@自己的消息
        if (message.getContent() instanceof FindGroupAtOtherRcMessageContent && ((FindGroupAtOtherRcMessageContent) message.getContent()).getUserId().equals(FindApp.currentUser.getId())) {
            // In `onSend` the at-message carries the mentioned user's id and the sender's name, so
            // matching the id to the current user here means this user was mentioned. The event
            // carries the sender's name.
            String name = ((FindGroupAtOtherRcMessageContent) message.getContent()).getUserName();
            EventBus.getDefault().post(new AtMessageEvent(name));
        }

        // Example of the mutual-add flow: A writes first to B, and A's `onSend` puts B in A's
        // positive table. B's `onReceived` finds A nowhere and puts A in B's negative table. When
        // B replies, B's `onSend` finds A in its negative table and A's `onReceived` finds B in
        // its positive table, so both sides start `AddFriendTask`.
        if (message.getConversationType().equals(ConversationType.PRIVATE)) {
            String userid = message.getSenderUserId();
            SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
            Cursor cursor = db.query("contacts", null, "id = ?", new String[]{userid}, null, null, null);
            // A row in contacts means already friends, so nothing is recorded.
            if (cursor.getCount() != 0) {
                //已经是好友,无需任何操作
                cursor.close();
                return false;
            } else {
                cursor.close();
                //不是好友关系,查询消息发起者是否在正表中
                Cursor positiveCursor = db.query("positive_add_table", null, "userid = ?", new String[]{userid}, null, null, null);
                if (positiveCursor.getCount() != 0) {
                    //找到,说明是互相加好友,执行添加好友操作
                    positiveCursor.close();
                    // The request runs in the background, but the table row is deleted right away,
                    // whatever the request's outcome.
                    new AddFriendTask().execute(userid);
                    db.delete("positive_add_table", "userid = ?", new String[]{userid});
                    return false;
                }
                positiveCursor.close();

                //不在正表中,查询是否已在负表中
                Cursor negativeCursor = db.query("negative_add_table", null, "userid = ?", new String[]{userid}, null, null, null);
                if (negativeCursor.getCount() != 0) {
                    //找到,直接返回
                    negativeCursor.close();
                    return false;
                }
                negativeCursor.close();

                //都不在,添加到负表里
                ContentValues values = new ContentValues();
                values.put("userid", userid);
                // Records that this peer wrote first and the current user has not replied yet.
                db.insert("negative_add_table", null, values);
            }
        }
        // Every path returns false.
        return false;
    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        // Returns true for every push message without reading it.
        return true;
    }

    @Override
    public Message onSend(Message message) {
        // Mirror of `onReceived`'s flow, with the tables swapped: a peer in the negative table
        // wrote first, so replying completes the mutual add. Every branch here returns null.
        if (message.getConversationType().equals(ConversationType.PRIVATE)) {
            String userid = message.getTargetId();
            SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
            Cursor cursor = db.query("contacts", null, "id = ?", new String[]{userid}, null, null, null);
            if (cursor.getCount() != 0) {
                //已经是好友,无需任何操作
                cursor.close();
                return null;
            } else {
                cursor.close();
                //不是好友关系,查询对方是否在负表中
                Cursor negativeCursor = db.query("negative_add_table", null, "userid = ?", new String[]{userid}, null, null, null);
                if (negativeCursor.getCount() != 0) {
                    //找到,说明是互相加好友,执行添加好友操作
                    negativeCursor.close();
                    new AddFriendTask().execute(userid);
                    db.delete("negative_add_table", "userid = ?", new String[]{userid});
                    return null;
                }
                negativeCursor.close();

                //不在负表中,查询是否已在正表中
                Cursor positiveCursor = db.query("positive_add_table", null, "userid = ?", new String[]{userid}, null, null, null);
                if (positiveCursor.getCount() != 0) {
                    //找到,直接返回
                    positiveCursor.close();
                    return null;
                }
                positiveCursor.close();

                //都不在,添加到正表里
                ContentValues values = new ContentValues();
                values.put("userid", userid);
                // Records that the current user wrote first to this peer.
                db.insert("positive_add_table", null, values);
                return null;
            }
        } else if (message.getConversationType().equals(ConversationType.GROUP)) {
            //@功能
            if (message.getContent() instanceof TextMessage) {
                String content = ((TextMessage) message.getContent()).getContent();
                // Both an "@" in the text and a pending long-press pick are needed. For example,
                // typing "@Tom hi" by hand with no long-press sends plain text. Clearing
                // `atUserId` limits the pick to one message.
                if (content.contains("@") && atUserId != null) {
                    FindGroupAtOtherRcMessageContent findGroupAtOtherRcMessageContent = FindGroupAtOtherRcMessageContent.obtain(content);
                    findGroupAtOtherRcMessageContent.setUserName(FindApp.currentUser.getName());
                    findGroupAtOtherRcMessageContent.setUserId(atUserId);
                    atUserId = null;

                    // A new message is built with the same target and conversation type, with the
                    // at-content replacing the text.
                    return Message.obtain(message.getTargetId(), message.getConversationType(), findGroupAtOtherRcMessageContent);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // Only logs the send result.
        Logger.d("on Sent");
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // The request is synchronous. The display name prefers the remark over the user's own
        // name, and the result is null when the code is not 200 or any exception is thrown.
        WKGetUserInfoResponse response = null;
        UserInfo userInfo = null;
        try {
            response = WKGetUserInfoRequest.call(userId);
            if (response.getResultcode() == 200) {
                WKUserInfo wkUserInfo = response.getData();
                Logger.d("wkId" + wkUserInfo.getId());
                String name;
                if (!StringUtil.isEmpty(wkUserInfo.getRemark())) {
                    name = wkUserInfo.getRemark();
                } else {
                    name = wkUserInfo.getName();
                }
                userInfo = new UserInfo(wkUserInfo.getId(), name, Uri.parse(wkUserInfo.getHeaderimage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userInfo;
    }

    /**
     * Runs in the background with the peer's id. It sends a friend request; only if that returns
     * 200 does it fetch the user's details and insert them into contacts. That contacts row is
     * what makes later `onSend` and `onReceived` calls stop at their first check. Failures leave
     * no trace.
     */
    class AddFriendTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Only the first parameter is read.
            String userid = params[0];
            WKAddFriendRequest request = new WKAddFriendRequest();
            request.setId(userid);
            WKStringResponse response = request.call();
            //成功添加,获取对方信息,存本地
            if (response.getResultcode() == 200) {
                WKGetUserInfoResponse userInfoResponse = WKGetUserInfoRequest.call(userid);
                if (userInfoResponse.getResultcode() == 200) {
                    WKUserInfo userInfo = userInfoResponse.getData();
                    ContentValues values = new ContentValues();
                    values.put("id", userInfo.getId());
                    values.put("name", userInfo.getName());
                    values.put("avatarurl", userInfo.getHeaderimage());
                    values.put("province", userInfo.getProvince());
                    values.put("city", userInfo.getCity());
                    values.put("ownsign", userInfo.getOwnsign());
                    values.put("lovecount", userInfo.getLovecount());
                    SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
                    db.insert("contacts", null, values);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
