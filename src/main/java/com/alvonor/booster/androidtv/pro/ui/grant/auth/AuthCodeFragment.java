/*
 * Shows a login authorization code as separate digits with an expiry countdown, and watches for
 * another device confirming it. initData and onHiddenChanged read the tab index from the hosting
 * GrantUserActivity, request a code through AuthPresenter and start a background poller. The
 * presenter answers through the AuthView callbacks showAuthCode, showConfirmError and
 * showUserConfirm. When the countdown ends a new code is requested, and a confirmed login is
 * handed to SessionManager before the activity finishes. Hiding or destroying the fragment cancels
 * the timer and stops polling; pausing only reports leaving and cancels the pending auth.
 */
package com.alvonor.booster.androidtv.pro.ui.grant.auth;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;
import app.startup.SessionManager;
import app.mvp.auth.AuthPresenter;
import app.mvp.auth.AuthView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseFragment;
import com.alvonor.booster.androidtv.pro.bean.AuthCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;
import com.alvonor.booster.androidtv.pro.ui.adapter.AuthNumAdapter;
import com.alvonor.booster.androidtv.pro.ui.grant.main.GrantUserActivity;

import java.util.ArrayList;
import java.util.List;

public class AuthCodeFragment extends BaseFragment<AuthPresenter> implements AuthView {

    public TextView mAuthNoVip;
    public RecyclerView mAuthRvNum;

    public TextView mAuthTitle;
    public TextView mTvAuthDesc;
    public TextView mTvAuthTime;
    public TextView mTvAuthTip;

    /**
     * The hosting activity, cast in initData; any other host type throws ClassCastException there.
     */
    public GrantUserActivity activity;

    public AuthNumAdapter numAdapter;

    public CountDownTimer countDownTimer;

    /**
     * The tab index taken from the activity. requestAuthCode, updateAuthDesc, reportEvent and the
     * poller all branch on it, so it must be set before they run.
     */
    public int authType;

    /**
     * Non-null while a poller runs; startPolling uses it to avoid starting a second thread.
     */
    public AuthPollThread pollThread;


    public static AuthCodeFragment newInstance() {
        return new AuthCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth;
    }

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter();
    }


    public final void requestAuthCode() {
        // Authorizing another device needs a VIP account without a bound email. If either check
        // fails, the message replaces the code views and no request is sent.
        if (authType == GrantUserActivity.authOtherTab) {
            int vip = PreferenceStore.getInstance().getUserInfo().getIsvip();
            if (vip == 0) {
                showError("非VIP用户不能授权给其他设备");
                return;
            }
            String email = PreferenceStore.getInstance().getUserInfo().getEmail();
            if (!TextUtils.isEmpty(email)) {
                showError("该账号已经绑定邮箱,不能授权其他设备登录");
                return;
            }
        }
        showAuthViews();
        // The fragment is passed as the AuthView, so the result arrives in showAuthCode or
        // showConfirmError.
        presenter.requestAuthCode(this, authType);
    }

    public final void initAuthType() {
        // authType is assigned first because the two calls after it branch on its value.
        authType = activity.getTabIndex();
        LogUtils.i("当前授权码的类型：" + authType);
        requestAuthCode();
        updateAuthDesc();
    }

    public final void updateAuthDesc() {
        if (authType == GrantUserActivity.codeLoginTab) {
            mTvAuthDesc.setText(R.string.auth_code_desc);
        } else {
            mTvAuthDesc.setText(R.string.auth_other_desc);
        }
    }

    public final void showAuthViews() {
        mAuthNoVip.setVisibility(View.GONE);
        mAuthTitle.setVisibility(View.VISIBLE);
        mTvAuthTip.setVisibility(View.VISIBLE);
        mAuthRvNum.setVisibility(View.VISIBLE);
        mTvAuthDesc.setVisibility(View.VISIBLE);
        mTvAuthTime.setVisibility(View.VISIBLE);
    }

    public final void startPolling() {
        if (pollThread == null) {
            pollThread = new AuthPollThread();
            pollThread.start();
        }
    }

    public final void stopPolling() {
        if (pollThread != null) {
            // Clearing the reference lets the next startPolling create a fresh thread. The old
            // thread sees running as false only after its current sleep, and may send one more
            // query before it stops.
            pollThread.disable();
            pollThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("授权页面 onDestroy");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (pollThread != null) {
            pollThread.disable();
        }
        pollThread = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.i("授权页面：onHiddenChanged: " + hidden);
        if (!hidden) {
            initAuthType();
            startPolling();
        }
        else {
            LogUtils.d("用户隐藏页面主动离开授权埋点");
            reportEvent("WAP_AUTH_LEAVE", " ", "", "");
            // Leaving the page cancels the pending authorization with the presenter and stops the
            // countdown and polling; showing it again starts everything over from initAuthType.
            presenter.cancelAuth(this);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            stopPolling();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("授权页面 onPause");
        LogUtils.d("用户销毁页面主动离开授权埋点"  + " key ");
        reportEvent("WAP_AUTH_LEAVE", " ", "", "");
        // Unlike hiding, pausing leaves the countdown and the poller running.
        presenter.cancelAuth(this);
    }

    /**
     * Swaps the code views for a single message; showAuthViews does the reverse and runs before
     * each request.
     */
    public final void showError(String msg) {
        mAuthNoVip.setText(msg);
        mAuthNoVip.setVisibility(View.VISIBLE);
        mAuthTitle.setVisibility(View.GONE);
        mTvAuthTip.setVisibility(View.GONE);
        mAuthRvNum.setVisibility(View.GONE);
        mTvAuthDesc.setVisibility(View.GONE);
        mTvAuthTime.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        LogUtils.i("授权页面：initData");
        if (activity == null) {
            activity = (GrantUserActivity) getActivity();
        }
        initAuthType();
        startPolling();
    }

    @Override
    public void showAuthCode(AuthCodeBean codeBean) {
        LogUtils.i("获取授权码成功：" + codeBean.toString());
        String code = codeBean.getAuthCode();
        reportEvent("WAP_AUTH_GET", "1", "", "");
        // The success event is reported before this check, so an empty code counts as received but
        // leaves the previous digits and countdown in place.
        if (code == null || code.length() == 0) {
            return;
        }
        // Each character becomes one adapter item, so "4821" gives ["4", "8", "2", "1"], laid out
        // in a horizontal row.
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < code.length(); i++) {
            dataList.add(String.valueOf(code.charAt(i)));
        }
        numAdapter.setItems(dataList);
        startCountdown(codeBean.getExpireTime());
    }

    public final void reportEvent(String key, String e1, String e2, String e3) {
        // Only the two known tabs report. The third value is "3" for code login and "2" for
        // authorizing another device, and any other type sends nothing.
        if (authType == GrantUserActivity.codeLoginTab) {
            DataReporter.push(key, e1, "3", e2, e3);
            LogUtils.d("TV上传埋点信息 KEY :" + key + "  value  " + e1 + " ext1 " + 3 + " e2 " + e2 + " e3 " + e3);
        }
        else if (authType == GrantUserActivity.authOtherTab) {
            DataReporter.push(key, e1, "2", e2, e3);
            LogUtils.d("TV上传埋点信息 KEY :" + key + "  value  " + e1 + " ext1 " + 2 + " e2 " + e2 + " e3 " + e3);
        }
    }

    @Override
    public void showConfirmError(String msg) {
        LogUtils.e("获取授权码失败：" + msg);
        // Connection failures are replaced with a generic network message; every other message is
        // shown as received.
        if (msg.contains("Failed to connect")) {
            showError("网络异常，请稍后再试！");
        } else {
            showError(msg);
        }
        reportEvent("WAP_AUTH_GET", "2", msg, "");
    }

    @Override
    public void showAuthError(String msg) {
        LogUtils.e("其他设备授权登录检查失败：" + msg);
    }

    @Override
    public void showUserConfirm(UserConfirmBean loginBean) {
        // Poll results arrive here. Anything but status 1 with login data is ignored, so polling
        // continues.
        if (loginBean.getStatus() != 1 || loginBean.getLoginDTO() == null) {
            LogUtils.i("其他设备授权登录检查失败：" + loginBean.toString());
            return;
        }
        LogUtils.i("其他设备授权登录检查成功：" + loginBean.toString());
        // The reported id joins mid and appId, so mid 42 and appId 7 give "42_7".
        String uid = loginBean.getMid() + "_" + loginBean.getAppId();
        ToastUtils.showShort("授权登录成功!");
        LogUtils.d("授权登录成功！埋点上报 ：key WAP_AUTH_QUERY"
                +"vaule 1 ext1 3 ext2 "+uid);
        DataReporter.push("WAP_AUTH_QUERY", "1", "3", uid);
        SessionManager.getInstance().onUserLogin(loginBean.getLoginDTO());
        ActivityUtils.finishActivity(getActivity());
    }

    public final void startCountdown(int s) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Expiry seconds become milliseconds with a one-second tick, so 60 gives 60000 ms. The
        // shown value is floored, so 59,400 ms remaining shows 59. Any earlier timer is cancelled
        // first so that only one countdown updates the label.
        countDownTimer = new CountDownTimer(s * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvAuthTime.setText(String.format(getString(R.string.auth_time_count), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // On expiry a fresh code is fetched, and its showAuthCode call starts the next
                // countdown.
                requestAuthCode();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void initView() {
        numAdapter = new AuthNumAdapter(getContext());
        mAuthRvNum.setAdapter(numAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAuthRvNum.setLayoutManager(layoutManager);
    }

    @Override
    public void initListener() {
    }

    /** Polls the login confirmation every three seconds while the code-login tab is shown. */
    public class AuthPollThread extends Thread {

        /**
         * volatile so that a disable() call from the main thread is seen by the loop.
         */
        public volatile boolean running;

        public AuthPollThread() {
            enable();
        }

        public void enable() {
            running = true;
        }

        public void disable() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            LogUtils.i("定时任务running..." + running);
            while (running) {
                try {
                    // The sleep comes before each query, so the first check happens three seconds
                    // after start. An interrupt is logged and the loop carries on.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (presenter == null) {
                    continue;
                }
                if (authType == GrantUserActivity.codeLoginTab) {
                    // queryConfirm is called from this background thread, not from the main
                    // thread.
                    presenter.queryConfirm(getActivity(), 0);
                }
            }
        }
    }
}
