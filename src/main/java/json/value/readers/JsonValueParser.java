/*
 * Reads any JSON value from an Android JsonReader into plain Java objects. readValue peeks at the
 * next token and sends it to the matching reader, and the array and object readers call back into
 * readValue for each element, so nested structures are read recursively. Each public reader
 * expects the reader to be positioned at the token it consumes.
 */
package json.value.readers;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON values: objects as Map, arrays as List, numbers as Long (or Double when not integral).
 */
public final class JsonValueParser {

    /**
     * A function that consumes and returns one value from the reader.
     */
    public interface ValueReader {
        Object read(JsonReader jsonReader) throws IOException;
    }

    public static List<Object> readArray(JsonReader reader) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(readValue(reader));
        }
        reader.endArray();
        return list;
    }

    public static Map<String, Object> readObject(JsonReader reader) throws IOException {
        // A LinkedHashMap keeps the document's key order. A repeated name keeps its first position
        // but takes the last value.
        Map<String, Object> map = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            map.put(reader.nextName(), readValue(reader));
        }
        reader.endObject();
        return map;
    }

    public static Boolean readBoolean(JsonReader reader) throws IOException {
        return reader.nextBoolean();
    }

    public static Double readDouble(JsonReader reader) throws IOException {
        return reader.nextDouble();
    }

    public static Long readLong(JsonReader reader) throws IOException {
        return reader.nextLong();
    }

    public static Number readNumber(JsonReader reader) throws IOException {
        // The number is taken as its raw text so it can be tried as an integer first. For example,
        // "42" becomes Long 42, while "4.2", "1e2" and values beyond the long range fall back to
        // Double.
        String text = reader.nextString();
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return Double.valueOf(text);
        }
    }

    public static String readString(JsonReader reader) throws IOException {
        return reader.nextString();
    }

    private static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                return readArray(reader);
            case BEGIN_OBJECT:
                return readObject(reader);
            case BOOLEAN:
                return readBoolean(reader);
            case NUMBER:
                return readNumber(reader);
            case NULL:
                reader.nextNull();
                return null;
            // Covers STRING tokens. Any other token left here makes nextString throw.
            default:
                return readString(reader);
        }
    }
}
