/*
 * Binds SettingUpdateFragment's version text, status image and description views by id, and nulls
 * them on unbind. The fields must be bound before initData writes to them. A missing or wrongly
 * typed view fails at bind time, and a second unbind throws.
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

public class SettingUpdateFragment_ViewBinding implements Unbinder {
  public SettingUpdateFragment target;

  @UiThread
  public SettingUpdateFragment_ViewBinding(SettingUpdateFragment target, View source) {
    this.target = target;

    target.mTvUpdateCurVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_cur_version, "field 'mTvUpdateCurVersion'", TextView.class);
    target.mIvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.iv_update_status, "field 'mIvUpdateStatus'", ImageView.class);
    target.mTvUpdateDesc = Utils.findRequiredViewAsType(source, R.id.tv_update_desc, "field 'mTvUpdateDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingUpdateFragment target = this.target;
    // The first unbind nulls target, so a repeat call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpdateCurVersion = null;
    target.mIvUpdateStatus = null;
    target.mTvUpdateDesc = null;
  }
}
