/*
 * Opens UserProfileActivity from the main screen's user info view and checks that it shows the
 * first account of the server data: nickname, id, VIP expiry, VIP icon and a QR of the phone app
 * link. The pay row must start DbeiPayVipActivity tagged with this page's simple name, and the
 * grant view must start GrantUserActivity. An EventMessage with code 10001 must make the page load
 * the user again from the server.
 */
package com.alvonor.booster.androidtv.pro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import app.eventbus.EventBusUtils;
import app.eventbus.EventMessage;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.ui.grant.main.GrantUserActivity;
import com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei.DbeiPayVipActivity;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        // Clears spUtils so that the page shows only what this test's own start from the main
        // screen stored.
        SPUtils.getInstance("spUtils").clear();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    @Test
    public void showsCachedUserAndQrOpensPayAndGrantAndReloadsOn10001() throws Exception {
        Intent intent = StandIns.fromMain(R.id.main_cl_user_info);
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        UserProfileActivity p = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        JsonObject account = StandIns.api.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals(account.get("nickName").getAsString(), p.mTvUserNick.getText().toString());
        // The id line is a format string filled with 10001, the first account's id.
        assertEquals(String.format(p.getString(2131755159), 10001), p.mTvUserId.getText().toString());
        assertEquals(String.format(p.getString(2131755132), account.get("vipExpire").getAsString()),
                p.mTvUserVipExpire.getText().toString());
        assertEquals(2131165373, shadowOf(p.mIvUserVipStatus.getDrawable()).getCreatedFromResId());
        // The QR is drawn after an async load, so the test waits for a bitmap in the view before
        // decoding it.
        StandIns.idleUntil(() -> p.mIvQrCode.getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals(StandIns.api.data.get("phoneApk").getAsString(), StandIns.qrText(p.mIvQrCode));

        p.mRlVipPay.performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DbeiPayVipActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent names where it came from in INTENT_TO_FROM, using this activity's simple
        // class name.
        assertEquals(UserProfileActivity.class.getSimpleName(), pay.getStringExtra("INTENT_TO_FROM"));
        // Lets pending main-thread work from the pay click run before the grant click.
        shadowOf(Looper.getMainLooper()).idle();
        p.mTvGrantUser.performClick();
        Intent grant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrantUserActivity.class.getName(), grant.getComponent().getClassName());

        // The stand-in has device 1000 logged out, so the reload shows its guest answer.
        EventBusUtils.post(new EventMessage(10001));
        StandIns.idleUntil(() -> p.mTvUserNick.getText().toString().equals(p.getString(R.string.app_name)), 10000);
        assertEquals(String.format(p.getString(2131755159), 0), p.mTvUserId.getText().toString());
        // The guest's expiry line is a fixed expired label rather than a date.
        assertEquals("VIP已过期", p.mTvUserVipExpire.getText().toString());
    }
}
