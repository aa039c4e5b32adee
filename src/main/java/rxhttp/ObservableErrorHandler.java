/*
 * Installs LogUtil.log as the global RxJava error handler when this class initializes, but only
 * when none is already set.
 */
package rxhttp;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import rxhttp.wrapper.utils.LogUtil;

public abstract class ObservableErrorHandler<T> extends Observable<T> {
    //未设置时注册默认的日志回调
    static {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(LogUtil::log);
        }
    }
}
