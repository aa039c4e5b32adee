/*
 * Looks up a string resource by name at runtime. An id of 0 means the name was not found, so it
 * returns "" instead of making a failed lookup.
 */
package app.util;

import com.blankj.utilcode.util.StringUtils;

public class ResourceUtils {

    /**
     * Returns the string resource with this name, or "" when there is none.
     */
    public static String getString(String name) {
        int id = com.blankj.utilcode.util.ResourceUtils.getStringIdByName(name);
        return id == 0 ? "" : StringUtils.getString(id);
    }
}
