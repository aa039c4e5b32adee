/*
 * Boots the app from its manifest launcher activity against the API, long-connection and gateway
 * servers, and plays the system's part by building each activity or service the app starts. run()
 * prepares the device, then loops: it advances the main looper 50 ms for every 50 ms of wall time,
 * swaps activities, starts services and fingerprints the top screen with texts(). Once that
 * fingerprint holds for 2500 ms, shoot() draws the screen and any shown dialog into
 * target/screen.png and prints the same fingerprint. The servers start first and stop in reverse
 * order in the finally block, whether or not the run succeeds.
 */
package com.alvonor.booster.androidtv.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.LongConnStandIn;
import standin.VpnGatewayStandIn;
import testsupport.StandIns;

/** The start command (README): the app from its manifest against the stand-ins, until its screen settles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns.startApi();
        LongConnStandIn longConn = new LongConnStandIn();
        longConn.start();
        VpnGatewayStandIn gateway = new VpnGatewayStandIn();
        // The gateway learns the long-connection server's address before it starts, and its URL is
        // set as the vpn.gateway system property before run() launches any app code.
        gateway.setAliveServer(longConn.host(), longConn.port());
        gateway.start();
        System.setProperty("vpn.gateway", gateway.url());
        try {
            Activity top = run();
            shoot(top);
        } finally {
            gateway.stop();
            longConn.stop();
            StandIns.stop();
        }
    }

    /** A TV on Wi-Fi with its storage mounted, the user granting what the app asks; the system follows starts. */
    private Activity run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Grants every permission the manifest requests, read from the installed package info, so
        // no runtime permission prompt interrupts start-up.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // resolveActivity finds the manifest's launcher activity; setting its class name makes the
        // intent explicit, which open() needs in order to load the class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch.setClassName(app, pm.resolveActivity(launch, 0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<? extends Activity> current = open(launch);
        String seen = "";
        // quietSince resets whenever something changes; the loop ends after 2500 ms without change
        // or at the 60-second limit, whichever comes first.
        long quietSince = System.currentTimeMillis(), end = quietSince + 60000;
        int startId = 0;
        while (System.currentTimeMillis() - quietSince < 2500 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // The real sleep gives background threads time to reach the servers, while idleFor
            // moves the paused main looper by the same 50 ms so posted and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Follows the platform order for a switch: the old activity pauses, the new one is
                // set up, then the old one stops, and it is destroyed only if it called finish.
                ActivityController<? extends Activity> previous = current.pause();
                current = open(next);
                if (previous.get().isFinishing()) previous.stop().destroy();
                else previous.stop();
            }
            // At most one started activity and one started service are handled per pass; startId
            // counts up from 1, like the system's start ids.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, ++startId);
            }
            String now = current.get().getClass().getName() + texts(current.get());
            // A new activity or service counts as a change even when the fingerprint is the same,
            // so the quiet time restarts after any start.
            if (!now.equals(seen) || next != null || service != null) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        return current.get();
    }

    /**
     * The intent must name its component; setup() runs create, start, resume and the rest of the
     * normal launch sequence.
     */
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The visible texts of the screen, the shown dialog's last. */
    private static String texts(Activity top) {
        StringBuilder out = new StringBuilder();
        collect(top.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n[dialog]");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) return;
        // Non-empty text views are appended in depth-first order, each on a new line, so two
        // screens with the same visible text give the same string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('\n').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the screen on top, with the shown dialog over its dimmed window, into target/screen.png. */
    private static void shoot(Activity top) throws Exception {
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            // Dims only when the dialog's window asks for it; a dimAmount of 0.6, for example,
            // lays black at alpha 153 over the whole screen.
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (attrs.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            // Centers the dialog: on this 960 by 540 dp xhdpi screen, which is 1920 by 1080
            // pixels, an 800-pixel-wide window starts at x = (1920 - 800) / 2 = 560.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen: " + top.getClass().getName() + texts(top));
    }
}
