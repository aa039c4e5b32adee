/*
 * Robolectric test of the identifier hashes built from the settings android_id and the build
 * serial.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Job 22: one stable 32-character id per distinct device identifier (case-insensitive). */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void hashesAreStable32CharIds() {
        Context ctx = RuntimeEnvironment.getApplication();
        Settings.System.putString(ctx.getContentResolver(), "android_id", "A1B2");
        ShadowBuild.setSerial("SER9");
        // With android_id "A1B2" and serial "SER9" set, two different identifiers give two
        // different 32-character lowercase hex ids, and a second call returns the same list.
        List<String> ids = DeviceUtils.buildHashes(ctx);
        assertEquals(2, ids.size());
        assertNotEquals(ids.get(0), ids.get(1));
        for (String id : ids) assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(ids, DeviceUtils.buildHashes(ctx));

        // The serial "a1b2" matches android_id "A1B2" when case is ignored, so only one id is
        // left.
        ShadowBuild.setSerial("a1b2");
        assertEquals(1, DeviceUtils.buildHashes(ctx).size());
    }
}
