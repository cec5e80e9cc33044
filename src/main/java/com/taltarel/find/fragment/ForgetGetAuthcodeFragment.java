/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * types the code, and moves on once the server accepts it. Tapping send first checks with the
 * server that the number is registered, then starts a 60-second countdown and requests the SMS,
 * whose reply supplies tempCode. Tapping next sends the number, tempCode and typed code for
 * validation. On success it hands all three to the hosting activity through OnNextPageListener.
 * The click handler, the countdown and onDestroyView share the canGetAuthCode flag, which stops a
 * second send from starting while one is pending.
 */
package com.taltarel.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarel.find.R;
import com.taltarel.find.interfaces.OnNextPageListener;
import com.taltarel.find.interfaces.PageType;
import com.taltarel.find.retrofit.request.common.WKCheckMobileRequest;
import com.taltarel.find.retrofit.request.common.WKSendSmsRequest;
import com.taltarel.find.retrofit.request.common.WKValidSmsRequest;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description:获取验证码界面
 */
public class ForgetGetAuthcodeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Token from the send-SMS reply. It stays null until a send succeeds or the value is restored,
     * and the next-step button refuses to proceed while it is null.
     */
    private String tempCode;
    /**
     * The hosting activity, cast in onAttach; it is asked for the set-password page once the code
     * is validated.
     */
    private OnNextPageListener listener;
    private String authcode;

    private CountDownTimer timeCounter;
    /**
     * Send lock: set false when a number check starts, and not kept in instance state, so a
     * recreated fragment starts with sending allowed.
     */
    private boolean canGetAuthCode = true;
    private EditText et_authcode;
    private EditText et_phoneNum;

    private String phoneNum;
    private TextView btn_sendSms;
    private TextView tv_sendSmsHint;
    private TextView tv_smsSent;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is checked at attach time, not when the listener is first used after
        // validation, and any failure is rethrown as ClassCastException.
        try {
            listener = (OnNextPageListener)activity;
        }catch (Exception e){
            throw new ClassCastException("activity must implements GoToNextPageListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化countDowner
        timeCounter = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms left shows as 59.
                tv_sendSmsHint.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            public void onFinish() {
                // Besides onDestroyView and a failed number check, this is the only place that
                // allows another SMS request.
                canGetAuthCode = true;
                if(tv_sendSmsHint.isShown()){
                    tv_sendSmsHint.setVisibility(View.INVISIBLE);
                }
                btn_sendSms.setBackgroundResource(R.drawable.round_shape_cyan);
            }
        };
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // These keys match onSaveInstanceState and the bundle passed to the next page;
            // restoring tempCode lets the next-step null check still pass after recreation.
            tempCode = savedInstanceState.getString("tempcode");
            authcode = savedInstanceState.getString("authcode");
            phoneNum = savedInstanceState.getString("phonenumber");
            Logger.d("on viewstate resotred ");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tempcode",tempCode);
        outState.putString("authcode",authcode);
        outState.putString("phonenumber",phoneNum);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_get_authcode = inflater.inflate(R.layout.fragment_get_authcode,container,false);

        //获取发送验证码按钮的引用
         btn_sendSms = (TextView) fragment_get_authcode.findViewById(R.id.btn_sendSms);
        // Every clickable view in this layout uses the fragment as its listener, and onClick tells
        // them apart by view id.
        btn_sendSms.setOnClickListener(this);

         tv_smsSent= (TextView) fragment_get_authcode.findViewById(R.id.tv_smsSent);
        tv_smsSent.setText("请输入手机号后点击发送按钮,获取验证码");

        //设置标题栏内容
        ((TextView) fragment_get_authcode.findViewById(R.id.tv_title_actionbar)).setText("忘记密码");
        View btn_navback = fragment_get_authcode.findViewById(R.id.btn_back_actionbar);
        btn_navback.setOnClickListener(this);

        //下一步按钮
        View btn_nextStep = fragment_get_authcode.findViewById(R.id.btn_nextStep);
        btn_nextStep.setOnClickListener(this);

        //手机号输入框
        et_phoneNum = (EditText) fragment_get_authcode.findViewById(R.id.et_phoneNum);

        //验证码输入框
        et_authcode = (EditText) fragment_get_authcode.findViewById(R.id.et_authcode);

        fragment_get_authcode.findViewById(R.id.btn_mClearInput).setOnClickListener(this);

        tv_sendSmsHint = (TextView) fragment_get_authcode.findViewById(R.id.tv_sendSmsHint);

        return fragment_get_authcode;
    }

    public void onResume() {
        super.onResume();
    }


    //开始计时器
    private void startCount(){
        // The grey background only marks the button as waiting, and onFinish sets it back to cyan;
        // the button stays clickable, and only the flag blocks new requests.
        btn_sendSms.setBackgroundResource(R.drawable.round_shape_grey);
        if(!tv_sendSmsHint.isShown()){
            tv_sendSmsHint.setVisibility(View.VISIBLE);
        }
        canGetAuthCode = false;
        timeCounter.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to views of a destroyed layout. The
        // flag is reset here because onFinish will not run after cancel.
        if(timeCounter != null){
            timeCounter.cancel();
            canGetAuthCode = true;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_mClearInput:
                et_phoneNum.setText("");
                break;
            case R.id.btn_sendSms:
                // While the number check or the countdown runs, taps on the send button are ignored
                // without any message.
                if(canGetAuthCode){
                    phoneNum = et_phoneNum.getText().toString().trim();
                    if(Utils.isValidPhoneNumber(phoneNum)){
                        // The lock is taken before the network call, so taps during the number
                        // check cannot start a second check.
                        canGetAuthCode = false;
                        WKCheckMobileRequest.call(phoneNum, new Callback<WKStringResponse>() {
                            @Override
                            public void success(WKStringResponse wkStringResponse, Response response) {
                                // Callbacks can arrive after the fragment has been detached, when
                                // getResources would throw, so each callback returns early if the
                                // fragment is not added.
                                if(!isAdded()) return;//界面已离开
                                if(wkStringResponse.getResultcode() == 200){//请求成功
                                    // A data value of "true" ends the flow by closing the
                                    // activity, and the lock is left set.
                                    if(wkStringResponse.getData().equals("true") ){//手机号未注册
                                        Utils.toast(getResources().getString(R.string.phonenumber_not_registered));
                                        getActivity().finish();
                                    }else{//手机号已注册
                                        //启动计时器
                                        tv_smsSent.setText("我们已给您发送了一条短信,请将短信中验证码填写在下面");
                                        // The countdown starts before the SMS reply arrives, so a
                                        // failed send still blocks another attempt until the 60 s
                                        // run out.
                                        startCount();

                                        WKSendSmsRequest sendSmsRequest = new WKSendSmsRequest();
                                        sendSmsRequest.setMobile(phoneNum);
                                        // The same type value 1 is sent with the validation
                                        // request below.
                                        sendSmsRequest.setType(1);

                                        sendSmsRequest.call(new Callback<WKStringResponse>() {
                                            @Override
                                            public void success(WKStringResponse wkStringResponse, Response response) {
                                                if(!isAdded()) return;
                                                if(wkStringResponse.getResultcode() == 200){
                                                    // Only a 200 reply sets tempCode, and each later
                                                    // successful send overwrites it.
                                                    tempCode = wkStringResponse.getData();
                                                    Utils.toast(getResources().getString(R.string.getauthcode_success));

                                                }else{//服务器端返回错误信息的情况
                                                    Utils.toast(wkStringResponse.getMessage());
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {//网络请求错误
                                                if(!isAdded()) return;
                                                Utils.toast(getResources().getString(R.string.getauthcode_failed));
                                            }
                                        });

                                    }
                                }else{//服务器端返回错误信息的情况
                                    // No countdown was started on this path, so the user can retry
                                    // at once.
                                    canGetAuthCode = true;
                                    Utils.toast(wkStringResponse.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if(!isAdded()) return;
                                canGetAuthCode = true;
                                Utils.toast(getResources().getString(R.string.server_error));
                            }
                        });
                    }else {
                        // An invalid number only shows a toast and leaves the lock untouched.
                        Toast.makeText(getActivity(),"手机号码输入错误",Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_nextStep:
                //验证表单元素
                authcode = et_authcode.getText().toString().trim();
                phoneNum = et_phoneNum.getText().toString().trim();
                // Needs tempCode from a successful send. For example, typing a code without ever
                // tapping send leaves tempCode null, and the incomplete-parameters toast is shown.
                if(tempCode!= null && !authcode.isEmpty() && !phoneNum.isEmpty()){
                     WKValidSmsRequest wkValidSmsRequest = new WKValidSmsRequest();
                     wkValidSmsRequest.setMobile(phoneNum);
                     wkValidSmsRequest.setTempcode(tempCode);
                     wkValidSmsRequest.setCode(authcode);
                     wkValidSmsRequest.setType(1);

                     wkValidSmsRequest.call(new Callback<WKLoginResponse>() {
                         @Override
                         public void success(WKLoginResponse wkLoginResponse, Response response) {
                             if(!isAdded()) return;
                             if(wkLoginResponse.getResultcode() == 200){
                                 //验证码通过，跳转到输入验证通过后的输入密码页面
                                 Utils.toast(getResources().getString(R.string.sms_verified_success));
                                 Bundle bundle = new Bundle();
                                 bundle.putString("authcode",authcode);
                                 bundle.putString("tempcode",tempCode);
                                 bundle.putString("phonenumber",phoneNum);
                                 // Switching pages is left to the activity; the bundle uses the
                                 // same three keys as the saved instance state.
                                 listener.onNextPage(PageType.PAGE_SET_PWD,bundle);
                             }else{//服务器端返回业务层错误
                                 Utils.toast(wkLoginResponse.getMessage());
                             }
                         }

                         @Override
                         public void failure(RetrofitError error) {//网络问题
                             if(!isAdded()) return;
                             Utils.toast(getResources().getString(R.string.server_error));
                         }
                     });
                }else{//没有获取验证码，或者没有输入手机号
                    Utils.toast(getResources().getString(R.string.params_not_complete));
                }
                break;

            case R.id.btn_back_actionbar:
                // Back closes the whole activity rather than returning to an earlier page.
                getActivity().finish();
                break;
        }
    }
}
