// Stand-in for RxHttp (not served by any registry): marks a parser for which RxHttp gets as{name}(...) methods.
package rxhttp.wrapper.annotation;

public @interface Parser {
    String name();

    Class<?>[] wrappers() default {};
}
