/*
 * Singleton hook that ApiClient.initHttp registers with RxHttp, so each request's Param is passed
 * through addCommonParams before it is sent.
 */
package app.api.request;

import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.param.Param;

public final class ParamAssembler implements Function<Param<?>, Param<?>> {
    public static final ParamAssembler INSTANCE = new ParamAssembler();

    private ParamAssembler() {
    }

    @Override
    public final Param<?> apply(Param<?> p) {
        return ApiClient.addCommonParams(p);
    }
}
