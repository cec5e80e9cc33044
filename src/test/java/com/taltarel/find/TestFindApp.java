/*
 * Gives each Robolectric test an application that starts as a fresh process would and ends with no
 * background work left over. onCreate clears process-wide statics by reflection and resets the
 * current group and user, then runs the real onCreate. afterTest drains both AsyncTask thread
 * pools while pumping the main looper, so results a test started are delivered inside that test.
 */
package com.taltarel.find;

import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.database.DBHelper;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric picks this class up by name in place of FindApp: Fresco's native loader has no
 * libraries to load on the JVM. Each test's application starts as a new process would: the
 * statics that the app keeps for its process are cleared.
 */
public class TestFindApp extends FindApp implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            // RongCloudEvent keeps its first instance; its context receives the kick-off broadcast
            reset(RongCloudEvent.class, "mRongCloudInstance");
            // DBHelper's connection belongs to the previous test's files
            reset(DBHelper.class, "dbHelper");
            // so does a provider of ours that a previous test's loader, still loading, made anew
            // after Robolectric's reset; dropped, the next query makes one on this application
            Field registry = ShadowContentResolver.class.getDeclaredField("providers");
            registry.setAccessible(true);
            Map<?, ?> providers = (Map<?, ?>) registry.get(null);
            // The lock is held on the map itself while entries are removed, because a loader
            // thread left over from the previous test may still be using it.
            synchronized (providers) {
                // Removing through the values view drops whole entries. It matches every provider
                // whose class name begins with the application's package name, and leaves all
                // other providers registered.
                providers.values().removeIf(provider -> provider.getClass().getName().startsWith(getPackageName()));
            }
            // The maps are emptied in place, so each static field keeps the same map object.
            for (String name : new String[]{"cachedGroups", "cachedGroupAttrs", "userInfoHashMap"}) {
                Field field = CacheService.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field makes the application's creation fail, and with it the
            // test, instead of letting stale state carry over.
            throw new IllegalStateException(e);
        }
        CacheService.cachedCurrentGroup = null;
        currentUser = null;
        // This runs last, so what the app sets up in its own onCreate is built on the cleared
        // statics.
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Loads still running on the loaders' pools (which outlive the test) would land in the next
     * test's setup: let them finish within this test.
     */
    @Override
    public void afterTest(Method method) {
        try {
            Field modern = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
            modern.setAccessible(true);
            ThreadPoolExecutor support = (ThreadPoolExecutor) modern.get(null);
            ThreadPoolExecutor framework = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // The wait is capped at five seconds. Past that, the loop gives up and the test ends
            // even if tasks are still running.
            long deadline = System.currentTimeMillis() + 5000;
            while ((busy(support) || busy(framework)) && System.currentTimeMillis() < deadline) {
                // Each pass idles the main looper to deliver what finished tasks posted there,
                // then sleeps 10 ms to give pool threads time to run.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more idle delivers whatever the last task posted after the loop's final check.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A pool counts as busy while any thread runs a task or any task waits in its queue.
     */
    private static boolean busy(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /**
     * Sets a static field to null. The field must be static, because the target passed is null.
     */
    private static void reset(Class<?> cls, String name) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
