/*
 * Returns the channel string, computed on the first call under the class lock and kept in a static
 * field; once it is non-empty, including "-1", it is never recomputed.
 */
package app.device.info;

import android.text.TextUtils;

import app.util.ResourceUtils;

public class CachedChannel {
    public static String channelCache = "";

    public static String getChannel() {
        synchronized (CachedChannel.class) {
            if (TextUtils.isEmpty(channelCache)) {
                channelCache = TokenParser.getDeviceKey();
                // "-1" is the device key's failure value; the "ch" string resource is then tried,
                // and if that is empty too, "-1" is cached.
                if ("-1".equals(channelCache)) {
                    channelCache = ResourceUtils.getString("ch");
                    if (TextUtils.isEmpty(channelCache)) {
                        channelCache = "-1";
                    }
                }
            }

            return channelCache;
        }
    }
}
