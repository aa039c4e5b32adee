/*
 * Binds SettingAboutFragment's three views into its fields from the inflated layout and nulls them
 * on unbind. The ids are written as raw numbers instead of R constants, so they must match the
 * layout's ids. A missing or wrongly typed view fails when binding runs.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingAboutFragment_ViewBinding implements Unbinder {
  public SettingAboutFragment target;

  @UiThread
  public SettingAboutFragment_ViewBinding(SettingAboutFragment target, View source) {
    this.target = target;

    target.mIvQrCode = Utils.findRequiredViewAsType(source, 2131296267, "field 'mIvQrCode'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, 2131296269, "field 'mTvDesc'", TextView.class);
    target.mTvContract = Utils.findRequiredViewAsType(source, 2131296268, "field 'mTvContract'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAboutFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrCode = null;
    target.mTvDesc = null;
    target.mTvContract = null;
  }
}
