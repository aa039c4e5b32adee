/*
 * Plays both sides of a device authorisation. otherDevice posts as mid 2000, first to fetch a code
 * and later to query its answer, while an AppMessageDialog on a UserProfileActivity shows that
 * code and sends confirm or cancel. Each round fetches a fresh code, clicks one button, waits for
 * the dialog to close, then checks both the toast and what queryConfirm returns. setUp clears the
 * spUtils preferences so that no value saved there by an earlier test carries over.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.bean.AuthDeviceBean;
import com.alvonor.booster.androidtv.pro.ui.user.UserProfileActivity;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppMessageDialogTest {
    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        SPUtils.getInstance("spUtils").clear();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /** What another device (mid 2000) posts to the API stand-in. */
    private static JsonObject otherDevice(String path) throws Exception {
        // Writing a body turns the request into a POST with the same JSON every time; only the
        // "data" object of the reply is returned, so callers read their fields from it directly.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.api.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"type\":0,\"mid\":2000,\"uid\":0}".getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }

    private static AppMessageDialog askFor(UserProfileActivity host, String code) {
        AppMessageDialog d = new AppMessageDialog(host);
        // 10001 is the uid that queryConfirm reports back after a confirm, and the certificate
        // carries the code the other device fetched.
        d.status = 10001;
        d.device = new AuthDeviceBean();
        d.device.certificate = code;
        d.showPopupWindow();
        // Showing the dialog posts work to the main looper; idling runs it so the dialog is on
        // screen before any click.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void confirmAndCancelSendTheAnswerShowItAndClose() throws Exception {
        UserProfileActivity host = Robolectric.buildActivity(UserProfileActivity.class,
                StandIns.fromMain(R.id.main_cl_user_info)).setup().get();

        AppMessageDialog d = askFor(host, otherDevice("/auth/fetchAuthCode").get("authCode").getAsString());
        d.mTvConfirm.performClick();
        StandIns.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals("authorised", StandIns.toastText());
        // queryConfirm is asked only after the dialog has closed, so by then the answer has been
        // sent.
        JsonObject answer = otherDevice("/auth/queryConfirm");
        assertEquals(1, answer.get("status").getAsInt());
        assertEquals(10001, answer.get("uid").getAsInt());

        d = askFor(host, otherDevice("/auth/fetchAuthCode").get("authCode").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        d.mTvCancel.performClick();
        StandIns.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals("authorisation refused", StandIns.toastText());
        // A refused code reads status 0, unlike the 1 of the confirmed code above.
        assertEquals(0, otherDevice("/auth/queryConfirm").get("status").getAsInt());
    }
}
