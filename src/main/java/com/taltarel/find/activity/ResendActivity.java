/*
 * Forwards a message, received as the "message" extra, to the current group held by CacheService.
 * When a current group exists, its avatar and name form a clickable row. Clicking it sends the
 * message content and closes the screen. With no current group, the row and its hint are hidden,
 * and only the cancel button remains.
 */
package com.taltarel.find.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ResendActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Message message;
    private String groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend);
        // A missing extra or a failed cast is caught and logged, leaving message null.
        try {
            message= (Message) getIntent().getExtras().get("message");
        }catch (Exception e){
            Logger.e("未能获取转发消息");
            e.printStackTrace();
        }

        // The back button is hidden, and the right-hand action bar button becomes the cancel
        // button.
        findViewById(R.id.btn_back_actionbar).setVisibility(View.GONE);
        TextView tv_mActionbarTitle=(TextView)findViewById(R.id.tv_title_actionbar);
        tv_mActionbarTitle.setText("发送到");

        TextView btn_ok_actionbar=(TextView)findViewById(R.id.btn_ok_actionbar);
        btn_ok_actionbar.setText("取消");
        btn_ok_actionbar.setVisibility(View.VISIBLE);
        btn_ok_actionbar.setOnClickListener(this);

        initViews();
    }

    private void initViews(){
        // groupId is set only here, and the row gets its click listener only in this branch. So
        // onClick's group case can only run with groupId filled.
        if (CacheService.getCurrentGroup()!=null){
            WKGroup curgroup = CacheService.getCurrentGroup();
            String name = curgroup.getName();
            // The numeric group id is turned into the string target id used by the send call.
            groupId=String.valueOf(curgroup.getId());
            String url = curgroup.getImage();
            SimpleDraweeView iv_mResendGroupAvatar = (SimpleDraweeView) findViewById(R.id.iv_mResendGroupAvatar);
            TextView tv_mResendGroupName = (TextView) findViewById(R.id.tv_mResendGroupName);
            iv_mResendGroupAvatar.setImageURI(Uri.parse(url));
            tv_mResendGroupName.setText(name);
            findViewById(R.id.ll_mCurrentGroup).setOnClickListener(this);
        }else {
            findViewById(R.id.ll_mCurrentGroup).setVisibility(View.GONE);
            findViewById(R.id.tv_mHintResendGroup).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mCurrentGroup:
                // Sends the original content, not the Message itself, so the group gets a new
                // message of its own. An error shows a failure toast.
                RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, message.getContent(), null, null, null,
                new RongIMClient.ResultCallback<Message>() {

                    @Override
                    public void onSuccess(Message message) {
                        Utils.toast("转发成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Utils.toast("转发失败");
                    }
                });
                // Closes right away without waiting for the send. The success or failure toast
                // appears later through Utils.
                finish();
                break;
            // Cancel closes without sending anything.
            case R.id.btn_ok_actionbar:
                finish();
                break;
        }
    }
}
