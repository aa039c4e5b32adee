/*
 * Binds AuthCodeFragment's code, message and countdown views from the inflated layout by resource
 * id. Unlike the dialog binding, it installs no listeners, and unbind nulls the fields and throws
 * if called a second time.
 */
package com.alvonor.booster.androidtv.pro.ui.grant.auth;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alvonor.booster.androidtv.pro.R;

public class AuthCodeFragment_ViewBinding implements Unbinder {
  public AuthCodeFragment target;

  @UiThread
  public AuthCodeFragment_ViewBinding(AuthCodeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the fragment's
    // fields are never left null after binding succeeds.
    target.mAuthNoVip = Utils.findRequiredViewAsType(
        source, R.id.auth_no_vip, "field 'mAuthNoVip'", TextView.class);
    target.mAuthRvNum = Utils.findRequiredViewAsType(
        source, R.id.auth_rv_num, "field 'mAuthRvNum'", RecyclerView.class);
    target.mAuthTitle = Utils.findRequiredViewAsType(
        source, R.id.auth_title, "field 'mAuthTitle'", TextView.class);
    target.mTvAuthDesc = Utils.findRequiredViewAsType(
        source, R.id.tv_auth_desc, "field 'mTvAuthDesc'", TextView.class);
    target.mTvAuthTime = Utils.findRequiredViewAsType(
        source, R.id.tv_auth_time, "field 'mTvAuthTime'", TextView.class);
    target.mTvAuthTip = Utils.findRequiredViewAsType(
        source, R.id.tv_auth_tip, "field 'mTvAuthTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind fail instead of clearing the fields of a target
    // that is no longer held.
    this.target = null;

    target.mAuthNoVip = null;
    target.mAuthRvNum = null;
    target.mAuthTitle = null;
    target.mTvAuthDesc = null;
    target.mTvAuthTime = null;
    target.mTvAuthTip = null;
  }
}
