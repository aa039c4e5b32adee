package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.request.url.ApiUrls;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;
import standin.CollectorStandIn;

/** Starts the API and collector stand-ins on loopback and points the app's settings at them. */
public final class StandIns {
    public static ApiStandIn api;
    public static CollectorStandIn collector;

    public static ApiStandIn startApi() throws Exception {
        api = new ApiStandIn();
        api.start();
        ApiUrls.baseUrl = api.url();
        collector = new CollectorStandIn();
        collector.start();
        System.setProperty("report.url", collector.url());
        return api;
    }

    public static void stop() {
        if (api != null) api.stop();
        if (collector != null) collector.stop();
        System.clearProperty("report.url");
    }

    /** Runs the main looper until the condition holds (background HTTP answers post back to it). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
