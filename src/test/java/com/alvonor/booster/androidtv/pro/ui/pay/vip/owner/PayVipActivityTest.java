/*
 * Exercises PayVipActivity's QR pay flow. Focusing a price creates an order whose pay URL is drawn
 * as a QR code with a countdown, and expiry of that countdown renews both the order and the QR.
 * Once the server marks an order paid, the page posts EventMessage 10001, starts PayResultActivity
 * and finishes. The class subscribes to EventBus to record codes, so setUp resets the default bus
 * first, and tearDown closes the page through its controller and unregisters.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.vip.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;

import app.data.PreferenceStore;
import app.eventbus.EventBusUtils;
import app.eventbus.EventMessage;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.pay.result.PayResultActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.StandIns;

/** Jobs 13 and 14: QR pay with countdown and 3 s order polling; a paid order's result screen completes it. */
@RunWith(RobolectricTestRunner.class)
public class PayVipActivityTest {
    /**
     * Codes of every EventMessage received while this test object is registered, in arrival order;
     * only the paid-order test registers.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Set by focusFirstPrice, and tearDown drives the page's lifecycle through it, so every test
     * must open the page through focusFirstPrice.
     */
    private ActivityController<PayVipActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        // With the static field cleared, the next EventBus.getDefault() builds a new bus with no
        // subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance"); // earlier tests' screens stay subscribed
        bus.setAccessible(true);
        bus.set(null, null);
        PreferenceStore.getInstance().setUserInfo(
                new Gson().fromJson(StandIns.api.data.getAsJsonArray("accounts").get(0), UserInfoBean.class));
    }

    @After
    public void tearDown() {
        // Runs the rest of the page's lifecycle so it does not outlive the test; the server is
        // stopped last.
        controller.pause().stop().destroy();
        EventBusUtils.unregister(this);
        StandIns.stop();
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event.getCode());
    }

    /** Opens the page and focuses the first price until its QR shows; returns the page. */
    private PayVipActivity focusFirstPrice() {
        controller = Robolectric.buildActivity(PayVipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayVipActivity.class)).setup();
        PayVipActivity page = controller.get();
        StandIns.idleUntil(() -> page.mRvPayPrice.getChildCount() == 3, 10000);
        page.mRvPayPrice.getChildAt(0).requestFocus();
        // Focus alone triggers the order request, so the test waits for both an order number on
        // the server and a running countDownTimer; the total then shows 25.0, the first price.
        StandIns.idleUntil(() -> StandIns.api.latestOrderNo() != null && page.countDownTimer != null, 10000);
        assertEquals(page.getString(R.string.pay_amount, "25.0"), page.mTvPayPriceTotal.getText().toString());
        return page;
    }

    @Test
    public void focusedPriceShowsQrWithCountdownRenewedOnExpiry() throws Exception {
        // Setting payQrExpireSecond to 3 in the server data lets the countdown expire within a few
        // simulated seconds.
        StandIns.api.data.addProperty("payQrExpireSecond", 3);
        PayVipActivity page = focusFirstPrice();
        String first = StandIns.api.latestOrderNo();
        assertEquals(StandIns.api.url() + "/pay?orderNo=" + first, StandIns.qrText(page.mIvPayPriceQrCode));
        String text = page.mTvPayPriceCountDown.getText().toString();
        // Every non-digit is stripped to get the seconds left: a text naming 3 seconds gives left
        // = 3. Both 2 and 3 are accepted because a first tick may already have run.
        int left = Integer.parseInt(text.replaceAll("\\D", ""));
        assertTrue(left == 2 || left == 3);
        assertEquals(page.getString(R.string.pay_qr_countdown, left), text);
        // Moving the main looper's clock on by one second must lower the shown count by exactly
        // one, e.g. 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page.getString(R.string.pay_qr_countdown, left - 1), page.mTvPayPriceCountDown.getText().toString());

        // The current timer is kept so renewal can be seen by identity: after the remaining two
        // seconds it expires, and the page must replace it and request a new order with a new QR.
        CountDownTimer expired = page.countDownTimer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.idleUntil(() -> page.countDownTimer != expired, 10000);
        String renewed = StandIns.api.latestOrderNo();
        assertNotEquals(first, renewed);
        assertEquals(StandIns.api.url() + "/pay?orderNo=" + renewed, StandIns.qrText(page.mIvPayPriceQrCode));
    }

    @Test
    public void paidOrderPostsEventAndResultCompletesOrder() {
        EventBusUtils.register(this);
        PayVipActivity page = focusFirstPrice();
        String orderNo = StandIns.api.latestOrderNo();
        // Three simulated seconds reach the first poll, but its HTTP round trip runs in real time,
        // so a further real second is idled before checking that an unpaid order posted nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long firstPollDone = System.currentTimeMillis() + 1000;
        StandIns.idleUntil(() -> System.currentTimeMillis() > firstPollDone, 2000);
        assertTrue(events.isEmpty());

        // markPaid must find the order; the next poll should then see it paid, post 10001 once and
        // finish the page.
        assertTrue(StandIns.api.markPaid(orderNo));
        StandIns.idleUntil(() -> page.isFinishing(), 5000);
        assertEquals(Collections.singletonList(10001), events);
        // The result screen is started on the application, so its intent is read from the
        // application's shadow.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());

        // Clearing the log makes the later search for the order number match only lines written
        // after the result screen is built.
        ShadowLog.clear();
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        // The shown user is the account saved in setUp: nickname Phone user, id 10001.
        assertEquals("Phone user", shown.mTvUserNick.getText().toString());
        assertEquals("10001", shown.mTvUserId.getText().toString());
        assertEquals(shown.getString(R.string.tv_pay_status_order_id_format, orderNo), shown.mTvOrderId.getText().toString());
        // Only a trailing yyyy-MM-dd HH:mm:ss timestamp is checked, because the actual time and
        // any text before it vary.
        assertTrue(shown.mTvOrderCreateTime.getText().toString().matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The completion request made by the result screen is seen only as a log line that
        // contains the order number.
        StandIns.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(orderNo)), 10000);
    }
}
