/*
 * Lets the user choose a sex and returns it to the caller as the int extra "modify_sex": 1 for the
 * boy view and 2 for the girl view, both with RESULT_OK. Back closes without setting a result.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltarel.find.R;

/**
 * Each choice finishes the screen at once, so only one value is returned per visit.
 */
public class ModifySexActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView boy;
	
	private TextView girl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_sex);
		boy = (TextView) findViewById(R.id.boy);
		girl = (TextView) findViewById(R.id.girl);
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
		findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boy:
			Intent intent1 = new Intent();
			intent1.putExtra("modify_sex", 1);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		case R.id.girl:
			Intent intent2 = new Intent();
			intent2.putExtra("modify_sex", 2);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		case R.id.btn_back_actionbar:
			finish();
			break;
		default:
			break;
		}
	}
}
