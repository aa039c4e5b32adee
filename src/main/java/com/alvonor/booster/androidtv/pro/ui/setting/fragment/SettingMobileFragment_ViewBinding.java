/*
 * Binds SettingMobileFragment's picture, QR image and description views by id at construction and
 * nulls all three on unbind. A missing or wrongly typed view fails binding, and unbind may run
 * only once.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonor.booster.androidtv.pro.R;

public class SettingMobileFragment_ViewBinding implements Unbinder {
  public SettingMobileFragment target;

  @UiThread
  public SettingMobileFragment_ViewBinding(SettingMobileFragment target, View source) {
    this.target = target;

    target.mIvMobilePic = Utils.findRequiredViewAsType(source, R.id.iv_mobile_pic, "field 'mIvMobilePic'", ImageView.class);
    target.mIvMobileQrCode = Utils.findRequiredViewAsType(source, R.id.iv_mobile_qr_code, "field 'mIvMobileQrCode'", ImageView.class);
    target.mTvMobileDesc = Utils.findRequiredViewAsType(source, R.id.tv_mobile_desc, "field 'mTvMobileDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMobileFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMobilePic = null;
    target.mIvMobileQrCode = null;
    target.mTvMobileDesc = null;
  }
}
