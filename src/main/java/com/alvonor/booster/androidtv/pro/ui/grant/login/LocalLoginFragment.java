/*
 * Supplies the page shown at index 1 of the grant screen. It is a fragment that only inflates its
 * layout, with no presenter, data loading, view setup or listeners of its own.
 */
package com.alvonor.booster.androidtv.pro.ui.grant.login;

import app.base.BasePresenter;

import com.alvonor.booster.androidtv.pro.base.BaseFragment;

public class LocalLoginFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 2131492907;
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    public static LocalLoginFragment newInstance() {
        return new LocalLoginFragment();
    }
}
