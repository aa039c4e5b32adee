/*
 * Runs SplashActivity through StandIns.startSplash against the API server and checks what it
 * leaves behind. On a first start the stored user must get a non-zero uid and the same mid must be
 * written to four config files. A second start, with only one copy left and that copy edited, must
 * take its mid from it. An error object in the server data and a missing network each lead to a
 * toast and no started screen.
 */
package com.alvonor.booster.androidtv.pro.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;

import app.data.PreferenceStore;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.StandIns;

/** Job 2: Splash registers or reads the device back, logs a uid-0 device in as guest and opens Main; failures toast. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    private String startSplash() {
        // startSplash runs the splash until the given condition holds, here until the application
        // has a started activity, whose class name is then taken from the queue.
        StandIns.startSplash(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newDeviceRegistersAsGuestAndNextStartReadsTheConfigBack() {
        assertEquals(MainActivity.class.getName(), startSplash());
        UserInfoBean guest = PreferenceStore.getInstance().getUserInfo();
        assertNotEquals(0, guest.getUid());
        // The config file name used in every location checked below.
        String name = "fc6b46fe888f1cbebf4f01552c7ebac5.txt";
        File sd = Environment.getExternalStorageDirectory();
        // The four copies sit in the app files dir, the app external files dir, a .moto folder in
        // external storage and as a dot-prefixed file there; each must hold the registered mid.
        File[] places = {new File(app.getFilesDir(), name), new File(app.getExternalFilesDir(""), name),
                new File(sd, ".moto/" + name), new File(sd, "." + name)};
        for (File place : places) {
            assertEquals(guest.getMid(), GsonUtils.fromJson(FileIOUtils.readFile2String(place), LocalConfigBean.class).getMid());
        }

        // Deleting the first three leaves only the dot file in external storage, whose mid becomes
        // 4242; the next start must read that copy, so the stored user ends with mid 4242.
        for (int i = 0; i < 3; i++) places[i].delete();
        LocalConfigBean kept = GsonUtils.fromJson(FileIOUtils.readFile2String(places[3]), LocalConfigBean.class);
        kept.setMid(4242);
        FileIOUtils.writeFileFromString(places[3], GsonUtils.toJson(kept));
        assertEquals(MainActivity.class.getName(), startSplash());
        assertEquals(4242, PreferenceStore.getInstance().getUserInfo().getMid());
    }

    @Test
    public void serverErrorToastsItsMessageAndNoNetworkTheOfflineString() {
        JsonObject error = new JsonObject();
        error.addProperty("code", 500);
        error.addProperty("msg", "Server busy");
        // An error entry with code 500 and msg Server busy is added to the server data; the splash
        // must toast that msg unchanged.
        StandIns.api.data.add("error", error);
        StandIns.startSplash(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Server busy", StandIns.toastText());

        // Stopping the server and removing the active network forces the offline path, which is
        // awaited as the second toast.
        StandIns.api.stop();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StandIns.startSplash(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.main_network_error), StandIns.toastText());
        // Neither failed start opened an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
