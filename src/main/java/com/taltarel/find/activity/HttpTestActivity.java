/*
 * A debug screen where each button sends one backend request built from fixed test values. Each
 * request runs asynchronously through a Retrofit Callback, and most success handlers just log the
 * parsed response under TAG. Two buttons depend on order: send-sms stores the server's returned
 * data in tempcode, and valid-sms sends that tempcode back with the code typed into the EditText.
 * When validation succeeds, UserID and UserAuthorization are stored in Prefs. LoadUrlActivity
 * later reads those two values back into cookies for app pages, so validation must succeed before
 * those cookies carry real values.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.account.WKChangePwdRequest;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.account.WKLoginRequest;
import com.taltarel.find.retrofit.request.account.WKSetUserInfoRequest;
import com.taltarel.find.retrofit.request.common.WKSendSmsRequest;
import com.taltarel.find.retrofit.request.common.WKUploadImageRequest;
import com.taltarel.find.retrofit.request.common.WKValidSmsRequest;
import com.taltarel.find.retrofit.request.friend.WKAccusation;
import com.taltarel.find.retrofit.request.friend.WKAddFriendRequest;
import com.taltarel.find.retrofit.request.friend.WKAddToBlackRequest;
import com.taltarel.find.retrofit.request.friend.WKDeleteFriendRequest;
import com.taltarel.find.retrofit.request.friend.WKDeleteFromBlackRequest;
import com.taltarel.find.retrofit.request.friend.WKGetBlackListRequest;
import com.taltarel.find.retrofit.request.friend.WKGetFriendListRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupHistoryRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupInfoRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupTypeRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupUserRequest;
import com.taltarel.find.retrofit.response.WKFriendListResponse;
import com.taltarel.find.retrofit.response.WKGetGroupHistoryResponse;
import com.taltarel.find.retrofit.response.WKGetGroupInfoResponse;
import com.taltarel.find.retrofit.response.WKGetGroupResponse;
import com.taltarel.find.retrofit.response.WKGetGroupTypeResponse;
import com.taltarel.find.retrofit.response.WKGetGroupUserResponse;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Md5Util;
import com.taltarel.find.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HttpTestActivity extends Activity {

    /**
     * Log tag for every response printed by the success callbacks below.
     */
    private final static String TAG = HttpTestActivity.class.getSimpleName();

    /**
     * The same number is used by the send, validate and login requests, so all three target one
     * account.
     */
    private static final String TEST_PHONE = "13800000000";

    /**
     * Every friend, blacklist and accusation button sends this same id, so these buttons act on
     * one fixed target.
     */
    private static final String TOMMY_ID = "3c87e70e-979c-490d-a6ae-f669fe5cd17d";

    /**
     * Only views that other callbacks read later need to be fields; the remaining buttons are
     * locals inside initView.
     */
    private Button sendSms;
    /**
     * Read twice: once when the validation request is built, and again inside its success
     * callback.
     */
    private EditText code;
    private Button validSms;
    private Button upload;
    private Button login;
    private Button changePassword;
    private Button forgetPassword;
    /**
     * Looked up nowhere in this class, so it stays null.
     */
    private EditText newPassword;
    /**
     * Holds the data returned by the send-sms call. It stays null until that call succeeds, so a
     * validation sent before then carries a null tempcode.
     */
    private String tempcode;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there looks up
        // ids in this layout.
        setContentView(R.layout.activity_http_test);


        initView();
    }

    /**
     * Binds each button to a listener that builds its request on click. No request runs until the
     * user presses a button, and each press sends a new request.
     */
    private void initView() {
        sendSms = (Button) findViewById(R.id.send_sms);
        sendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKSendSmsRequest request = new WKSendSmsRequest();
                // The mobile number decides where the server sends the code that is later typed
                // into the verify_code field.
                request.setMobile(TEST_PHONE);
                // The call returns at once and the callback runs later, so tempcode is only set
                // after the response arrives.
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse flyStringResponse, Response response) {
                        Log.d(TAG, flyStringResponse.toString());
                        // Keeps the returned data so the validation request can send it back along
                        // with the typed code.
                        tempcode = flyStringResponse.getData();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        code = (EditText) findViewById(R.id.verify_code);
        validSms = (Button) findViewById(R.id.valid_sms);
        validSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validation request combines three inputs: the fixed phone number, the stored
                // tempcode and the text currently in the code field.
                WKValidSmsRequest request = new WKValidSmsRequest();
                request.setMobile(TEST_PHONE);
                request.setTempcode(tempcode);
                // The text is read at click time, so the code field must be filled in before
                // pressing validate.
                request.setCode(code.getText().toString());
                request.call(new Callback<WKLoginResponse>() {
                    @Override
                    public void success(WKLoginResponse flyLoginResponse, Response response) {
                        Log.d(TAG, flyLoginResponse.toString());
                        // These keys are the ones LoadUrlActivity reads when it builds its UserID
                        // and UserAuthorization cookies. getData() is dereferenced directly, so a
                        // success response with no data throws here.
                        Prefs.save("UserID",flyLoginResponse.getData().getUserID());
                        Prefs.save("UserAuthorization", flyLoginResponse.getData().getUserAuthorization());
                        // The field is read again when the response arrives, not when the request
                        // was built. If the text was edited in between, the stored code differs
                        // from the one that was sent.
                        Prefs.save("code", code.getText().toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        upload = (Button) findViewById(R.id.upload_image);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload sends a fixed file name and an image decoded from a bundled drawable,
                // so no file access is needed.
                WKUploadImageRequest request = new WKUploadImageRequest();
                request.setFilename("1.png");
                // The resource is decoded into a new Bitmap on every click.
                request.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse flyStringResponse, Response response) {
                        Log.d(TAG, flyStringResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKLoginRequest request = new WKLoginRequest();
                request.setMobile(TEST_PHONE);
                // The password is hashed by Md5Util before it is set, so the request never carries
                // the plain text.
                request.setPassword(Md5Util.parseStrToMd5L32("123456"));
                request.call(new Callback<WKLoginResponse>() {
                    @Override
                    public void success(WKLoginResponse flyLoginResponse, Response response) {
                        Log.d(TAG, flyLoginResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        changePassword = (Button) findViewById(R.id.change_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKChangePwdRequest request = new WKChangePwdRequest();
                // These values are set as plain strings, without the Md5Util step that the login
                // button applies.
                request.setOldpassword("123456");
                request.setNewpassword("654321");
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {
                        Log.d(TAG, wkStringResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getMyInfo = (Button) findViewById(R.id.get_my_info);
        getMyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static call that takes only a callback. Nothing about the user is set here, so
                // the request depends on whatever WKGetUserInfoRequest supplies itself.
                WKGetUserInfoRequest.call(new Callback<WKGetUserInfoResponse>() {
                    @Override
                    public void success(WKGetUserInfoResponse wkGetUserInfoResponse, Response response) {
                        Log.d(TAG, wkGetUserInfoResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button uploadMyInfo = (Button) findViewById(R.id.upload_my_info);
        uploadMyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKSetUserInfoRequest request = new WKSetUserInfoRequest();
                // Only the username is set on this request; the success callback does not log
                // anything.
                request.setUsername("testuser");
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getGroup = (Button) findViewById(R.id.get_group);
        getGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKGetGroupRequest request = new WKGetGroupRequest();
                // A fixed location of 0.0, 0.0 is sent, so results do not depend on where the
                // device is.
                request.setLat(0.0);
                request.setLng(0.0);
                request.call(new Callback<WKGetGroupResponse>() {
                    @Override
                    public void success(WKGetGroupResponse wkGetGroupResponse, Response response) {
                        Log.d(TAG, wkGetGroupResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getGroupType = (Button) findViewById(R.id.get_group_type);
        getGroupType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static call with no parameters, the same pattern as the user-info and history
                // requests.
                WKGetGroupTypeRequest.call(new Callback<WKGetGroupTypeResponse>() {
                    @Override
                    public void success(WKGetGroupTypeResponse wkGetGroupTypeResponse, Response response) {
                        Log.d(TAG, wkGetGroupTypeResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getGroupInfo = (Button) findViewById(R.id.get_group_info);
        getGroupInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group id 2 is passed straight to the static call. This is a different group from
                // the id 1 used by the group-user button.
                WKGetGroupInfoRequest.call(2, new Callback<WKGetGroupInfoResponse>() {
                    @Override
                    public void success(WKGetGroupInfoResponse wkGetGroupInfoResponse, Response response) {
                        Log.d(TAG, wkGetGroupInfoResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getGroupHistory = (Button) findViewById(R.id.get_group_history);
        getGroupHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No group id is passed here, unlike the info and user requests.
                WKGetGroupHistoryRequest.call(new Callback<WKGetGroupHistoryResponse>() {
                    @Override
                    public void success(WKGetGroupHistoryResponse wkGetGroupHistoryResponse, Response response) {
                        Log.d(TAG, wkGetGroupHistoryResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getGroupUser = (Button) findViewById(R.id.get_group_user);
        getGroupUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group id 1 is passed directly, so this lists users of a fixed group regardless
                // of what get_group returned.
                WKGetGroupUserRequest.call(1, new Callback<WKGetGroupUserResponse>() {
                    @Override
                    public void success(WKGetGroupUserResponse wkGetGroupUserResponse, Response response) {
                        Log.d(TAG, wkGetGroupUserResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });


        Button addFriend = (Button) findViewById(R.id.add_friend);
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKAddFriendRequest request = new WKAddFriendRequest();
                // The add request takes the id through a setter, while the delete and blacklist
                // buttons pass the same id as a parameter to static calls.
                request.setId(TOMMY_ID);
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {
                        Log.d(TAG, wkStringResponse.toString());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button deleteFriend = (Button) findViewById(R.id.delete_friend);
        deleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success and failure callbacks are empty, so a delete only shows up in the
                // server's state, not in the log.
                WKDeleteFriendRequest.call(TOMMY_ID, new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button friendList = (Button) findViewById(R.id.show_friends);
        friendList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response is typed as WKFriendListResponse; the blacklist button below reuses
                // that same response type.
                WKGetFriendListRequest.call(new Callback<WKFriendListResponse>() {
                    @Override
                    public void success(WKFriendListResponse wkFriendListResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button addBlack = (Button) findViewById(R.id.add_black);
        addBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to and removing from the blacklist both use TOMMY_ID, so pressing the
                // buttons in turn toggles one entry.
                WKAddToBlackRequest.call(TOMMY_ID, new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button removeBlack = (Button) findViewById(R.id.remove_black);
        removeBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKDeleteFromBlackRequest.call(TOMMY_ID, new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button getBlack = (Button) findViewById(R.id.get_black);
        getBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the friend-list response class, so the two lists share one parsed shape.
                WKGetBlackListRequest.call(new Callback<WKFriendListResponse>() {
                    @Override
                    public void success(WKFriendListResponse wkFriendListResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

        Button accusation = (Button) findViewById(R.id.accusation);
        accusation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WKAccusation request = new WKAccusation();
                request.setId(TOMMY_ID);
                // Type 0 is sent as a fixed value alongside the fixed id.
                request.setType(0);
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });

    }

}
