package rxhttp;

import e.a.a.b.r;
import e.a.a.j.a_2;

import rxhttp.wrapper.utils.LogUtil;

public abstract class ObservableErrorHandler<T> extends r<T> {
    //未设置时注册默认的日志回调
    static {
        // Runs once at class load and keeps any callback registered earlier.
        if (a_2.a() == null) {
            a_2.a(LogUtil::log);
        }
    }
}
