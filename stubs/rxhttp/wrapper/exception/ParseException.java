// Stand-in for RxHttp (not served by any registry): a response the parser rejects; the message is the server's.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    public ParseException(String code, String message, Response response) {
        // The code and the response are dropped, while RxHttp's ParseException keeps the code for
        // getErrorCode.
        super(message);
    }
}
