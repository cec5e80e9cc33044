/*
 * First registration step: the user enters a phone number and must tick the agreement box before
 * continuing. The next button checks the box, then checks the number's format locally, then asks
 * the server whether the number can be used. Only a reply of "true" passes the number on to the
 * hosting activity through OnNextPageListener to open the auth-code page. The checkbox listener
 * only recolors the next button; the click handler checks the box state itself.
 */
package com.taltarel.find.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarel.find.R;
import com.taltarel.find.activity.LoadUrlActivity;
import com.taltarel.find.interfaces.OnNextPageListener;
import com.taltarel.find.interfaces.PageType;
import com.taltarel.find.retrofit.request.common.WKCheckMobileRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.MaterialCheckBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterFillPhoneNumFragment extends BaseFragment implements View.OnClickListener, MaterialCheckBox.OnCheckedChangeListener{

    /**
     * Hosting activity, set in onAttach. It receives the request to move to the auth-code page.
     */
    private OnNextPageListener listener;
    private TextView tv_protocolContent;
    private TextView btn_next_page;
    private EditText et_phoneNum;
    private MaterialCheckBox checkbox_isProtocolRead;

    @Override
    public void onAttach(Activity activity) {
        Logger.d("on attach");
        super.onAttach(activity);
        try{
            // A host that does not implement OnNextPageListener fails here, and the failure is
            // rethrown as a ClassCastException with a message.
            listener = (OnNextPageListener)activity;
        }catch (Exception e){
            throw new ClassCastException("activity must implements GoToNextPageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("on createView");
        View fragment_set_phonenum = inflater.inflate(R.layout.fragment_set_phonenum, container, false);
        ((TextView)fragment_set_phonenum.findViewById(R.id.tv_title_actionbar)).setText("填写手机号");
        View btn_navback = fragment_set_phonenum.findViewById(R.id.btn_back_actionbar);
        btn_navback.setOnClickListener(this);
        btn_next_page = (TextView)fragment_set_phonenum.findViewById(R.id.btn_next_page);
        btn_next_page.setOnClickListener(this);
        tv_protocolContent = (TextView)fragment_set_phonenum.findViewById(R.id.tv_protocolContent);
        tv_protocolContent.setOnClickListener(this);
        et_phoneNum = (EditText)fragment_set_phonenum.findViewById(R.id.et_phoneNum);
        checkbox_isProtocolRead = (MaterialCheckBox)fragment_set_phonenum.findViewById(R.id.checkbox_isProtocolRead);
        checkbox_isProtocolRead.setOnCheckedChangedListener(this);
        fragment_set_phonenum.findViewById(R.id.btn_mClearInput).setOnClickListener(this);
        return fragment_set_phonenum;
    }


    @Override
    public void onClick(View v) {
        // Final so the server callback can put the number into the bundle it hands to the next
        // page.
        final String phoneNum;
        switch (v.getId()){
            case R.id.btn_mClearInput:
                et_phoneNum.setText("");
                break;
            case R.id.btn_next_page:
                if(!checkbox_isProtocolRead.isChecked()){
                    Toast.makeText(getActivity(), "请阅读并同意用户条款", Toast.LENGTH_SHORT).show();
                }else{
                    // Surrounding spaces are trimmed before validation and before the number is
                    // sent.
                    phoneNum = et_phoneNum.getText().toString().trim();
                    if (!Utils.isValidPhoneNumber(phoneNum)) {
                        Toast.makeText(getActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        //check whether this phone number has already been registered
                        WKCheckMobileRequest.call(phoneNum, new Callback<WKStringResponse>() {
                            @Override
                            public void success(WKStringResponse wkStringResponse, Response response) {
                                if (!isAdded()) return; // the screen was left meanwhile
                                // Result code 200 with data "true" moves on, passing the number
                                // under the key "phonenumber". Any other data ends registration
                                // with a toast and closes the activity. A non-200 reply shows the
                                // server's message.
                                if (wkStringResponse.getResultcode() == 200) {
                                    if (wkStringResponse.getData().equals("true")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("phonenumber", phoneNum);
                                        listener.onNextPage(PageType.PAGE_SET_AUTHCODE, bundle);
                                    } else {
                                        Utils.toast("该用户已注册,请直接登录");
                                        getActivity().finish();
                                    }
                                } else {
                                    Utils.toast(wkStringResponse.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Also guarded, since getResources() needs an attached fragment.
                                if (!isAdded()) return;
                                Utils.toast(getResources().getString(R.string.server_error));
                            }
                        });

                    }
                }
                break;
            case R.id.tv_protocolContent:
                // Opens the user agreement in LoadUrlActivity, with the page address and the title
                // as extras.
                Intent intent = new Intent(getActivity(), LoadUrlActivity.class);
                intent.putExtra("extra_url", "http://www.policy.example/policy/xieyi.html");
                intent.putExtra("extra_header", "寻见用户服务协议");
                startActivity(intent);
                break;
            case R.id.btn_back_actionbar:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // Red background while ticked and grey while not, so the button looks enabled only when
        // the agreement is accepted.
        if(isChecked){
            btn_next_page.setBackgroundResource(R.drawable.round_shape_red);
        }else{
            btn_next_page.setBackgroundResource(R.drawable.round_shape_grey);
        }
    }

}
