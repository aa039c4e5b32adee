/*
 * Hosts a login screen where two fragments share one container and are swapped as three focusable
 * tabs gain or lose focus. initData adds both fragments once and shows the one at currentPosition.
 * onFocusChange recolors the tab and calls selectTab, which keeps currentPosition in step for back
 * handling. Clicking the local tab, wired in the view binding, asks LoginPresenter for a guest
 * login. On success the user goes to SessionManager and the activity finishes; on failure a toast
 * is shown.
 */
package com.alvonor.booster.androidtv.pro.ui.grant.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mvp.login.LoginPresenter;
import app.mvp.login.LoginView;
import app.startup.SessionManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.grant.auth.AuthCodeFragment;
import com.alvonor.booster.androidtv.pro.ui.grant.login.LocalLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class GrantUserActivity extends BaseActivity<LoginPresenter> implements LoginView,View.OnFocusChangeListener {
    /**
     * Values stored in tabIndex. They separate the code-login tab from the auth-other tab, which
     * both show fragment 0.
     */
    public static int codeLoginTab = 0;
    public static int authOtherTab = 1;
    public int currentPosition = 0;
    public LinearLayout mLlCodeLogin;
    public LinearLayout mLlLocalLogin;
    public LinearLayout mLlAuthOther;
    public TextView mTvCodeLogin;
    public TextView mTvLocalLogin;
    public TextView mTvAuthOther;
    public ImageView mIvCodeIcon;
    public ImageView mIvPhoneIcon;

    /**
     * The order here is the position used by selectTab and currentPosition: 0 is AuthCodeFragment,
     * 1 is LocalLoginFragment. It must stay parallel to fragmentTitles.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Used as fragment tags, one per entry in fragments and in the same order.
     */
    public String[] fragmentTitles = {AuthCodeFragment.class.getSimpleName(), LocalLoginFragment.class.getSimpleName()};
    public int tabIndex = codeLoginTab;

    @Override
    public int getLayoutId() {
        return 2131492893;
    }

    @Override
    public void initData() {
        fragments.add(AuthCodeFragment.newInstance());
        fragments.add(LocalLoginFragment.newInstance());
        // currentPosition is still 0 here, so AuthCodeFragment is visible first and
        // LocalLoginFragment is added hidden.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_fragment, fragmentTitles, currentPosition);
    }

    /**
     * Shows the fragment at position and hides the rest. The position is also recorded so that
     * onBackPressed asks the visible fragment first.
     */
    public final void selectTab(int position) {
        currentPosition = position;
        FragmentUtils.showHide(position, fragments);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Only focus handling is set here; the local tab's click listener comes from the view
        // binding.
        mLlCodeLogin.setOnFocusChangeListener(this);
        mLlLocalLogin.setOnFocusChangeListener(this);
        mLlAuthOther.setOnFocusChangeListener(this);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void showLoginError(String error) {
        LogUtils.i("本机登录失败：" + error);
        ToastUtils.showShort("游客登录失败,请稍后再试！");
    }

    @Override
    public void onBackPressed() {
        // The visible fragment gets the first chance to consume Back. The activity closes only
        // when the fragment declines.
        if (!FragmentUtils.dispatchBackPress(fragments.get(currentPosition))) {
            super.onBackPressed();
        }
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        LogUtils.i("游客登录成功：" + bean.toString());
        ToastUtils.showShort("游客登录成功！");
        // The session is updated before finishing so the next screen sees the logged-in user.
        SessionManager.getInstance().onUserLogin(bean);
        ActivityUtils.finishActivity(this);
    }

    public void onLocalLoginClick() {
        // login type 1: guest login
        presenter.login(this, "", "", 1);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both focus gain and loss. The ternaries pick the focused or unfocused color and
        // icon, and selectTab runs either way.
        switch (v.getId()) {
            case R.id.ll_code_login:
                setTabIndex(codeLoginTab);
                mTvCodeLogin.setTextColor(hasFocus ? ColorUtils.getColor(2131034188) : ColorUtils.getColor(2131034216));
                mIvCodeIcon.setImageResource(hasFocus ? 2131165325 : 2131165326);
                selectTab(0);
                break;

            // This case leaves tabIndex unchanged, so it keeps whichever of the other two tabs was
            // last focused.
            case R.id.ll_local_login:
                mTvLocalLogin.setTextColor(hasFocus ? ColorUtils.getColor(2131034188) : ColorUtils.getColor(2131034216));
                mIvPhoneIcon.setImageResource(hasFocus ? 2131165357 : 2131165358);
                selectTab(1);
                break;

            // Shows the same fragment 0 as the code-login tab, so only tabIndex tells these two
            // tabs apart.
            case R.id.ll_auth_other:
                setTabIndex(authOtherTab);
                mTvAuthOther.setTextColor(hasFocus ? ColorUtils.getColor(2131034188) : ColorUtils.getColor(2131034216));
                selectTab(0);
                break;
        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
