/*
 * Second step of a phone sign-up: it shows the number passed in the arguments, lets the user
 * request an SMS code, and checks the typed code with the server. A successful send stores the
 * temp code the server returns, and the validation request later sends it back with the phone
 * number and the typed code. A 60-second CountDownTimer, together with canGetAuthCode, locks the
 * send label between requests. When the check succeeds, the user id, authorization and typed code
 * go to Prefs, and the host activity is told to show the set-password page.
 */
package com.taltarel.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarel.find.R;
import com.taltarel.find.interfaces.OnNextPageListener;
import com.taltarel.find.interfaces.PageType;
import com.taltarel.find.retrofit.request.common.WKSendSmsRequest;
import com.taltarel.find.retrofit.request.common.WKValidSmsRequest;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterGetAuthCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance of this class and outlives any single
     * fragment; it is set only by a successful send reply or a state restore, and is null until
     * then.
     */
    private static String tempCode;
    private static String phoneNum;

    private OnNextPageListener listener;
    private TextView tv_timeBeforeResend;
    private TextView tv_smsSent;
    private CountDownTimer timeCounter;
    /**
     * False from startCount until the timer finishes or the view is destroyed; while it is false,
     * taps on the send label do nothing.
     */
    private boolean canGetAuthCode = true;

    private EditText et_mAuthCode;
    private String authCode;

    /**
     * The bundle must hold the phone number under the key phonenumber, because onCreate reads it
     * from the arguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new RegisterGetAuthCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.d("on attach");
        super.onAttach(activity);
        try {
            // Casting here makes a host that lacks OnNextPageListener fail as soon as the fragment
            // is attached, instead of at the first use of listener.
            listener = (OnNextPageListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("activity must implements GoToNextPageListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments on every create; onViewStateRestored, which runs later,
        // overwrites it with the saved value when there is one.
        phoneNum = getArguments().getString("phonenumber", null);

        // Counts down 60 seconds with a tick each second; the label shows whole seconds left, so
        // 59400 ms remaining reads as 59.
        timeCounter = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_timeBeforeResend.setText(millisUntilFinished / 1000 + "秒后重新发送");
                tv_timeBeforeResend.setBackgroundResource(R.drawable.round_shape_grey);
            }

            @Override
            public void onFinish() {
                // Once the full minute has passed, the label turns back to the red send state and
                // requests are allowed again.
                tv_timeBeforeResend.setBackgroundResource(R.drawable.round_shape_red);
                tv_timeBeforeResend.setText("获取验证码");
                canGetAuthCode = true;
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.d("on save instanceState");
        // Both values are written under the same keys that onViewStateRestored reads back.
        outState.putString("phonenumber", phoneNum);
        outState.putString("tempcode", tempCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger.d("on view state restored");
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            phoneNum = savedInstanceState.getString("phonenumber", null);
            tempCode = savedInstanceState.getString("tempcode", null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.d("on activity created");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        Logger.d("on pause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d("on stop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.d("on destroy view");
        super.onDestroyView();
        // Cancelling stops ticks that would keep writing to the label of a destroyed layout, and
        // resetting the flag lets a newly created view send again right away.
        if (timeCounter != null) {
            timeCounter.cancel();
            canGetAuthCode = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("on destroy");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView");
        View fragmentSetAuthCode = inflater.inflate(R.layout.fragment_set_authcode, container, false);
        View btn_next_step = fragmentSetAuthCode.findViewById(R.id.btn_next_page);

        tv_smsSent = (TextView) fragmentSetAuthCode.findViewById(R.id.tv_smsSent);
        tv_smsSent.setText("请点击发送按钮,获取短信验证码");

        TextView tv_phoneNum = (TextView) fragmentSetAuthCode.findViewById(R.id.tv_phoneNum);
        tv_phoneNum.setText(phoneNum);

        // The next button, the send label and the back button all share this fragment as click
        // handler; onClick tells them apart by view id.
        btn_next_step.setOnClickListener(this);
        tv_timeBeforeResend = (TextView) fragmentSetAuthCode.findViewById(R.id.tv_timeBeforeResend);
        tv_timeBeforeResend.setOnClickListener(this);

        TextView tv_title = (TextView) fragmentSetAuthCode.findViewById(R.id.tv_title_actionbar);
        tv_title.setText("验证手机号");

        View btn_navback = fragmentSetAuthCode.findViewById(R.id.btn_back_actionbar);
        btn_navback.setOnClickListener(this);

        et_mAuthCode = (EditText) fragmentSetAuthCode.findViewById(R.id.et_mAuthCode);

        return fragmentSetAuthCode;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startCount() {
        // The flag is cleared before the timer starts, so a second tap is refused at once.
        canGetAuthCode = false;
        timeCounter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_timeBeforeResend:
                if (canGetAuthCode) {
                    // The lock starts before the request is made, so it holds for the full minute
                    // even when sending fails.
                    startCount();
                    tv_smsSent.setText("我们给你发了一条短信,请将短信中的数字验证码填写在下面");

                    WKSendSmsRequest sendSmsRequest = new WKSendSmsRequest();
                    sendSmsRequest.setMobile(phoneNum);
                    sendSmsRequest.call(new Callback<WKStringResponse>() {
                        @Override
                        public void success(WKStringResponse wkStringResponse, Response response) {
                            // A reply that comes after this page was left is dropped.
                            if (!isAdded()) return;
                            if (wkStringResponse.getResultcode() == 200) {
                                // The server's data value is kept as the temp code that the
                                // validation request must send back.
                                tempCode = wkStringResponse.getData();
                                Toast.makeText(getActivity(), "验证码发送成功,请稍等", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "验证码发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isAdded()) return;
                            Toast.makeText(getActivity(), "验证码发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btn_next_page:
                // Kept in a field so the success callback can store this same trimmed code in
                // Prefs.
                authCode = et_mAuthCode.getText().toString().trim();

                WKValidSmsRequest wkValidSmsRequest = new WKValidSmsRequest();
                wkValidSmsRequest.setMobile(phoneNum);
                // This is whatever the last successful send stored, or null if no send has
                // succeeded yet.
                wkValidSmsRequest.setTempcode(tempCode);
                wkValidSmsRequest.setCode(authCode);
                wkValidSmsRequest.call(new Callback<WKLoginResponse>() {
                    @Override
                    public void success(WKLoginResponse wkLoginResponse, Response response) {
                        if (!isAdded()) return;
                        if (wkLoginResponse.getResultcode() == 200) {

                            Logger.d("UserId:" + wkLoginResponse.getData().getUserID());

                            // The keys UserID, UserAuthorization and code are all written before
                            // the host is told to move on.
                            Prefs.save("UserID", wkLoginResponse.getData().getUserID());
                            Prefs.save("UserAuthorization", wkLoginResponse.getData().getUserAuthorization());
                            Prefs.save("code", authCode);

                            // No bundle is passed, so the set-password page receives nothing from
                            // this step directly.
                            listener.onNextPage(PageType.PAGE_SET_PWD, null);
                        } else {
                            Toast.makeText(getActivity(), "验证失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "验证失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_back_actionbar:
                // Popping the back stack returns to the previous page; when this view goes away,
                // onDestroyView cancels the timer.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
