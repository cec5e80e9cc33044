/*
 * Edits one text field, either a nickname or a signature, and returns the trimmed text to the
 * caller as "modify_content" with RESULT_OK. The "modify_type" extra picks the mode and title, and
 * "origin_content" pre-fills the field. The mode is kept across recreation through the saved
 * bundle. Validation runs on the save button, where a rejected value shows a toast and keeps the
 * screen open.
 */
package com.taltarel.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyTextActivity extends BaseActivity implements View.OnClickListener{
	
	/** 0-代表修改昵称， 1-代表修改个性签名 */
	private int type;
	
	private EditText et_textToModify;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_text);
		// The saved type is read first, but a "nick" or "sign" extra then overwrites it, so the
		// bundle only decides when neither matches.
		if(savedInstanceState != null) {
			type = savedInstanceState.getInt("type");
		}
		if(getIntent().getStringExtra("modify_type").equals("nick")){
			TextView title = (TextView) findViewById(R.id.tv_title_actionbar);
			title.setText("昵称");
			type = 0;
		} else if(getIntent().getStringExtra("modify_type").equals("sign")){
			TextView title = (TextView) findViewById(R.id.tv_title_actionbar);
			title.setText("个性签名");
			type = 1;
		}
		TextView btn_ok_actionbar = (TextView) findViewById(R.id.btn_ok_actionbar);
		btn_ok_actionbar.setText("储存");
		btn_ok_actionbar.setVisibility(View.VISIBLE);
		btn_ok_actionbar.setOnClickListener(this);
		et_textToModify = (EditText) findViewById(R.id.et_mTextToModify);
		final String content = getIntent().getStringExtra("origin_content");
		if(content != null){
			et_textToModify.setText(content);
			// Places the cursor after the existing text.
			et_textToModify.setSelection(content.length());
		}
		et_textToModify.requestFocus();
		// The keyboard request is delayed by 998 ms instead of being made at once. The task runs
		// on the Timer's own thread, not the UI thread, which ends after this one task.
		final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run()   {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_textToModify, 0);
                timer.cancel();
            }
        }, 998);
		findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("type", type);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_actionbar: finish(); break;
		case R.id.btn_ok_actionbar:
			// Trimmed before any check, so "  ab  " counts as length 2.
			String content = et_textToModify.getText().toString().trim();
			if(type == 0){
				// A nickname must be 2 to 15 characters after trimming. For example, "a" or a
				// 16-character name is rejected and the screen stays open.
				if(TextUtils.isEmpty(content) || content.length() < 2 || content.length() > 15){
					Utils.toast(getResources().getString(R.string.nickname_not_accept));
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("modify_content", content);
				ModifyTextActivity.this.setResult(RESULT_OK,intent);
				finish();
				break;
			}
			if(type == 1){
				// A signature allows 0 to 20 characters, so an empty signature is returned as an
				// empty string.
				if(content.length() > 20){
					Utils.toast("签名不能大于20个字符");
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("modify_content", content);
				ModifyTextActivity.this.setResult(RESULT_OK,intent);
				finish();
				break;
			}
			break;
		default: break;
		}
	}
}
