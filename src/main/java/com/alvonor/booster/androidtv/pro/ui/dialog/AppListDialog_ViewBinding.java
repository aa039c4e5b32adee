/*
 * Connects AppListDialog's list, loading animation and empty-text fields to their views in the
 * layout, and clears them again on unbind.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonor.booster.androidtv.pro.R;

public class AppListDialog_ViewBinding implements Unbinder {
  public AppListDialog target;

  @UiThread
  public AppListDialog_ViewBinding(AppListDialog target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, naming the field in
    // the message.
    target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'mRvAppList'", RecyclerView.class);
    target.mLavLoading = Utils.findRequiredViewAsType(source, R.id.lav_loading_app, "field 'mLavLoading'", LottieAnimationView.class);
    target.mTvEmptyApp = Utils.findRequiredViewAsType(source, R.id.tv_empty_app, "field 'mTvEmptyApp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListDialog target = this.target;
    // A second unbind fails because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to its views.
    target.mRvAppList = null;
    target.mLavLoading = null;
    target.mTvEmptyApp = null;
  }
}
