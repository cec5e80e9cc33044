package com.taltarel.find;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

/**
 * Robolectric picks this class up by name in place of FindApp: Fresco's native loader has no
 * libraries to load on the JVM.
 */
public class TestFindApp extends FindApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // RongCloudEvent keeps its first instance for the process; each test's new application
        // needs its own (its context receives the kick-off broadcast).
        try {
            Field instance = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
