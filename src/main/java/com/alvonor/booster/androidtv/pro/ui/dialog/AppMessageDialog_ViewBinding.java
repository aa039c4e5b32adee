/*
 * Links AppMessageDialog's title, message, confirm and cancel views by ID and routes taps on the
 * confirm and cancel views to onConfirmClick and onCancelClick. The clickable views are also kept
 * in confirmView and cancelView so unbind can remove their listeners; unbind must be called at
 * most once.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.alvonor.booster.androidtv.pro.R;

public class AppMessageDialog_ViewBinding implements Unbinder {
  public AppMessageDialog target;

  public View confirmView;
  public View cancelView;

  @UiThread
  public AppMessageDialog_ViewBinding(final AppMessageDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_app_message, "field 'mTvDesc'", TextView.class);
    // The view is looked up untyped first so the same reference can receive both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_app_confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_app_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener helps keep a fast double press from sending two authorization
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_app_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvConfirm = null;
    target.mTvCancel = null;

    // Removing the listeners stops taps from reaching the dialog after unbinding.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
