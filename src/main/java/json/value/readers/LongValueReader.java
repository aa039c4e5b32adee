/*
 * Adapts JsonValueParser.readLong to the ValueReader interface; callers reach it through INSTANCE
 * or getInstance, which return the same object.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;

public final class LongValueReader implements JsonValueParser.ValueReader {
    public static final LongValueReader INSTANCE = new LongValueReader();


    public static JsonValueParser.ValueReader getInstance() {
        return INSTANCE;
    }


    /**
     * Holds no state, so one shared object can serve every reader it is handed.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonValueParser.readLong(jsonReader);
    }
}
