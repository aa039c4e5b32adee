/*
 * Turns a crash log's text back into key/value pairs.
 */
package crash;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a crash log back into a map: each "key: value" line, and the "java stacktrace:" section
 * (everything after it) under "java stacktrace". An emergency text is parsed after the file.
 */
public class CrashLogParser {

    public static Map<String, String> parse(String path, String emergency) throws IOException {
        StringBuilder text = new StringBuilder();
        // A null path skips the file, so only the emergency text is parsed; with both null the map
        // is empty. An unreadable path throws IOException.
        if (path != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Ends every file line with a newline, so the emergency text always starts on
                    // a line of its own.
                    text.append(line).append('\n');
                }
            }
        }
        if (emergency != null) {
            text.append(emergency);
        }
        Map<String, String> map = new HashMap<>();
        String section = null;
        StringBuilder sectionText = new StringBuilder();
        for (String line : text.toString().split("\n")) {
            // Once a section has begun, every later line is added to it, including lines that look
            // like "key: value" pairs and the emergency text.
            if (section != null) {
                sectionText.append(line).append('\n');
            } else if (line.endsWith(":")) {
                section = line.substring(0, line.length() - 1);
            } else {
                int sep = line.indexOf(": ");
                // A separator at index 0 would mean an empty key, so such lines are dropped, as
                // are lines with no ": " at all. A repeated key keeps its last value.
                if (sep > 0) {
                    map.put(line.substring(0, sep), line.substring(sep + 2));
                }
            }
        }
        if (section != null) {
            // The trim removes the trailing newline and any blank edges of the section text.
            map.put(section, sectionText.toString().trim());
        }
        return map;
    }
}
