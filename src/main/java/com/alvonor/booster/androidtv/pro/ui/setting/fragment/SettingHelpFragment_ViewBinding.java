/*
 * Binds SettingHelpFragment's one QR image view by id and nulls it on unbind. A missing view, or
 * one that is not an ImageView, fails binding, and a second unbind throws.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonor.booster.androidtv.pro.R;

public class SettingHelpFragment_ViewBinding implements Unbinder {
  public SettingHelpFragment target;

  @UiThread
  public SettingHelpFragment_ViewBinding(SettingHelpFragment target, View source) {
    this.target = target;

    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingHelpFragment target = this.target;
    // The first unbind nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrCode = null;
  }
}
