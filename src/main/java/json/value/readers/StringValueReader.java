/*
 * Adapts JsonValueParser.readString to the ValueReader interface, so a string read can be chosen
 * and invoked like any other value read.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;

public final class StringValueReader implements JsonValueParser.ValueReader {
    public static final StringValueReader INSTANCE = new StringValueReader();


    /**
     * Returns the same INSTANCE on every call, typed as the interface rather than this class.
     */
    public static JsonValueParser.ValueReader getInstance() {
        return INSTANCE;
    }


    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonValueParser.readString(jsonReader);
    }
}
