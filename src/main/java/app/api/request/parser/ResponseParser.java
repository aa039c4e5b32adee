/*
 * Unwraps the server's code, msg and data envelope for the asResponse, asResponseList and
 * asResponsePageList calls that RxHttp generates from the annotation. It returns the data only
 * when the code is 200 and data is present; otherwise it reports the failure and throws.
 */
package app.api.request.parser;

import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.bean.PageList;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

@Parser(name = "Response", wrappers = {List.class, PageList.class})
public class ResponseParser<T> extends AbstractParser<T> {
    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(Response response) throws IOException {
        com.alvonor.booster.androidtv.pro.bean.Response<T> data = convert(response,
                ParameterizedTypeImpl.get(com.alvonor.booster.androidtv.pro.bean.Response.class, mType));
        T t = data.getCode() == 200 ? data.getData() : null;
        // A 200 reply without data is accepted only when the target is String, where it becomes
        // ""; for any other type it fails like an error code.
        if(t == null && mType == String.class) t = (T) "";
        if (data.getCode() != 200 || t == null) {
            // The failing URL and server message are passed to DataReporter before the throw, so
            // they are reported even if the subscriber ignores the error.
            DataReporter.push("MTV_ERROR", response.request().url().toString(), data.getMsg());
            // The numeric code becomes the exception's error code as text, e.g. code 401 gives
            // "401".
            throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
        }
        return t;
    }
}
