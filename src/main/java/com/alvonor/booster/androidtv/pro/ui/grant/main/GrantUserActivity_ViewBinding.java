/*
 * Binds GrantUserActivity's tab layouts, labels and icons by id, and routes clicks on the
 * local-login tab to onLocalLoginClick. The fields it assigns are the ones initListener and
 * onFocusChange dereference, so they stay null until this constructor has run. unbind clears them
 * and detaches the click listener, and it may be called only once.
 */
package com.alvonor.booster.androidtv.pro.ui.grant.main;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.alvonor.booster.androidtv.pro.R;

public class GrantUserActivity_ViewBinding implements Unbinder {
    public GrantUserActivity target;
    public View clickView;

    @UiThread
    public GrantUserActivity_ViewBinding(GrantUserActivity target, View source) {
        this.target = target;
        // The findRequired helpers throw if the id is missing from source or the view has another
        // type. Each string names the field for that error message.
        target.mLlCodeLogin = Utils.findRequiredViewAsType(source, R.id.ll_code_login, "field 'mLlCodeLogin'", LinearLayout.class);
        View clickView1 = Utils.findRequiredView(source, R.id.ll_local_login, "field 'mLlLocalLogin' and method 'onLocalLoginClick'");
        target.mLlLocalLogin = Utils.castView(clickView1, R.id.ll_local_login, "field 'mLlLocalLogin'", LinearLayout.class);
        // Kept so unbind can remove the listener later.
        clickView = clickView1;
        // The debouncing listener ignores repeated clicks in quick succession, so one press starts
        // one login request.
        clickView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocalLoginClick();
            }
        });
        target.mLlAuthOther = Utils.findRequiredViewAsType(source, R.id.ll_auth_other, "field 'mLlAuthOther'", LinearLayout.class);
        target.mTvCodeLogin = Utils.findRequiredViewAsType(source, R.id.tv_code_login, "field 'mTvCodeLogin'", TextView.class);
        target.mTvLocalLogin = Utils.findRequiredViewAsType(source, R.id.tv_local_login, "field 'mTvLocalLogin'", TextView.class);
        target.mTvAuthOther = Utils.findRequiredViewAsType(source, R.id.tv_auth_other, "field 'mTvAuthOther'", TextView.class);
        target.mIvCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_code_icon, "field 'mIvCodeIcon'", ImageView.class);
        target.mIvPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'mIvPhoneIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrantUserActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLlCodeLogin = null;
        target.mLlLocalLogin = null;
        target.mLlAuthOther = null;
        target.mTvCodeLogin = null;
        target.mTvLocalLogin = null;
        target.mTvAuthOther = null;
        target.mIvCodeIcon = null;
        target.mIvPhoneIcon = null;

        // Removes the listener so the view no longer holds a reference that reaches the activity
        // through the anonymous class.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
