/*
 * Builds the Retrofit client that every request class uses and produces the signed form fields
 * that some requests post. getRestAdapter reads the device ID and app version once per adapter,
 * while its interceptor reads UserID and UserAuthorization from Prefs on every request.
 * genPostFieldMap reflects an object's non-null fields into a sorted map. When the class declares
 * a sign field, it adds an MD5 signature that genWKSign computes over those fields with the
 * default app id.
 */
package com.taltarel.find.retrofit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.taltarel.find.FindApp;
import com.taltarel.find.utils.Md5Util;
import com.taltarel.find.utils.Prefs;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class Utility {

    public static RestAdapter getRestAdapter() {
        String packageVersion = null;
        TelephonyManager tm = (TelephonyManager) FindApp.app.getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceID = tm.getDeviceId();
        try {
            // If the version cannot be read it stays null, and the User-Agent then ends with
            // wkfind/null.
            packageVersion = FindApp.app.getPackageManager().getPackageInfo(FindApp.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String version = packageVersion;
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("User-Agent", "Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3 wkfind/" + version);
                request.addHeader("DeviceID", deviceID);
                request.addHeader("DeviceType", "ANDROID");
                request.addHeader("UserID", Prefs.get("UserID"));
                request.addHeader("UserAuthorization", Prefs.get("UserAuthorization"));
            }
        };

        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(System.getProperty("find.server", "https://app-server.example:8080"))
                .setRequestInterceptor(requestInterceptor)
                .build();
    }

    public static String genWKSign(Object request) throws IllegalAccessException {
        return genWKSign(request, "YOUR_WECHAT_APP_ID");
    }

    // 除 sign 外的所有字段参与签名
    public static String genWKSign(Object request, String appid) throws IllegalAccessException {
        Map<String, Object> fieldMap = new TreeMap<>();
        // getDeclaredFields covers only this class, not its superclasses; null values are kept and
        // appear as key=null in the signed string.
        Field[] fields = request.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (!field.getName().equals("sign")) {
                field.setAccessible(true);
                fieldMap.put(field.getName(), field.get(request));
            }
        }

        return genWKSign(fieldMap, appid);
    }

    public static String genWKSign(Map<String, Object> map) {
        return genWKSign(map, "YOUR_WECHAT_APP_ID");
    }

    // 按键排序拼成 appid&k1=v1&...&appid 后取 32 位小写 MD5
    public static String genWKSign(Map<String, Object> map, String appid) {
        Map<String, Object> sortedMap = new TreeMap<>();
        sortedMap.putAll(map);
        StringBuilder sb = new StringBuilder(appid);

        // TreeMap iterates in ascending key order, so the signature does not depend on insertion
        // order. Example: {b=2, a=1} with appid X gives X&a=1&b=2&X before hashing.
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("&").append(appid);
        return Md5Util.parseStrToMd5L32(sb.toString());
    }

    public static Map<String, Object> genPostFieldMap(Object request) {
        Map<String, Object> fieldMap = new TreeMap<>();

        boolean needSign = false;

        Field[] fields = request.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals("sign")) {
                needSign = true;
                continue;
            }
            field.setAccessible(true);
            try {
                // Null fields are left out of both the post body and the signature.
                if (field.get(request) != null)
                    fieldMap.put(field.getName(), field.get(request));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The sign is computed over the map as it stands, so sign itself is not hashed, and the
        // object's own sign value is never sent.
        if (needSign) {
            String sign = Utility.genWKSign(fieldMap);
            fieldMap.put("sign", sign);
        }

        return fieldMap;
    }
}
