package com.alvonor.booster.androidtv.pro.ui.dialog;

import a.c.b_2;
import a.c.c_2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.alvonor.booster.androidtv.pro.R;

/**
 * Binds the title, the message and both buttons, and routes the button clicks to onConfirmClick
 * and onCancelClick.
 */
public class AppMessageDialog_ViewBinding implements Unbinder {
  public AppMessageDialog target;

  public View confirmView;
  public View cancelView;

  @UiThread
  public AppMessageDialog_ViewBinding(final AppMessageDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = c_2.b(source, R.id.tv_app_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = c_2.b(source, R.id.tv_app_message, "field 'mTvDesc'", TextView.class);
    // The view is kept in a field so unbind can detach its click listener.
    view = c_2.a(source, R.id.tv_app_confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
    target.mTvConfirm = c_2.a(view, R.id.tv_app_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onConfirmClick();
      }
    });
    view = c_2.a(source, R.id.tv_app_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = c_2.a(view, R.id.tv_app_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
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

    // Clearing the listeners drops their reference to the dialog once unbind has run.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
