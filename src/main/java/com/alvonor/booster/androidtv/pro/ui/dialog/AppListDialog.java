/*
 * Loads the installed app list off the main thread, marks the apps already stored as selected, and
 * hands the result to an AppListAdapter. A loading animation plays meanwhile; when the task
 * finishes it is stopped and hidden, and either the empty message or the list is shown. Dismissing
 * the dialog also notifies an optional dismiss listener.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;
import app.device.info.AppListUtils;

import com.blankj.utilcode.util.ThreadUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseDialog;
import com.alvonor.booster.androidtv.pro.ui.adapter.AppListAdapter;

import java.util.List;
import java.util.Map;

public class AppListDialog extends BaseDialog {


    public RecyclerView mRvAppList;
    public LottieAnimationView mLavLoading;
    public TextView mTvEmptyApp;
    public OnDismissListener dismissListener;
    public AppListAdapter adapter;

    public AppListDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_list;
    }

    @Override
    public void initView() {

        // INVISIBLE rather than GONE keeps the empty message's space in the layout until it is
        // needed.
        mTvEmptyApp.setVisibility(View.INVISIBLE);
        // onSuccess in initData uses this adapter, so it must exist before the background task
        // completes.
        adapter = new AppListAdapter(getContext());
        mRvAppList.setAdapter(adapter);
        mRvAppList.setLayoutManager(new LinearLayoutManager(getContext()));


    }

    @Override
    public void initListener() {

    }


    @Override
    public void dismiss() {
        // The listener fires after the base dismissal, and only when one is set.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void initData() {

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<AppInfoBean>>() {
            @Override
            public void onSuccess(List<AppInfoBean> data) {
                // ThreadUtils delivers onSuccess on the main thread, so views can be changed here.
                mLavLoading.cancelAnimation();
                mLavLoading.setVisibility(View.GONE);
                if (data.size() == 0) {
                    mTvEmptyApp.setVisibility(View.VISIBLE);
                } else {
                    adapter.setAppList(data);
                }
            }

            @Override
            public List<AppInfoBean> doInBackground() {

                List<AppInfoBean> appList = AppListUtils.getInstalledApps(getContext().getPackageManager());

                //已选择的app
                Map<String, String> selectedApps = PreferenceStore.getInstance().getVpnApps();

                // With no stored selection, beans keep whatever selection state AppListUtils gave
                // them.
                if (selectedApps != null && selectedApps.size() != 0) {
                    for (AppInfoBean appInfoBean : appList) {
                        // A package counts as selected when its stored app name is non-empty; for
                        // example, a map entry with an empty name leaves that app unchecked.
                        appInfoBean.setSelected(!TextUtils.isEmpty(selectedApps.get(appInfoBean.getPackageName())));
                    }
                }
                return appList;
            }
        });


    }


    public interface OnDismissListener {
        void onDismiss();
    }
}
