/*
 * Adapts JsonValueParser.readObject to the ValueReader interface; callers reach it through
 * INSTANCE or getInstance, which return the same object.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;

public final class ObjectValueReader implements JsonValueParser.ValueReader {
    public static final ObjectValueReader INSTANCE = new ObjectValueReader();


    public static JsonValueParser.ValueReader getInstance() {
        return INSTANCE;
    }


    /**
     * The result is returned as Object, so callers cast it to the type readObject produces.
     */
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonValueParser.readObject(jsonReader);
    }
}
