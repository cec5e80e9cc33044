/*
 * Lets the user type a new nickname and returns it to the caller under result_nick with RESULT_OK,
 * or RESULT_CANCELED when they go back. The keyboard is opened by a delayed timer task after
 * initView has set up the views.
 */
package com.taltarel.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeNickActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTextView;
    private TextView backTextView;
    private TextView optionTextView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick);
        initView();

        // The soft keyboard request runs 998 ms after onCreate on a Timer thread, once the edit
        // text exists. The thread ends after this one task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ChangeNickActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 998);
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
        backTextView.setOnClickListener(this);
        titleTextView.setText(R.string.change_nick);
        optionTextView.setVisibility(View.VISIBLE);
        optionTextView.setText(R.string.commit);
        optionTextView.setOnClickListener(this);
        // editText must be set here before the timer task in onCreate uses it.
        editText = (EditText) findViewById(R.id.edit_text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_actionbar:
                // The cancel result tells the caller that no nickname came back.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_ok_actionbar:
                String intentText = editText.getText().toString();
                // Text of 16 or more chars is refused with a toast and the screen stays open, so
                // 15 is the longest allowed.
                if (intentText.length() > 15) {
                    Utils.toast("昵称太长");
                    return;
                }
                // Empty text is refused too, so a returned nickname always has 1 to 15 chars by
                // String.length.
                if (intentText.length() == 0) {
                    Utils.toast("您还没输入昵称");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result_nick", intentText);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
