/*
 * Sends a launch to the main screen or the login screen, then finishes so that Back does not
 * return here.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.utils.Prefs;

/**
 * 启动页: 已登录的用户进入主界面, 否则进入登录页
 */
public class SplashActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        boolean hasLogIn = Prefs.getDefaultPrefs().getBoolean("hasLogIn", false);
        // Both checks are needed: when the flag is set but the cached user file cannot be read,
        // the launch still goes to login.
        if (hasLogIn && FindApp.getCurrentUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
