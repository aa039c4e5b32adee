/*
 * Keeps the API and collector servers in static fields and points the app at them through
 * ApiUrls.baseUrl and the report.url system property. Background HTTP answers are posted back to
 * the main looper, so tests make progress only by idling it. idleUntil does this in a polling
 * loop, and startSplash and fromMain build on it to bring the UI to a known screen. stop must
 * follow startApi so that neither the property nor running servers outlive the test.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.url.ApiUrls;
import app.data.PreferenceStore;
import app.ui.dialog.DialogManager;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;
import com.alvonor.booster.androidtv.pro.ui.splash.SplashActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;
import standin.CollectorStandIn;

/** Starts the API and collector stand-ins on loopback and points the app's settings at them. */
public final class StandIns {
    /**
     * Static so that helpers such as VpnRig.reports and fromMain reach the running servers without
     * being passed them.
     */
    public static ApiStandIn api;
    public static CollectorStandIn collector;

    /**
     * The API is started before the collector, and each URL is published as soon as its server is
     * up.
     */
    public static ApiStandIn startApi() throws Exception {
        api = new ApiStandIn();
        api.start();
        ApiUrls.baseUrl = api.url();
        collector = new CollectorStandIn();
        collector.start();
        System.setProperty("report.url", collector.url());
        return api;
    }

    /**
     * The null checks let stop run even when startApi never ran or failed before the collector was
     * created.
     */
    public static void stop() {
        if (api != null) api.stop();
        if (collector != null) collector.stop();
        System.clearProperty("report.url");
    }

    /** Starts the launcher, Splash, on a device with its storage mounted that grants what Splash asks; runs until done. */
    public static void startSplash(BooleanSupplier done) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Returns only when done holds, or fails after 15 seconds.
        idleUntil(done, 15000);
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds (background HTTP answers post back to it). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is fixed once. Each round idles the main looper first and then checks, so a
        // condition already met by queued work returns without sleeping.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The check on the condition comes before the check on the deadline, so work drained
            // in the last round still counts.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep lets background threads deliver their answers before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turning an interrupt into a failure ends the test instead of looping on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens Main as Splash leaves it (device mid 1000, the stand-in's account 10001 cached), waits for its update
     * check, clicks the view viewId and returns the activity Main starts; Main is then paused.
     */
    public static Intent fromMain(int viewId) throws Exception {
        // ButterKnife's listener ignores clicks while its static flag is false after an earlier
        // click; forcing it true keeps a click from a previous test from swallowing this one.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        PreferenceStore.getInstance().setDeviceInfo(new DeviceInfoBean(1000));
        PreferenceStore.getInstance().setUserInfo(GsonUtils.fromJson(api.data.getAsJsonArray("accounts").get(0).toString(),
                UserInfoBean.class));
        // Clears the singleton so dialogs left by a previous test cannot satisfy the wait below.
        DialogManager.instance = null;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Either dialog appearing shows that Main's update check has been answered.
        idleUntil(() -> DialogManager.getInstance().updateDialog != null || DialogManager.getInstance().newUserDialog != null,
                10000);
        main.get().findViewById(viewId).performClick();
        // Pausing and stopping Main keeps it from reacting further; the returned intent is null if
        // the click started nothing.
        main.pause().stop();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the QR code an ImageView shows. */
    public static String qrText(ImageView view) throws Exception {
        // Expects a BitmapDrawable. Pixels are copied row by row as ARGB ints, binarized and
        // decoded; decode throws when no QR code is found.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
