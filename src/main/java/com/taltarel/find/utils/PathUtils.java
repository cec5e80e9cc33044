/*
 * Returns separator-ended paths to named folders under the app's external files directory,
 * creating each folder on use, and makes temporary JPEG files in the tmp folder.
 */
package com.taltarel.find.utils;

import com.taltarel.find.FindApp;

import java.io.File;
import java.io.IOException;

/**
 * 本地文件路径
 */
public class PathUtils {

    private static String dir(String name) {
        File dir = new File(FindApp.app.getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getImageCacheDir() {
        return dir("imagecache");
    }

    public static String getAvatarTmpPath() {
        return dir("avatar");
    }

    public static String getGroupImageDir() {
        return dir("group");
    }

    public static File createTmpImageFile() throws IOException {
        // createTempFile adds its own unique part, so calls in the same millisecond still get new
        // files.
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", new File(dir("tmp")));
    }
}
