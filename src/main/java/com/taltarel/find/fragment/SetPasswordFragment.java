/*
 * Collects a new password twice, checks it, and passes it on to the host activity. The next button
 * runs checkPwd and, only when that passes, hands the password to the host through
 * OnNextPageListener in a bundle. The toggle switches both fields between masked and visible text.
 */
package com.taltarel.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.interfaces.OnNextPageListener;
import com.taltarel.find.interfaces.PageType;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.togglebutton.ToggleButton;

/**
 * 设置并确认密码，通过后把密码交给宿主页面
 */
public class SetPasswordFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private OnNextPageListener listener;
    private TextView      btn_nextpage;

    private EditText et_pwd;
    private EditText et_ensurePwd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnNextPageListener fails at attach time, not on the
            // first click.
            listener = (OnNextPageListener) activity;
        } catch (Exception e) {
            throw new ClassCastException("activity must implements OnNextPageListener");
        }
    }

    public static Fragment newInstance() {
        return new SetPasswordFragment();
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragment_set_pwd = inflater.inflate(R.layout.fragment_set_pwd, container, false);

        TextView tv_title = (TextView) fragment_set_pwd.findViewById(R.id.tv_title_actionbar);
        tv_title.setText("密码设置");
        btn_nextpage = (TextView) fragment_set_pwd.findViewById(R.id.btn_next_page);
        btn_nextpage.setOnClickListener(this);

        // The action bar back button is hidden, so this page offers no back action of its own.
        fragment_set_pwd.findViewById(R.id.btn_back_actionbar).setVisibility(View.GONE);

        final ToggleButton tb_pwdDisplay = (ToggleButton) fragment_set_pwd.findViewById(R.id.toggle_pwdDisplay);
        tb_pwdDisplay.setOnCheckedChangeListener(this);

        final View btn_mClearInput = fragment_set_pwd.findViewById(R.id.btn_mClearInput);
        btn_mClearInput.setOnClickListener(this);

        et_pwd = (EditText) fragment_set_pwd.findViewById(R.id.et_pwd);
        et_ensurePwd = (EditText) fragment_set_pwd.findViewById(R.id.et_ensurePwd);
        return fragment_set_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_page:

                if (checkPwd()) {
                    Bundle bundle = new Bundle();
                    // Reading the confirmation field gives the same value as the first field,
                    // because checkPwd has just required both trimmed values to match.
                    bundle.putString("password", et_ensurePwd.getText().toString().trim());
                    // The password travels under the key password with PAGE_UNSEPCIFIED, so the
                    // host decides what comes next.
                    listener.onNextPage(PageType.PAGE_UNSEPCIFIED, bundle);
                }

                break;

            case R.id.btn_mClearInput:

                // Only the confirmation field is cleared; the first password stays as typed.
                et_ensurePwd.setText("");
                break;
        }
    }

    /**
     * Returns true only when the trimmed password has at least 6 characters and equals the trimmed
     * confirmation; otherwise it toasts the first rule that failed. For example, 12345 fails on
     * length, and 123456 against 123457 fails on match.
     */
    private boolean checkPwd() {
        boolean flag = false;
        String pwd = et_pwd.getText().toString().trim();
        String ensurePwd = et_ensurePwd.getText().toString().trim();
        if (pwd.length() < 6)
            Utils.toast("密码必须大于6位");
        else if (!pwd.equals(ensurePwd))
            Utils.toast("密码不一致");
        else
            flag = true;
        return flag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, both fields mask their text as passwords; when unchecked, both show the
        // text in plain form.
        if (isChecked) {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_ensurePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        } else {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et_ensurePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
