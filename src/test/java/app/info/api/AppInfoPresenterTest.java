/*
 * Robolectric tests for crash reporting and user-info calls through AppInfoPresenter and
 * AppInfoApiImpl, and for the presenter releasing a detached view. setUp starts the API helpers
 * from StandIns and resets the reporting session before each test, and tearDown stops them.
 */
package app.info.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import app.callback.ApiCallback;
import app.startup.SessionManager;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.callenia.lib.bp.BuryingCache;
import com.callenia.lib.bp.bean.ReportBean;

import crash.CrashFileManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import testsupport.StandIns;

/** Job 21: an uncaught Java exception leaves a tombstone; reportCrashLogs reports it (MTV_ERROR) and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoPresenterTest {
    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        BuryingCache.instance = null; // static state outlives a Robolectric test: start as a new process does
        SessionManager.getInstance().initReporter("xdid-t3", 7);
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    @Test
    public void uncaughtExceptionIsReportedAndDeleted() throws Exception {
        // Clears leftover logs so the assertion below counts only this test's crash.
        for (File old : CrashFileManager.getCrashFiles()) old.delete();
        Thread crasher = new Thread(() -> {
            throw new IllegalStateException("boom-t3");
        }, "crasher-t3");
        crasher.start();
        // Joining makes sure the uncaught exception has been handled, and its log written, before
        // the files are listed.
        crasher.join();
        File[] logs = CrashFileManager.getCrashFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getParent().endsWith("/files/tombstones") && logs[0].getName().endsWith(".java.log"));

        new AppInfoPresenter().reportCrashLogs();
        // Moves the clock forward one second on each poll so that time-based scheduling before the
        // upload can run. It gives up after 15000.
        StandIns.idleUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return !StandIns.collector.events().isEmpty();
        }, 15000);
        List<ReportBean> events = StandIns.collector.events();
        assertEquals(1, events.size());
        ReportBean e = events.get(0);
        // One event is expected with key MTV_ERROR, value APP_CRASH and e1 java, carrying the
        // exception text in e4. The log file must be gone afterwards.
        assertEquals("MTV_ERROR/APP_CRASH/java", e.getKey() + "/" + e.getValue() + "/" + e.getE1());
        assertTrue(e.getE4().contains("IllegalStateException: boom-t3"));
        assertEquals(0, CrashFileManager.getCrashFiles().length);
    }

    @Test
    public void userInfoByTypeAsksForTheGivenType() {
        String[] answer = new String[1];
        // Login type 2 is expected to fail with "unsupported login type" through onError rather
        // than onSuccess.
        new AppInfoApiImpl().loadUserInfoByType(2, Robolectric.buildActivity(ComponentActivity.class).setup().get(),
                new ApiCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        answer[0] = "uid " + data.getUid();
                    }

                    @Override
                    public void onError(String error) {
                        answer[0] = error;
                    }
                });
        StandIns.idleUntil(() -> answer[0] != null, 10000);
        assertEquals("unsupported login type", answer[0]);
    }

    /** Attaches a view and detaches it; the presenter then holds it only weakly. */
    private static WeakReference<AppInfoView> attachAndDetach(AppInfoPresenter presenter) {
        // A dynamic proxy whose every method returns null, so the test holds no concrete view
        // class.
        AppInfoView view = (AppInfoView) Proxy.newProxyInstance(AppInfoView.class.getClassLoader(),
                new Class<?>[] {AppInfoView.class}, (proxy, method, args) -> null);
        presenter.attachView(view);
        presenter.detachView();
        return new WeakReference<>(view);
    }

    @Test
    public void aDetachedViewCanBeCollected() throws Exception {
        AppInfoPresenter presenter = new AppInfoPresenter();
        // The view is created in a separate method so that no local variable in this frame keeps
        // it strongly reachable.
        WeakReference<AppInfoView> view = attachAndDetach(presenter);
        // Runs up to 50 collections, 20 ms apart, and stops as soon as the view has been
        // collected.
        for (int i = 0; i < 50 && view.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(view.get());
        // After detaching, getView still returns an object, but its context is null.
        assertNull(presenter.getView().getContext());
    }
}
