// Stand-in for RxHttp (not served by any registry): callback such as the param assembly hook.
package rxhttp.wrapper.callback;

public interface Function<T, R> {
    R apply(T t);
}
