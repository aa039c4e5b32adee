package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import app.base.BasePresenter;

import com.alvonor.booster.androidtv.pro.base.BaseFragment;

/**
 * Page with no data or view setup of its own. Its content comes only from the resource returned by
 * getLayoutId.
 */
public class SettingProxyFragment extends BaseFragment {


    public static SettingProxyFragment newInstance() {
        return new SettingProxyFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return 2131492911;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
