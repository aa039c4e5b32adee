/*
 * Popup base built on BasePopupWindow. The content is inflated from the subclass layout; once the
 * view exists, the base binds it, sends a page report and runs the init hooks. Views are unbound
 * on destroy.
 */
package com.alvonor.booster.androidtv.pro.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.base.LifecycleCallbacks;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callenia.lib.bp.DataReporter;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup base. Content comes from the getLayoutId() layout. onViewCreated binds views, sends one page
 * report, then runs the init steps.
 */
public abstract class BaseDialog extends BasePopupWindow implements LifecycleCallbacks {
    public Unbinder unbinder;

    public String simpleName;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {

        // createPopupById inflates the layout returned by the subclass's getLayoutId.
        return createPopupById(getLayoutId());
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        simpleName = getClass().getSimpleName();
        // One report per onViewCreated call, with an empty source and the current time in
        // milliseconds as its only timestamp.
        DataReporter.push("MTV_PAGE",
                simpleName,
                "",
                String.valueOf(System.currentTimeMillis()));
        initView();
        initData();
        initListener();
    }

}
