package app.base;

/**
 * Screen set-up hooks: the layout (getLayoutId), then initView, initData and initListener.
 */
public interface LifecycleCallbacks {
    void initView();
    int getLayoutId();
    void initData();
    void initListener();
}
