/*
 * Walks the grant screen, reached from Main through the user profile, with a chosen user cached
 * and a TV-sized landscape layout so D-pad focus search works across its rows. openGrant puts
 * focus on the code-login row, and move steps focus between rows. The AuthCodeFragment's label and
 * digits change with the focused row and the cached user, as the tests check after each move.
 * Digits are read both from the adapter's items and from the bound views, and the server is asked
 * directly for the code it issued or to confirm one. The main looper is idled after each step
 * because the fragment's updates and timers run through it.
 */
package com.alvonor.booster.androidtv.pro.ui.grant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.api.request.url.ApiUrls;
import app.data.PreferenceStore;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.grant.auth.AuthCodeFragment;
import com.alvonor.booster.androidtv.pro.ui.user.UserProfileActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class GrantUserActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        app = RuntimeEnvironment.getApplication();
        // Clears the preference file so that a user cached by another test cannot leak into
        // openGrant.
        SPUtils.getInstance("spUtils").clear();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    private static void cacheUser(String json) {
        // The JSON is parsed into UserInfoBean and stored through PreferenceStore, the same store
        // from which the tests read back the logged-in user.
        PreferenceStore.getInstance().setUserInfo(GsonUtils.fromJson(json, UserInfoBean.class));
    }

    /** Main → profile → grant, with the given user cached; focus starts on the code-login row. */
    private GrantUserActivity openGrant(String user) throws Exception {
        Intent toProfile = StandIns.fromMain(R.id.main_cl_user_info);
        cacheUser(user);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, toProfile).setup().get();
        profile.mTvGrantUser.performClick();
        // Clicking the profile's grant row only records the started intent; the grant activity is
        // built from that intent here.
        GrantUserActivity g = Robolectric.buildActivity(GrantUserActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        g.mLlCodeLogin.requestFocus();
        idle();
        return g;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View move(View from, int direction) {
        // focusSearch returns the next focusable view in that direction or null, so callers must
        // move only where a row exists; idling lets the focus listeners run.
        View to = from.focusSearch(direction);
        to.requestFocus(direction);
        idle();
        return to;
    }

    private static String shownDigits(AuthCodeFragment f) {
        idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < f.numAdapter.getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for positions that are not laid out,
            // so every digit must be on screen; the idle above lets the RecyclerView bind first.
            s.append(((TextView) f.mAuthRvNum.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_num)).getText());
        }
        return s.toString();
    }

    /**
     * uid 0 with isvip 0; the third test shows that this user is refused the other-device row but
     * can log in as a guest.
     */
    private static final String GUEST = "{\"uid\":0,\"isvip\":0}";

    @Test
    public void codeLoginShowsDigitsCountsDownRenewsAndLogsInWhenConfirmed() throws Exception {
        GrantUserActivity g = openGrant(GUEST);
        AuthCodeFragment f = (AuthCodeFragment) g.fragments.get(0);
        StandIns.idleUntil(() -> f.numAdapter.getItemCount() == 6, 10000);
        String code = StandIns.api.latestAuthCode();
        assertEquals(code, shownDigits(f));
        assertEquals(g.getString(R.string.auth_code_desc), f.mTvAuthDesc.getText().toString());
        // Strips every non-digit from the countdown label to get the seconds left; with more than
        // 118 left, the 120 seconds advanced below surely pass its end.
        int left = Integer.parseInt(f.mTvAuthTime.getText().toString().replaceAll("\\D", ""));
        assertTrue(left > 118);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One virtual second later the label is auth_time_count formatted with one less, so 119
        // becomes 118.
        assertEquals(String.format(g.getString(R.string.auth_time_count), left - 1), f.mTvAuthTime.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // The renewed code is first seen at the server, then waited for in the adapter's items,
        // and only then read from the bound views.
        StandIns.idleUntil(() -> !code.equals(StandIns.api.latestAuthCode()), 10000);
        String renewed = StandIns.api.latestAuthCode();
        StandIns.idleUntil(() -> renewed.equals(String.join("", f.numAdapter.items)), 10000);
        assertEquals(renewed, shownDigits(f));

        // confirm returns true when the server knows the code; the activity then finishes with
        // 10001 cached as the user.
        assertTrue(StandIns.api.confirm(renewed, 10001));
        StandIns.idleUntil(g::isFinishing, 10000);
        assertEquals(10001, PreferenceStore.getInstance().getUserInfo().getUid());
        assertEquals("授权登录成功!", StandIns.toastText());
    }

    @Test
    public void failedCodeRequestShowsTheErrorButAFailedPollDoesNot() throws Exception {
        GrantUserActivity g = openGrant(GUEST);
        AuthCodeFragment f = (AuthCodeFragment) g.fragments.get(0);
        StandIns.idleUntil(() -> f.numAdapter.getItemCount() == 6, 10000);
        // Points every later request at port 1 of the loopback address; the digits already shown
        // stay as they are.
        ApiUrls.baseUrl = "http://127.0.0.1:1";
        long pollDue = System.currentTimeMillis() + 4500;
        // For 4500 ms of wall time the error label stays hidden. Only after 120 virtual seconds,
        // when a new code is due and cannot be fetched, does the label show and the digit list
        // hide.
        StandIns.idleUntil(() -> System.currentTimeMillis() > pollDue, 6000);
        assertEquals(View.GONE, f.mAuthNoVip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        StandIns.idleUntil(() -> f.mAuthNoVip.getVisibility() == View.VISIBLE, 10000);
        assertEquals("网络异常，请稍后再试！", f.mAuthNoVip.getText().toString());
        assertEquals(View.GONE, f.mAuthRvNum.getVisibility());
    }

    @Test
    public void otherDeviceTabRefusesNonVipAndBoundEmailAndGuestLoginUpdatesSession() throws Exception {
        GrantUserActivity g = openGrant(GUEST);
        AuthCodeFragment f = (AuthCodeFragment) g.fragments.get(0);
        StandIns.idleUntil(() -> f.numAdapter.getItemCount() == 6, 10000);
        String shown = String.join("", f.numAdapter.items);
        // Two steps down from the code-login row reach ll_auth_other; focusing it with the guest
        // cached shows the refusal label.
        View local = move(g.mLlCodeLogin, View.FOCUS_DOWN);
        View other = move(local, View.FOCUS_DOWN);
        assertEquals(R.id.ll_auth_other, other.getId());
        assertEquals(View.VISIBLE, f.mAuthNoVip.getVisibility());
        assertEquals("非VIP用户不能授权给其他设备", f.mAuthNoVip.getText().toString());

        cacheUser("{\"uid\":10001,\"isvip\":1,\"email\":\"tv@example.com\"}");
        // Moving up and back down focuses the row again, so the screen reads the newly cached
        // user; a VIP with an email bound is refused as well.
        other = move(move(other, View.FOCUS_UP), View.FOCUS_DOWN);
        assertEquals("该账号已经绑定邮箱,不能授权其他设备登录", f.mAuthNoVip.getText().toString());

        cacheUser("{\"uid\":10001,\"isvip\":1,\"email\":\"\"}");
        other = move(move(other, View.FOCUS_UP), View.FOCUS_DOWN);
        // A VIP with an empty email passes: the label hides, the description switches, and a new
        // code replaces the one first shown.
        assertEquals(View.GONE, f.mAuthNoVip.getVisibility());
        assertEquals(g.getString(R.string.auth_other_desc), f.mTvAuthDesc.getText().toString());
        StandIns.idleUntil(() -> !shown.equals(String.join("", f.numAdapter.items)), 10000);

        cacheUser(GUEST);
        // With the guest cached again, clicking the row above logs in as a new guest, whose uid
        // from the server is 20000 or above.
        local = move(other, View.FOCUS_UP);
        local.performClick();
        StandIns.idleUntil(g::isFinishing, 10000);
        assertEquals("游客登录成功！", StandIns.toastText());
        UserInfoBean guest = PreferenceStore.getInstance().getUserInfo();
        assertTrue(guest.getUid() >= 20000);
    }
}
