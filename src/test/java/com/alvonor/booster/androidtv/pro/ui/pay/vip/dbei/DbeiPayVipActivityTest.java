/*
 * Drives DbeiPayVipActivity under Robolectric against the API started by StandIns. The test waits
 * for the price list and clicks the second price. It then checks that the pay activity started for
 * a result carries the latest order number and a PID, builds that activity from the same intent,
 * backs out of it and feeds its result back to the page. setUp must save the first account of the
 * API data as the user before any page is built, and tearDown stops the server so each test starts
 * fresh.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pay.vip.PayVipIntents;
import testsupport.StandIns;

/** Job 12: prices, pick → pre-pay order → pay SDK stand-in, whose unpaid answer cancels and closes. */
@RunWith(RobolectricTestRunner.class)
public class DbeiPayVipActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        // The first account in the server's JSON data is parsed into a UserInfoBean and stored as
        // the current user before the page is created.
        PreferenceStore.getInstance().setUserInfo(
                new Gson().fromJson(StandIns.api.data.getAsJsonArray("accounts").get(0), UserInfoBean.class));
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    @Test
    public void pickedPriceIsPrePaidAndUnpaidAnswerCancels() {
        DbeiPayVipActivity page = Robolectric.buildActivity(DbeiPayVipActivity.class,
                PayVipIntents.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = page.mRvPayPrice;
        // Prices come from the server, so the test waits until exactly three rows are laid out
        // before reading row 1, which must show 3 months at 68.0.
        StandIns.idleUntil(() -> list.getChildCount() == 3, 10000);
        assertEquals("3 months", ((TextView) list.getChildAt(1).findViewById(R.id.tv_pay_name)).getText().toString());
        assertEquals("68.0", ((TextView) list.getChildAt(1).findViewById(R.id.tv_pay_unit)).getText().toString());

        // Clicking row 1 requests the pre-pay order, and the pay activity is only launched after
        // that reply, so the test waits for an activity started for a result.
        list.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(page);
        StandIns.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult sdk = shadow.getNextStartedActivityForResult();
        assertEquals(DalsaRiaPayActivity.class.getName(), sdk.intent.getComponent().getClassName());
        // The order extra must equal the order number the server issued last, which ties the
        // launch to the order just created; PID 2 belongs to the clicked price.
        assertEquals(StandIns.api.latestOrderNo(), sdk.intent.getStringExtra("order"));
        assertEquals("2", sdk.intent.getStringExtra("PID"));

        // The pay activity is built from the exact intent the page sent, and back leaves it
        // finishing with whatever result code and intent it set.
        Activity pay = Robolectric.buildActivity(DalsaRiaPayActivity.class, sdk.intent).setup().get();
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        // Passing that code and intent back through the page's ShadowActivity delivers the result
        // to the page, which must then toast tips_pay_cancel and finish.
        shadow.receiveResult(sdk.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(page.getString(R.string.tips_pay_cancel), StandIns.toastText());
        assertTrue(page.isFinishing());
    }
}
