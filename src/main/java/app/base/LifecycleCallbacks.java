package app.base;

/**
 * Start, stop and destroy hooks, plus a state query returned as an int.
 */
public interface LifecycleCallbacks {
    void onStart();
    int getState();
    void onStop();
    void onDestroy2();
}
