/*
 * Adapts JsonValueParser.readArray to the ValueReader interface, so code holding any ValueReader
 * can read an array through the shared INSTANCE.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;

public final class ArrayValueReader implements JsonValueParser.ValueReader {
    public static final ArrayValueReader INSTANCE = new ArrayValueReader();


    public static JsonValueParser.ValueReader getInstance() {
        return INSTANCE;
    }


    /**
     * Passes the reader straight through; an IOException from readArray propagates unchanged.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonValueParser.readArray(jsonReader);
    }
}
