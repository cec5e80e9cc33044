/*
 * Saves a chat message to the user's collection. The constructor reads the sender id and cached
 * display name. In the background, getUserInfo fetches the sender's profile into userInfo, and the
 * content kind then chooses a collect request with type code 0 (image), 1 (text) or 3 (voice). On
 * success, insertCollection writes a row through the collection content provider using that
 * profile. It reads userInfo, so the dispatch must run only after getUserInfo has succeeded. Voice
 * content is uploaded first, and the collect call sends the uploaded URL instead of the local
 * file.
 */
package com.taltarel.find.asynctasks;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import com.taltarel.find.FindApp;
import com.taltarel.find.database.CollectionProvider;
import com.taltarel.find.entity.CollectionInfo;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.collect.WKCollectRequest;
import com.taltarel.find.retrofit.request.common.WKUploadResourceRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Utils;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CollectionTask extends AsyncTask<Void, Void, Void> {

    /**
     * Shared by all steps: its extra is replaced by the returned collection id and, for voice, its
     * content URI is replaced by the uploaded one.
     */
    private Message message;
    private String userID, userName;
    private WKUserInfo userInfo;

    public CollectionTask(Message msg) {
        this.message = msg;
        // Runs on the constructing thread; userName stays null when the sender is not in the local
        // cache.
        init();
    }

    @Override
    protected Void doInBackground(Void... params) {
        getUserInfo();
        // userInfo is set only on a 200 response, and insertCollection dereferences it, so no
        // collect request is sent without it.
        if (userInfo == null) {
            Utils.toast("收藏失败! 请确认网络连接...");
            return null;
        }
        // Content of any other kind falls through, so nothing is collected and no row is written.
        if (message.getContent() instanceof ImageMessage) {
            doImageTask();
        } else if (message.getContent() instanceof TextMessage) {
            doTextTask();
        } else if (message.getContent() instanceof VoiceMessage) {
            doVoiceTask();
        }
        return null;
    }

    private void init() {
        userID = message.getSenderUserId();
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(userID);
        if (info != null) {
            userName = info.getName();
        }
    }

    private void getUserInfo() {
        // Only result code 200 fills userInfo; any other code leaves it null for the check in
        // doInBackground.
        WKGetUserInfoResponse response = WKGetUserInfoRequest.call(userID);
        if (response.getResultcode() == 200) {
            userInfo = response.getData();
        }
    }

    private void doTextTask() {
        TextMessage textMessage = (TextMessage) message.getContent();
        CollectionInfo info = new CollectionInfo();
        info.setFromUserId(userID);
        info.setFromUserName(userName);
        info.setContent(textMessage.getContent());
        WKStringResponse response = WKCollectRequest.call(info, 1);
        if (response.getResultcode() == 200) {
            // The extra carries the response data, which insertCollection stores as collection_id.
            message.setExtra(response.getData());
            insertCollection(message);
        }
    }

    private void doImageTask() {
        ImageMessage imageMessage = (ImageMessage) message.getContent();
        CollectionInfo info = new CollectionInfo();
        info.setFromUserId(userID);
        info.setFromUserName(userName);
        // An image is collected by its remote URI, not a local file.
        info.setUrl(imageMessage.getRemoteUri().toString());
        WKStringResponse response = WKCollectRequest.call(info, 0);
        if (response.getResultcode() == 200) {
            message.setExtra(response.getData());
            insertCollection(message);
        }
    }

    private void doVoiceTask() {
        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
        Uri uri = voiceMessage.getUri();
        String filePath = uri.getPath();
        // The local audio file is sent using the path part of the message URI.
        WKStringResponse response = WKUploadResourceRequest.uploadVoice(filePath);
        if (response.getResultcode() == 200) {
            CollectionInfo info = new CollectionInfo();
            info.setFromUserId(userID);
            info.setFromUserName(userName);
            info.setUrl(response.getData());
            WKStringResponse collectResponse = WKCollectRequest.call(info, 3);
            if (collectResponse.getResultcode() == 200) {
                message.setExtra(collectResponse.getData());
                // Runs only after both requests succeed, so the stored content column holds the
                // uploaded address rather than the local path.
                voiceMessage.setUri(Uri.parse(response.getData()));
                message.setContent(voiceMessage);
                insertCollection(message);
            }
        }
    }

    /**
     * Builds one row from the message and the fetched profile; the type codes match the ones sent
     * in the collect requests.
     */
    private void insertCollection(Message message) {
        ContentValues values = new ContentValues();
        values.put("collection_id", message.getExtra());
        values.put("author_id", userInfo.getId());
        values.put("author_name", userInfo.getName());
        values.put("author_remark", userInfo.getRemark());
        values.put("author_avatar", userInfo.getHeaderimage());
        values.put("message_id", message.getMessageId());
        // The date column holds only the day, as year-month-day with hyphens, with no time part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        values.put("date", format.format(new Date()));
        // Content of any other kind leaves the type and content columns unset.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            values.put("type", 0);
            values.put("content", imageMessage.getRemoteUri().toString());

        } else if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            values.put("type", 1);
            values.put("content", textMessage.getContent());
        } else if (message.getContent() instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
            values.put("type", 3);
            values.put("content", voiceMessage.getUri().toString());
        }
        FindApp.app.getContentResolver().insert(CollectionProvider.CONTENT_URI, values);
    }
}
