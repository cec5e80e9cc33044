/*
 * App-wide helpers for toasts and a spinner dialog, dp conversion, window alpha, copying a stream
 * to a file, phone number checks, the version name and channel meta-data, and converting Baidu
 * coordinates to GCJ-02. Methods without a Context use FindApp.app.
 */
package com.taltarel.find.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 常用工具
 */
public class Utils {

    public static void toast(String msg) {
        Toast.makeText(FindApp.app, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(@StringRes int resId) {
        Toast.makeText(FindApp.app, resId, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 3 dp at density
        // 1.5 is 4.5, giving 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 弹出窗口时调暗背景, 由 from 变到 to
     */
    public static void dimBackgroud(Activity activity, float from, float to) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = to;
        activity.getWindow().setAttributes(lp);
    }

    public static void restoreBackground(Activity activity) {
        dimBackgroud(activity, 0.8f, 1f);
    }

    public static SimpleProgressDialog showSpinnerDialog(Context context) {
        return showSpinnerDialog(context, R.string.hint_wait);
    }

    public static SimpleProgressDialog showSpinnerDialog(Context context, @StringRes int resId) {
        SimpleProgressDialog dialog = new SimpleProgressDialog(context, resId);
        // The dialog is already showing when it is returned, and the caller must dismiss it.
        dialog.show();
        return dialog;
    }

    public static void writeToFile(InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read may fill only part of the buffer, so just the first n bytes are written; -1
            // marks the end.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            // The input stream is closed too, so the method owns it.
            in.close();
        }
    }

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean isValidPhoneNumber(String phoneNum) {
        // matches needs the whole string to fit: 10000000000 passes, while 10 digits, spaces or a
        // +86 prefix fail.
        return phoneNum != null && phoneNum.matches("1\\d{10}");
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道号: manifest 中 application 的 meta-data "channel"
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns the default when the key is absent or its value is not a string,
            // as with a purely numeric channel.
            return info.metaData == null ? "" : info.metaData.getString("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 百度坐标 (bd09ll) 转为火星坐标 (gcj02): 去掉百度在 gcj02 上加的偏移
     */
    public static LatLng bdToGcj(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065, y = lat - 0.006;
        // Subtracts fixed offsets, turns the point into radius z and angle theta, each nudged by a
        // term in the other coordinate, then converts back.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // sin gives the y part as latitude and cos gives the x part as longitude, in LatLng's
        // order.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
