/*
 * Binds SettingActivity's thirteen view fields and wires click handlers for the reboot, proxy mode
 * and update rows, then undoes both on unbind. Each clickable row is found once with
 * findRequiredView and cast separately, because the same view serves both as a field and as the
 * click source. Those three views are kept in rebootView, proxyView and updateView so that unbind
 * can remove their listeners. Each listener forwards to one public handler on the activity.
 */
package com.alvonor.booster.androidtv.pro.ui.setting;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.alvonor.booster.androidtv.pro.R;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  /**
   * Held only so unbind can clear the click listeners set in the constructor.
   */
  public View rebootView;
  public View proxyView;
  public View updateView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.rl_reboot, "field 'mRlReboot' and method 'onRebootClick'");
    target.mRlReboot = Utils.castView(view, R.id.rl_reboot, "field 'mRlReboot'", RelativeLayout.class);
    rebootView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double press does not toggle the reboot setting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRebootClick();
      }
    });
    target.mIvRebootEnable = Utils.findRequiredViewAsType(source, R.id.iv_reboot_enable, "field 'mIvRebootEnable'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_proxy_model, "field 'mRlProxyModel' and method 'onProxyModelClick'");
    target.mRlProxyModel = Utils.castView(view, R.id.rl_proxy_model, "field 'mRlProxyModel'", RelativeLayout.class);
    proxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProxyModelClick();
      }
    });
    target.mTvCurProxyModel = Utils.findRequiredViewAsType(source, R.id.tv_proxy_model_cur_model, "field 'mTvCurProxyModel'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'mRlUpdate' and method 'onUpdateClick'");
    target.mRlUpdate = Utils.castView(view, R.id.rl_update, "field 'mRlUpdate'", RelativeLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    target.mIvUpdateTip = Utils.findRequiredViewAsType(source, R.id.iv_update_tip, "field 'mIvUpdateTip'", ImageView.class);
    target.mTvHelpTitle = Utils.findRequiredViewAsType(source, R.id.tv_help_title, "field 'mTvHelpTitle'", TextView.class);
    target.mTvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'mTvAboutTitle'", TextView.class);
    target.mTvRebootTitle = Utils.findRequiredViewAsType(source, R.id.tv_reboot_title, "field 'mTvRebootTitle'", TextView.class);
    target.mTvProxyTitle = Utils.findRequiredViewAsType(source, R.id.tv_proxy_title, "field 'mTvProxyTitle'", TextView.class);
    target.mTvUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_title, "field 'mTvUpdateTitle'", TextView.class);
    target.mIvUpdateRight = Utils.findRequiredViewAsType(source, R.id.iv_update_right, "field 'mIvUpdateRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlReboot = null;
    target.mIvRebootEnable = null;
    target.mRlProxyModel = null;
    target.mTvCurProxyModel = null;
    target.mTvMobile = null;
    target.mRlUpdate = null;
    target.mIvUpdateTip = null;
    target.mTvHelpTitle = null;
    target.mTvAboutTitle = null;
    target.mTvRebootTitle = null;
    target.mTvProxyTitle = null;
    target.mTvUpdateTitle = null;
    target.mIvUpdateRight = null;

    // Each anonymous listener holds the final target, so removing the listeners keeps the views
    // from keeping the activity reachable after unbind.
    rebootView.setOnClickListener(null);
    rebootView = null;
    proxyView.setOnClickListener(null);
    proxyView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
