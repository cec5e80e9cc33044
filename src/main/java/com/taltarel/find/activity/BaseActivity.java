package com.taltarel.find.activity;

import android.app.Activity;

/**
 * 不使用 support Fragment 的界面的基类
 */
public class BaseActivity extends Activity {
}
