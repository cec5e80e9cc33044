package com.taltarel.find;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this class up by name in place of FindApp: Fresco's native loader has no
 * libraries to load on the JVM.
 */
public class TestFindApp extends FindApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
