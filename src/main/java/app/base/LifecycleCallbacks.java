package app.base;

/**
 * Screen set-up hooks: layout id (getState), then initView, initData and onDestroy2 (listeners).
 */
public interface LifecycleCallbacks {
    void initView();
    int getState();
    void initData();
    void onDestroy2();
}
