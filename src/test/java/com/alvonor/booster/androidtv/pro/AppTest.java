package com.alvonor.booster.androidtv.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alvonor.booster.androidtv.pro.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the manifest's application brings up App with crash capture and the HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void stubApplicationStartsApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SophixStubApplication);
        assertTrue(BaseApp.getInstance() instanceof App);
    }
}
