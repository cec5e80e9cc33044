/*
 * Collects feedback text and an email address and submits them to the server with a spinner dialog
 * shown while the request runs. Blank feedback is refused before any request is made. A reply with
 * result code 200 toasts success and closes the screen. Any other code toasts a failure and leaves
 * the form open. A network failure only closes the spinner, so the user can press submit again.
 */
package com.taltarel.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.common.WKFeedBackRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 功能：联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mAdviceContent;

    private EditText et_mEmailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        et_mAdviceContent = (EditText) findViewById(R.id.et_mAdviceContent);
        et_mEmailAddress = (EditText) findViewById(R.id.et_mEmailAddress);

        findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText("反馈");
        TextView btn_ok_actionbar = (TextView) findViewById(R.id.btn_ok_actionbar);
        btn_ok_actionbar.setText("发表");
        btn_ok_actionbar.setVisibility(View.VISIBLE);
        btn_ok_actionbar.setOnClickListener(this);
    }

    /**
     * The back button closes the screen. The submit button validates the feedback and sends it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_actionbar:
                finish();
                break;
            case R.id.btn_ok_actionbar:
                // Empty or blank content stops here, before any request is built or the dialog is
                // shown.
                if (TextUtils.isEmpty(et_mAdviceContent.getText().toString().trim())) {
                    Utils.toast("反馈内容不能为空.");
                    return;
                }
                WKFeedBackRequest wkFeedBackRequest = new WKFeedBackRequest();
                // The content is trimmed before sending, while the email is sent exactly as typed
                // and may be empty, since nothing checks it.
                wkFeedBackRequest.setContent(et_mAdviceContent.getText().toString().trim());
                wkFeedBackRequest.setEmail(et_mEmailAddress.getText().toString());
                // The dialog appears before the request starts, and both callbacks dismiss it, so
                // it closes once any reply or failure arrives.
                SimpleProgressDialog progressDialog = Utils.showSpinnerDialog(this);
                wkFeedBackRequest.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {
                        progressDialog.dismiss();
                        if (wkStringResponse.getResultcode() == 200) {
                            Utils.toast("发送成功");
                            // The screen closes only after a reply with result code 200, and the
                            // typed text stays in place in every other case.
                            ContactUsActivity.this.finish();
                        } else {
                            Utils.toast("发送失败了...");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure shows no message, and the form keeps its contents.
                        progressDialog.dismiss();
                    }
                });
                break;

            default:
                break;
        }
    }

}
