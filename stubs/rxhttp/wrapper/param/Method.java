// Stand-in for RxHttp (not served by any registry): request method of a Param.
package rxhttp.wrapper.param;

public enum Method {
    /**
     * Only GET and POST exist here, while RxHttp's Method also has HEAD, PUT, PATCH and DELETE.
     */
    GET, POST;

    public boolean isPost() {
        return this == POST;
    }
}
