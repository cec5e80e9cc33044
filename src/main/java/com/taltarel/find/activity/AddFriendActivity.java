/*
 * Lets the user find another user by typing an id or scanning a QR code, and shows their own id
 * and a button to preview their QR code. A search action uppercases the text and runs
 * FindUserByIdTask on a new thread, which calls WKGetUserInfoRequest and posts SUCCESS with the
 * user info, or FAILED, to the static handler. On the main thread, the handler adds a
 * UserSearchResultFragment under TAG_FR_RESULT, or refreshes the existing one, with a one-item
 * list. Clearing the search text removes that fragment. A scanned code skips the search and opens
 * PersonalActivity directly.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.fragment.UserSearchResultFragment;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View ic_clear_input;
    private EditText et_mSearch;
    private static final String TAG_FR_RESULT = "tag_fr_searchResult";
    /**
     * Request code for ScannerActivity, matched in onActivityResult.
     */
    private static final int REQUEST_SCAN = 0x11;
    /**
     * Message codes that the search thread sends to handler.
     */
    private static final int SUCCESS = 0xA1;
    private static final int FAILED = 0xA2;
    /**
     * Static so the static FindUserByIdTask can post to it. Each onCreate replaces it, so results
     * reach the most recently created instance; onDestroy clears it, and a result that comes after
     * is dropped.
     */
    private static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend);
        ic_clear_input = findViewById(R.id.ic_clear_input);
        ic_clear_input.setOnClickListener(this);
        findViewById(R.id.btn_scanQR).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText("添加联系人");
        findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
        et_mSearch = (EditText) findViewById(R.id.et_mSearch);
        ((TextView) findViewById(R.id.tv_mMyFindId)).setText("我的寻见号" + FindApp.currentUser.getFindid());
        findViewById(R.id.btn_showQRCodePreview).setOnClickListener(this);
        //展示右边的”清除“按钮
        et_mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box has text.
                if (TextUtils.isEmpty(s)) {
                    ic_clear_input.setVisibility(View.GONE);
                } else {
                    ic_clear_input.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text removes the result fragment if one is attached, so a later search
                // builds a new one.
                if (s.toString().length() == 0 && getSupportFragmentManager().findFragmentByTag(TAG_FR_RESULT) != null) {
                    //输入框内容长度为0时，隐藏搜索结果的Fragment
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(TAG_FR_RESULT)).commit();
                }
            }
        });

        et_mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (new Thread(new FindUserByIdTask(et_mSearch.getText().toString().toUpperCase()))).start();
                    handled = true;
                }
                return handled;
            }
        });
        //查询用户信息的Handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the handler stored in the static field acts. A handler from an earlier
                // instance drops its messages.
                if (this != handler) {
                    return; // 界面已关闭
                }
                switch (msg.what) {
                    case SUCCESS:
                        //显示结果
                        WKUserInfo userInfo = (WKUserInfo) msg.obj;
                        //ID对应的用户存在，展示列表
                        if (getSupportFragmentManager().findFragmentByTag(TAG_FR_RESULT) != null) {
                            List<WKUserInfo> list = new ArrayList<>();
                            list.add(userInfo);
                            UserSearchResultFragment resultFragment = (UserSearchResultFragment) getSupportFragmentManager().findFragmentByTag(TAG_FR_RESULT);
                            resultFragment.notifyDataChanged(list);
                        } else {
                            UserSearchResultFragment resultFragment = new UserSearchResultFragment();
                            // Allows state loss: the result may come while the screen is stopped.
                            getSupportFragmentManager().beginTransaction().add(R.id.container_mResultFragment, resultFragment, TAG_FR_RESULT).commitAllowingStateLoss();
                            // Runs the add at once so the fragment is attached before it receives
                            // the list.
                            getSupportFragmentManager().executePendingTransactions();
                            List<WKUserInfo> list = new ArrayList<>();
                            list.add(userInfo);
                            resultFragment.notifyDataChanged(list);
                        }
                        break;
                    case FAILED:
                        Utils.toast("没有查询到用户");
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_clear_input:
                et_mSearch.setText("");
                break;
            case R.id.btn_showQRCodePreview:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
            case R.id.btn_scanQR:
                //点击扫一扫按钮
                startActivityForResult(new Intent(this, ScannerActivity.class), REQUEST_SCAN);
                break;
            case R.id.btn_back_actionbar:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCAN:
                    if (data != null) {
                        //扫描二维码成功时回调
                        String result = data.getStringExtra("findId");
                        // Keeps the text after the last '='. For example, a payload ending in
                        // id=AB12 gives AB12, and one with no '=' gives the whole string, since -1
                        // plus 1 is 0.
                        int lastindex = (result.lastIndexOf("=") + 1);
                        String findId = result.substring(lastindex);
                        Logger.d("findId:" + findId);
                        Intent intent = new Intent();
                        // PersonalActivity gets the id under extra_id, and no search request is
                        // made here.
                        intent.putExtra("extra_id", findId);
                        intent.setClass(this, PersonalActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    // 查询用户的Task
    static class FindUserByIdTask implements Runnable {
        private String findId;

        public FindUserByIdTask(String findId) {
            this.findId = findId;
        }

        @Override
        public void run() {
            // Message.obtain takes a message from the shared pool. what becomes SUCCESS only for
            // result code 200, and any exception is printed and reported as FAILED.
            Message msg = Message.obtain();
            try {
                WKGetUserInfoResponse response = WKGetUserInfoRequest.call(findId);
                if (response.getResultcode() == 200) {
                    msg.obj = response.getData();
                    msg.what = SUCCESS;
                } else {
                    msg.what = FAILED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = FAILED;
            }
            // The static field is read once, so the null check and the send use the same handler
            // even if onDestroy clears the field in between.
            Handler current = handler;
            if (current != null) {
                current.sendMessage(msg);
            }
        }
    }
}
