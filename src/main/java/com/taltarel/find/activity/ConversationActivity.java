/*
 * Shows a chat screen for a group, private or system conversation, hosting the chat library's
 * ConversationFragment and handing it the launching intent's URI. Two kinds of launch, a URI path
 * containing "/conversationlist" and a push click, go to MainActivity and finish this screen.
 * Other launches run initView, which reconnects to the chat service if needed; initTitleBar then
 * reads the URI's last path segment, sets conversationType and id, and builds the matching title
 * bar. The fields id, conversationType, isHistory and shield are shared by the click handler,
 * onPause, onDestroy and the notification callbacks. For groups, a background thread fetches the
 * left and right ad links and posts them to mHandler, which also fades out the @ hint.
 */
package com.taltarel.find.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.event.AtMessageEvent;
import com.taltarel.find.retrofit.request.common.WKGetGroupAdNavRequest;
import com.taltarel.find.retrofit.request.group.WKQuitGroupRequest;
import com.taltarel.find.retrofit.request.group.WKQuitHistoryGroupRequest;
import com.taltarel.find.retrofit.response.WKGetGroupAdBNavResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.archorpop.MenuItem;
import com.taltarel.find.view.widgets.archorpop.PopMenu;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 会话界面：群聊、单聊和系统会话。
 */
public class ConversationActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * This screen's own conversation: the targetId from the last private or group URI that it
     * read; a system conversation leaves the previous value in place.
     */
    private String id;
    /**
     * Assigned only by initTitleBar from the URI's last path segment, so it stays null until a
     * title bar is built. onPause, initShield and the shield toggle all pass it to the chat
     * client.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Found through the fragment manager in onCreate; initView and the reconnect success callback
     * give it the conversation URI.
     */
    ConversationFragment fr_conversation;
    private TextView tv_mHintAtMessage; //聊天界面右上 at 提示
    /**
     * Its image shows the notification state: ic_shield for DO_NOT_DISTURB and ic_not_shield for
     * NOTIFY. Image changes go through the switcher's fade animations.
     */
    private ImageSwitcher btn_mShield;   //conversation 屏蔽群信息
    /**
     * what-codes for mHandler; handleMessage switches on these two values.
     */
    private static final int MSG_DISMISS_ATHINT = 193;
    private static final int MSG_UPDATE_TITLE = 194;
    /**
     * Created in onCreate with this activity as its callback, so handleMessage runs on the main
     * thread. UpdateTitleRunnable uses it to hand its result to the views.
     */
    private Handler mHandler;
    /**
     * Set only when a group title bar is built. handleMessage sets the text and a URL tag, and the
     * click listener opens that URL.
     */
    private TextView tv_mAdLeft; //左侧广告
    private TextView tv_mAdRight;  //右侧广告
    /**
     * Read from the URI's isHistory parameter in initGroupTitleBar. When true, quitHistoryGroup
     * runs in onDestroy, or in onNewIntent when the new target differs.
     */
    private boolean isHistory = false;  //是否是历史群
    /**
     * Mirrors the chat client's notification status: true means DO_NOT_DISTURB. It decides which
     * way onClick toggles.
     */
    private boolean shield = false;  //是否是屏蔽群

    /**
     * onCreate checks the conversation-list path before setContentView, so no layout is inflated
     * on that path. A push click is checked after the layout is set, and only a full chat launch
     * builds the views and loads the conversation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("conversation activity on create ");
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getData() != null &&
                getIntent().getData().getPath().contains("/conversationlist")) {     //从会话列表点击历史社群 启动activity
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in the
            // task. This screen then finishes itself.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_conversation);

            // A push launch needs both the "rong" scheme and a push query parameter equal to the
            // exact string "true"; e.g. push=TRUE does not match and opens the conversation.
            if (getIntent() != null && getIntent().getData() != null &&
                    getIntent().getData().getScheme().equals("rong") &&
                    getIntent().getData().getQueryParameter("push") != null &&
                    getIntent().getData().getQueryParameter("push").equals("true")) {  //push click message

                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else {

                // Starts both flags as false; initGroupTitleBar and initShield set the real values
                // later.
                isHistory = false;
                shield = false;

                mHandler = new Handler(this);

                if (getSupportFragmentManager().findFragmentById(R.id.fr_conversation) != null) {
                    fr_conversation = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fr_conversation);
                }

                tv_mHintAtMessage = (TextView) findViewById(R.id.tv_mHintAtMessage);
                btn_mShield = (ImageSwitcher) findViewById(R.id.btn_mShield);
                // The factory must be set before setImageResource. ImageSwitcher creates its two
                // ImageViews from it and puts each new image into the hidden one before swapping.
                btn_mShield.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        ImageView iv = new ImageView(ConversationActivity.this);
                        iv.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.WRAP_CONTENT, ImageSwitcher.LayoutParams.WRAP_CONTENT));
                        return iv;
                    }
                });

                btn_mShield.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                btn_mShield.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                // Shows the not-shielded image until the status query in initShield returns.
                btn_mShield.setImageResource(R.drawable.ic_not_shield);
                btn_mShield.setOnClickListener(this);

                // The rest of the setup also runs from onNewIntent, so it lives in initView and
                // takes the intent as a parameter.
                initView(getIntent());
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This activity instance is being reused for a new conversation. A history group left for
        // another conversation is quit now, as onDestroy would; then the flags are reset so the
        // previous conversation's values do not carry over.
        if (isHistory && !id.equals(intent.getData().getQueryParameter("targetId"))) {
            quitHistoryGroup();
        }
        isHistory = false;
        shield = false;
        initView(intent);
    }

    /**
     * If the chat instance or its client is missing, it connects with the current user's token and
     * finishes the setup in the callback. Otherwise it builds the title bar and hands the URI to
     * the fragment at once.
     */
    private void initView(final Intent intent) {
        Logger.d("init uri data" + intent.getData());
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            String token = FindApp.currentUser.getToken();
            Logger.d("token :" + FindApp.currentUser.getToken());
            reconnect(token, intent);
        } else {
            initTitleBar(intent);
            fr_conversation.setUri(intent.getData());
        }
    }

    /**
     * 根据传递参数, 初始化 titlebar
     *
     * @param intent
     */

    private void initTitleBar(Intent intent) {
        // The last path segment is lowercased before the match, so ".../GROUP" and ".../group"
        // both pick the group bar. Any other segment leaves conversationType, id and the title bar
        // unchanged.
        if (intent.getData().getLastPathSegment().toLowerCase().equals("group")) {
            conversationType = Conversation.ConversationType.GROUP;
            initGroupTitleBar(intent);
        } else if (intent.getData().getLastPathSegment().toLowerCase().equals("private")) {
            conversationType = Conversation.ConversationType.PRIVATE;
            initPrivateTitleBar(intent);
        } else if (intent.getData().getLastPathSegment().toLowerCase().equals("system")) {
            conversationType = Conversation.ConversationType.SYSTEM;
            initSystemTitleBar();
        }
    }

    /**
     * 重新连接融云
     *
     * @param token
     */
    private void reconnect(String token, final Intent intent) {
        // Only onSuccess gives the fragment its URI. onError and onTokenIncorrect build the title
        // bar and show a toast, so the title still shows while the fragment gets no URI.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.d("reconnect success !");
                initTitleBar(intent);
                fr_conversation.setUri(intent.getData());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                initTitleBar(intent);
                Utils.toast("连接失败...");
            }

            @Override
            public void onTokenIncorrect() {
                initTitleBar(intent);
                Utils.toast("请重新登录..");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onEventMainThread gets AtMessageEvent only between this call and the unregister in
        // onStop, so an @ hint appears only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("on resume ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unread status is cleared for the group on screen, the id taken from the URI. Until
        // initTitleBar has run, conversationType is null and this is skipped.
        if (conversationType == Conversation.ConversationType.GROUP && id != null) {
            RongIM.getInstance().getRongIMClient().
                    clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, id);
        }

    }

    @Override
    protected void onStop() {
        Logger.d("on stop");
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // quitHistoryGroup checks its own condition, so a history group that is also the cached
        // current group is not quit here.
        if (isHistory) {
            quitHistoryGroup();
        }

    }


    /**
     * 设置 个人/公共号 标题
     */
    private void initPrivateTitleBar(Intent intent) {
        // id comes from the targetId query parameter; the shield status query and the
        // PersonalActivity launch both use it.
        Uri uri = intent.getData();
        String title = uri.getQueryParameter("title");
        id = uri.getQueryParameter("targetId");

        // Hides the group bar and shows the plain bar with back, title and a right-hand button.
        findViewById(R.id.group_title_bar).setVisibility(View.GONE);
        findViewById(R.id.titlebar_withothers).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_mShield).setVisibility(View.VISIBLE);

        TextView back = (TextView) findViewById(R.id.btn_back_actionbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        titleTextView.setText(title);

        ImageView right = (ImageView) findViewById(R.id.btn_other_actionbar);
        right.setImageResource(R.drawable.ic_person_detail);

        // The click is handled in onClick under btn_other_actionbar, which opens the person's
        // detail screen.
        findViewById(R.id.btn_other_actionbar).setOnClickListener(this);

        // Called after conversationType is PRIVATE and id is set, so the status query uses this
        // conversation.
        initShield();
    }

    /**
     * 对"系统"进行设置
     */
    private void initSystemTitleBar() {
        // The system bar hides both the right-hand button and the shield switch and keeps a fixed
        // title; id is not read from this URI.
        findViewById(R.id.group_title_bar).setVisibility(View.GONE);
        findViewById(R.id.titlebar_withothers).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_other_actionbar).setVisibility(View.GONE);
        findViewById(R.id.btn_mShield).setVisibility(View.GONE);

        TextView back = (TextView) findViewById(R.id.btn_back_actionbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        titleTextView.setText("系统会话");
    }


    /**
     * 设置 群聊的标题
     */
    private void initGroupTitleBar(Intent intent) {
        Uri uri = intent.getData();
        String title = uri.getQueryParameter("title");
        // isHistory is true only for the exact lowercase string "true"; a missing parameter or
        // e.g. "True" gives false.
        id = uri.getQueryParameter("targetId");
        isHistory = "true".equals(uri.getQueryParameter("isHistory"));

        findViewById(R.id.group_title_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.titlebar_withothers).setVisibility(View.GONE);
        findViewById(R.id.btn_mShield).setVisibility(View.VISIBLE);

        TextView actionbarTitle = (TextView) findViewById(R.id.title);
        actionbarTitle.setText(title);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ImageView option = (ImageView) findViewById(R.id.option);
        // onClick handles this view under R.id.option and opens the two-item group menu.
        option.setOnClickListener(this);

        tv_mAdLeft = (TextView) findViewById(R.id.tv_mAdLeft);
        // The URL comes from the view tag that handleMessage sets. Until the ad data arrives the
        // tag is unset, so the extra is null and the header is the layout's text.
        tv_mAdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_header", tv_mAdLeft.getText().toString());
                intent.setClass(ConversationActivity.this, LoadUrlActivity.class);
                startActivity(intent);
            }
        });

        tv_mAdRight = (TextView) findViewById(R.id.tv_mAdRight);

        tv_mAdRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_header", tv_mAdRight.getText().toString());
                intent.setClass(ConversationActivity.this, LoadUrlActivity.class);
                startActivity(intent);
            }
        });
        initShield();

        // WKGetGroupAdNavRequest.call returns its response directly, so it runs on a new thread.
        // Each group title bar, including one built from onNewIntent, starts another.
        new Thread(new UpdateTitleRunnable()).start();
    }


    /**
     * 消息提醒设置
     */
    private void initShield() {
        // conversationType must already be set here. Both title bar methods call this only after
        // initTitleBar has assigned it.
        if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {     //无提示系统会话
            btn_mShield.setVisibility(View.GONE);
        } else {
            btn_mShield.setVisibility(View.VISIBLE);
        }

        // Only DO_NOT_DISTURB and NOTIFY change the image and flag; any other status leaves both
        // as they were. An error is handled like NOTIFY.
        RongIM.getInstance().getRongIMClient().
                getConversationNotificationStatus(conversationType, id,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus
                                                          conversationNotificationStatus) {
                                Logger.d("status tag" + conversationNotificationStatus);
                                switch (conversationNotificationStatus) {

                                    case DO_NOT_DISTURB:
                                        btn_mShield.setImageResource(R.drawable.ic_shield);
                                        shield = true;
                                        break;
                                    case NOTIFY:
                                        btn_mShield.setImageResource(R.drawable.ic_not_shield);
                                        shield = false;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Logger.d("status tag" + errorCode);
                                btn_mShield.setImageResource(R.drawable.ic_not_shield);
                                shield = false;
                            }
                        });
    }




    /**
     * 退出历史社群
     */
    private void quitHistoryGroup() {
        // Quits only when id is set and differs from the cached current group's id. For example,
        // id "15" with a cached group id 15 gives currentGroupId "15", the strings match, and no
        // request is sent.
        String currentGroupId = null;

        if (CacheService.getCurrentGroup() != null) {
            //如果还没进入过 这个id也为null
            currentGroupId = String.valueOf(CacheService.getCurrentGroup().getId());
        }

        if (id != null && !id.equals(currentGroupId)) {

            // Integer.valueOf needs a numeric targetId. The server's answer is only logged on
            // success, and a failure is ignored.
            WKQuitHistoryGroupRequest.call(Integer.valueOf(id), new retrofit.Callback<WKStringResponse>() {
                @Override
                public void success(WKStringResponse wkStringResponse, Response response) {
                    Logger.d("退出历史社群");
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the shield switch, the group option button and the
        // private-chat detail button, the views that register this activity as listener.
        switch (v.getId()) {

            case R.id.btn_mShield:

                // Both branches change the image, flag and toast before the server call, then set
                // the final state in its callbacks. On error the switch goes back, e.g. a failed
                // unshield returns to ic_shield with shield true.
                if (shield) {
                    btn_mShield.setImageResource(R.drawable.ic_not_shield);
                    shield = !shield;
                    Utils.toast("开启群消息提示");

                    RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(conversationType, id,
                            Conversation.ConversationNotificationStatus.NOTIFY,
                            new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                @Override
                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                    shield = false;
                                    btn_mShield.setImageResource(R.drawable.ic_not_shield);

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    btn_mShield.setImageResource(R.drawable.ic_shield);
                                    shield = true;
                                }
                            });
                } else {
                    // Going to DO_NOT_DISTURB, only the error path adds a failure toast besides
                    // undoing the image and flag.
                    shield = !shield;
                    Utils.toast("关闭群消息提示");

                    btn_mShield.setImageResource(R.drawable.ic_shield);

                    RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(conversationType, id,
                            Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                            new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                @Override
                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                    shield = true;
                                    btn_mShield.setImageResource(R.drawable.ic_shield);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                    btn_mShield.setImageResource(R.drawable.ic_not_shield);
                                    shield = false;
                                    Utils.toast("关闭群消息提示失败");
                                }
                            });
                }

                break;

            case R.id.option:
                // The dismiss listener below sets the window alpha back to 1f once the menu
                // closes.
                Utils.dimBackgroud(ConversationActivity.this, 1f, 0.8f);
                PopMenu popMenu = new PopMenu(ConversationActivity.this, v);
                // The numbers 1 and 2 are the ids onMenuClick switches on: 1 opens the group info
                // screen and 2 leaves the group.
                MenuItem item_groupInfo = new MenuItem(1, "现场信息");
                MenuItem item_quitGroup = new MenuItem(2, "离开现场");
                List<MenuItem> itemList = new ArrayList<MenuItem>();
                itemList.add(item_groupInfo);
                itemList.add(item_quitGroup);
                popMenu.addItems(itemList);
                popMenu.setMenuItemClickListener(new PopMenu.MenuItemClickListener() {
                    @Override
                    public void onMenuClick(int id) {
                        switch (id) {
                            case 1:
                                Intent intent = new Intent();
                                // The parameter id hides the field, so the outer instance is
                                // needed to reach the conversation target.
                                intent.putExtra("group_id", Integer.valueOf(ConversationActivity.this.id));
                                intent.setClass(ConversationActivity.this, GroupInfoActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                // Integer.valueOf needs the numeric targetId; the request carries
                                // it as the group id.
                                WKQuitGroupRequest.call(Integer.valueOf(ConversationActivity.this.id), new retrofit.Callback<WKStringResponse>() {
                                    @Override
                                    public void success(WKStringResponse wkStringResponse, Response response) {
                                        // Only resultcode 200 closes the screen; any other code or
                                        // a failure keeps it open and shows a toast. The cached
                                        // current group is cleared only for a non-history group.
                                        if (wkStringResponse.getResultcode() == 200) {
                                            if (!isHistory) {
                                                //如果不是历史群
                                                CacheService.cacheCurrentGroup(null);
                                            }
                                            Logger.d("退群成功");
                                            finish();
                                        } else {
                                            Utils.toast(wkStringResponse.getMessage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Utils.toast(error.toString());
                                    }
                                });
                                break;
                        }
                    }
                });
                popMenu.setDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full window opacity by writing alpha 1f back into the window's
                        // layout attributes.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });
                popMenu.show();
                break;

            case R.id.btn_other_actionbar:
                // Opens the detail screen for this private conversation's target id and sets
                // can_change_nick to true.
                Intent intent = new Intent();
                intent.setClass(this, PersonalActivity.class);
                intent.putExtra("extra_id", id);
                intent.putExtra("can_change_nick",true);
                startActivity(intent);
                break;

        }
    }


    /**
     * 收到 @ 消息时显示提示, 5 秒后淡出
     */
    public void onEventMainThread(AtMessageEvent atMessageEvent) {
        tv_mHintAtMessage.setText(atMessageEvent.getSenderName() + "@了你");
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_mHintAtMessage, "alpha", 0f, 0.8f);
        animator.setDuration(400);
        animator.start();
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_ATHINT, 5000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISMISS_ATHINT:
                // Fades the hint from 0.8 back to 0 over 400 ms, the reverse of the show
                // animation.
                ObjectAnimator animator = ObjectAnimator.ofFloat(tv_mHintAtMessage, "alpha", 0.8f, 0f);
                animator.setDuration(400);
                animator.start();
                break;

            case MSG_UPDATE_TITLE:
                // msg.obj holds the AdNavBean that UpdateTitleRunnable got from a resultcode 200
                // response. Each label gets its text, and its URL goes in the view tag for the
                // click listeners.
                WKGetGroupAdBNavResponse.AdNavBean adNavBean = (WKGetGroupAdBNavResponse.AdNavBean) msg.obj;
                tv_mAdLeft.setText(adNavBean.getLefttext());
                tv_mAdLeft.setTag(adNavBean.getLefturl());
                tv_mAdRight.setText(adNavBean.getRighttext());
                tv_mAdRight.setTag(adNavBean.getRighturl());
                Logger.d(adNavBean.toString());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 更新标题
     */

    private class UpdateTitleRunnable implements Runnable {

        @Override
        public void run() {
            // Runs off the main thread and reads id when it runs. Only resultcode 200 posts a
            // message; any other code, or an exception such as a failed request, is printed and
            // leaves the ad labels as they were.
            WKGetGroupAdBNavResponse getGroupAdBNavResponse = null;
            try {
                getGroupAdBNavResponse = WKGetGroupAdNavRequest.call(id);
                if (getGroupAdBNavResponse.getResultcode() == 200) {
                    WKGetGroupAdBNavResponse.AdNavBean adNavBean = getGroupAdBNavResponse.getData();
                    Message message = Message.obtain();
                    message.what = MSG_UPDATE_TITLE;
                    message.obj = adNavBean;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
