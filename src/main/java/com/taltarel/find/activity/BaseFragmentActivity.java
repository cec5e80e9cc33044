package com.taltarel.find.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 使用 support Fragment 的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
