/*
 * Tracks how many of the app's activities are started, once register hooks it into the
 * Application's lifecycle callbacks. JavaCrashMonitor.header reads isForeground to fill the
 * foreground line of each crash log. One shared instance holds the count for the whole process.
 */
package app.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities, so a crash log can tell whether the app was in the foreground.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();

    /**
     * Rises on every start and falls on every stop, so it is zero when no activity is visible.
     * Until register is called it stays zero, and isForeground reports false.
     */
    private int startedCount = 0;

    public static ActivityLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
