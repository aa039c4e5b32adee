/*
 * Adapts JsonValueParser.readNumber to the ValueReader interface, so a number read can be chosen
 * and invoked like any other value read.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;

public final class NumberValueReader implements JsonValueParser.ValueReader {
    public static final NumberValueReader INSTANCE = new NumberValueReader();


    public static JsonValueParser.ValueReader getInstance() {
        return INSTANCE;
    }


    /**
     * Passes the reader straight through; an IOException from readNumber propagates unchanged.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonValueParser.readNumber(jsonReader);
    }
}
