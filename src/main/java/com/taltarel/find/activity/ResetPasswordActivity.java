/*
 * Runs the forgotten-password flow as two fragments in one container, with this activity as their
 * OnNextPageListener. The code page calls onNextPage with PAGE_SET_PWD and its verified data,
 * which is kept in smsData. The password page then calls it with PAGE_UNSEPCIFIED and the new
 * password, and both bundles are merged into one WKForgetPwdRequest. The pages must therefore come
 * in that order, because the submit step reads the smsData saved by the first step.
 */
package com.taltarel.find.activity;

import android.os.Bundle;

import com.taltarel.find.R;
import com.taltarel.find.fragment.ForgetGetAuthcodeFragment;
import com.taltarel.find.fragment.SetPasswordFragment;
import com.taltarel.find.interfaces.OnNextPageListener;
import com.taltarel.find.interfaces.PageType;
import com.taltarel.find.retrofit.request.account.WKForgetPwdRequest;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 忘记密码: ForgetGetAuthcodeFragment 验证手机号和短信验证码, SetPasswordFragment 设置新密码,
 * 然后以 WKForgetPwdRequest 提交, 成功后回到登录页
 */
public class ResetPasswordActivity extends BaseFragmentActivity implements OnNextPageListener {

    /** 验证通过的手机号、临时码和验证码 (phonenumber, tempcode, authcode) */
    private Bundle smsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Adds the first page only on a fresh start; after recreation the restored fragment is
        // kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reset_fragment_container, new ForgetGetAuthcodeFragment()).commit();
        }
    }

    @Override
    public void onNextPage(PageType type, Bundle data) {
        switch (type) {
            case PAGE_SET_PWD:
                smsData = data;
                // The password page goes on the back stack, so Back returns to the code page
                // instead of leaving the flow.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.reset_fragment_container, SetPasswordFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case PAGE_UNSEPCIFIED:
                WKForgetPwdRequest request = new WKForgetPwdRequest();
                request.setMobile(smsData.getString("phonenumber"));
                request.setTempcode(smsData.getString("tempcode"));
                request.setCode(smsData.getString("authcode"));
                request.setPassword(data.getString("password"));
                request.call(new Callback<WKLoginResponse>() {
                    @Override
                    public void success(WKLoginResponse response, Response response2) {
                        // Only resultcode 200 counts as success. Any other code shows the server's
                        // message and keeps the page open for another try.
                        if (response.getResultcode() == 200) {
                            Utils.toast("密码重置成功,请重新登录");
                            // Finishing ends the flow and returns to the screen beneath this one.
                            finish();
                        } else {
                            Utils.toast(response.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.toast(R.string.server_error);
                    }
                });
                break;
            default:
                break;
        }
    }
}
