// Stand-in for RxHttp (not served by any registry): what its annotation processor generates for this app's
// @DefaultDomain (ApiUrls.baseUrl) and @Parser(name = "Response") (asResponse, asResponsePageList), on OkHttp.
package rxhttp;

import app.api.request.parser.ResponseParser;
import app.api.request.url.ApiUrls;

import com.alvonor.booster.androidtv.pro.bean.PageList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.JsonParam;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.NoBodyParam;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.LogUtil;

public class RxHttp<P extends Param<P>, R extends RxHttp<P, R>> {
    private static OkHttpClient client = new OkHttpClient();
    private static Function<Param<?>, Param<?>> paramAssembly;

    protected final P param;
    private long rangeStart;
    private boolean connectLastProgress;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static void init(OkHttpClient okHttpClient, boolean debug) {
        client = okHttpClient;
        LogUtil.setDebug(debug);
    }

    public static void setOnParamAssembly(Function<Param<?>, Param<?>> onParamAssembly) {
        paramAssembly = onParamAssembly;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(new NoBodyParam(url, Method.GET));
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(new JsonParam(url, Method.POST));
    }

    /** Asks for the bytes from startIndex on; connectLastProgress counts them in the download progress. */
    @SuppressWarnings("unchecked")
    public R setRangeHeader(long startIndex, boolean connectLastProgress) {
        param.setHeader("RANGE", "bytes=" + startIndex + "-");
        rangeStart = startIndex;
        this.connectLastProgress = connectLastProgress;
        return (R) this;
    }

    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<>(type));
    }

    public <T> Observable<PageList<T>> asResponsePageList(Class<T> type) {
        return asParser(new ResponseParser<>(ParameterizedTypeImpl.get(PageList.class, type)));
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new AbstractParser<T>(type) {
            @Override
            public T onParse(Response response) throws IOException {
                return convert(response, mType);
            }
        });
    }

    /**
     * Saves the body to destPath (appended when the server answers a Range request with 206) and emits destPath;
     * each change of the percentage goes to progressConsumer on observeOn.
     */
    public Observable<String> asDownload(String destPath, Consumer<Progress> progressConsumer, Scheduler observeOn) {
        return asParser(new AbstractParser<String>(String.class) {
            @Override
            public String onParse(Response response) throws IOException {
                boolean append = response.code() == 206;
                long offset = append && connectLastProgress ? rangeStart : 0;
                long total = response.body().contentLength() + offset, done = offset;
                int last = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(destPath, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > offset ? (int) (done * 100 / total) : last;
                        if (percent != last) {
                            Progress progress = new Progress(last = percent);
                            observeOn.scheduleDirect(() -> {
                                try {
                                    progressConsumer.accept(progress);
                                } catch (Throwable e) {
                                    RxJavaPlugins.onError(e);
                                }
                            });
                        }
                    }
                }
                return destPath;
            }
        });
    }

    /** Runs the request on the io scheduler; disposing cancels the call. */
    private <T> Observable<T> asParser(AbstractParser<T> parser) {
        return new ObservableErrorHandler<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                Param<?> p = paramAssembly != null ? paramAssembly.apply(param) : param;
                Call call = client.newCall(p.buildRequest(ApiUrls.baseUrl));
                Disposable d = Disposable.fromAction(call::cancel);
                observer.onSubscribe(d);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        // A status outside 200 to 299 fails here as a plain IOException, while
                        // RxHttp throws its HttpStatusCodeException, which carries the status
                        // code.
                        throw new IOException(response.code() + " " + response.message() + " " + response.request().url());
                    }
                    T t = parser.onParse(response);
                    if (!d.isDisposed()) {
                        observer.onNext(t);
                        observer.onComplete();
                    }
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    if (d.isDisposed()) {
                        RxJavaPlugins.onError(e);
                    } else {
                        observer.onError(e);
                    }
                }
            }
        }.subscribeOn(Schedulers.io());
    }
}
