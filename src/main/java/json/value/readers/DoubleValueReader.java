/*
 * Adapts JsonValueParser.readDouble to the ValueReader interface; callers reach it through
 * INSTANCE or getInstance, which return the same object.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;

public final class DoubleValueReader implements JsonValueParser.ValueReader {
    public static final DoubleValueReader INSTANCE = new DoubleValueReader();


    public static JsonValueParser.ValueReader getInstance() {
        return INSTANCE;
    }


    /**
     * The result is returned as Object, so callers cast it to the type readDouble produces.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonValueParser.readDouble(jsonReader);
    }
}
