/*
 * Update status page whose state comes from a boolean argument stored by newInstance. initData
 * shows the current app version through a format string. It then picks one status image and
 * description when the flag is true, and another pair otherwise.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BasePresenter;

import com.blankj.utilcode.util.AppUtils;

import com.alvonor.booster.androidtv.pro.base.BaseFragment;

public class SettingUpdateFragment extends BaseFragment {


    public TextView mTvUpdateCurVersion;
    public ImageView mIvUpdateStatus;
    public TextView mTvUpdateDesc;

    public static SettingUpdateFragment newInstance(boolean autoUpdate) {

        Bundle args = new Bundle();
        // Stored under the same key initData reads. A fragment created without these arguments
        // behaves as if the flag were false.
        args.putBoolean("KEY_UPDATE_BUNDLE", autoUpdate);
        SettingUpdateFragment fragment = new SettingUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // The version name from AppUtils fills the placeholder in the format string.
        mTvUpdateCurVersion.setText(String.format(getString(2131755183), AppUtils.getAppVersionName()));
        // Missing arguments and a missing key both reach the else branch, the first through the
        // null check and the second through the false default.
        if (getArguments() != null && getArguments().getBoolean("KEY_UPDATE_BUNDLE", false)) {
            mIvUpdateStatus.setImageResource(2131165367);
            mTvUpdateDesc.setText(getString(2131755181));
        } else {
            mIvUpdateStatus.setImageResource(2131165368);
            mTvUpdateDesc.setText(getString(2131755182));
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492913;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
