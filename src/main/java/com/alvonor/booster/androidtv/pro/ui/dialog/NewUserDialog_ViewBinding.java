/*
 * Binds NewUserDialog's content and confirm views by ID and forwards confirm taps to
 * onConfirmClick; unbind clears the fields and the confirm listener.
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

public class NewUserDialog_ViewBinding implements Unbinder {
  public NewUserDialog target;

  public View confirmView;

  @UiThread
  public NewUserDialog_ViewBinding(final NewUserDialog target, View source) {
    this.target = target;

    View view;
    target.mNewUserTvContent = Utils.findRequiredViewAsType(source, R.id.tv_new_user_content, "field 'mNewUserTvContent'", TextView.class);
    // The confirm view is fetched untyped, then cast, so the same reference is stored as the field
    // and in confirmView for later cleanup.
    view = Utils.findRequiredView(source, R.id.tv_new_user_confirm, "field 'mNewUserTvConfirm' and method 'onConfirmClick'");
    target.mNewUserTvConfirm = Utils.castView(view, R.id.tv_new_user_confirm, "field 'mNewUserTvConfirm'", TextView.class);
    confirmView = view;
    // Debouncing reduces repeated onConfirmClick calls from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserDialog target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewUserTvContent = null;
    target.mNewUserTvConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
