/*
 * Shows the settings layout under a fixed title. The action bar's back button only finishes the
 * page, which brings back the previous screen.
 */
package com.taltarel.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltarel.find.R;

/**
 * 设置页 (由"我"页的设置行打开)
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText("设置");
        findViewById(R.id.btn_back_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
