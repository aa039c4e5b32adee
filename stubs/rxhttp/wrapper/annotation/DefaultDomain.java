// Stand-in for RxHttp (not served by any registry): marks the field whose value prefixes relative urls.
package rxhttp.wrapper.annotation;

public @interface DefaultDomain {
}
