/*
 * Connects SettingProxyActivity's views and click handlers to an inflated layout, and later
 * disconnects them. The constructor finds each required view by id and casts it into the target's
 * field. For the three clickable rows it also installs a debouncing listener that calls the
 * matching handler. Those three row views are kept here so unbind can remove their listeners.
 * unbind works once: it clears target first, so a second call throws.
 */
package com.alvonor.booster.androidtv.pro.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonor.booster.androidtv.pro.R;

public class SettingProxyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks that the bindings have been cleared.
   */
  public SettingProxyActivity target;

  /**
   * Held only so unbind can detach the auto-proxy row's click listener.
   */
  public View autoProxyView;

  public View appProxyView;

  public View selectAppView;

  @UiThread
  public SettingProxyActivity_ViewBinding(final SettingProxyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.cl_auto_proxy, "field 'mClAutoProxy' and method 'onAutoProxyClick'");
    target.mClAutoProxy = Utils.castView(view, R.id.cl_auto_proxy, "field 'mClAutoProxy'", ConstraintLayout.class);
    autoProxyView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its re-enable runnable
    // has been posted back. A burst of presses in that window calls onAutoProxyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoProxyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_manual_proxy, "field 'mClManualProxy' and method 'onAppProxyClick'");
    target.mClManualProxy = Utils.castView(view, R.id.cl_manual_proxy, "field 'mClManualProxy'", ConstraintLayout.class);
    appProxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppProxyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_app, "field 'mRlSelectApp' and method 'onSelectAppClick'");
    target.mRlSelectApp = Utils.castView(view, R.id.rl_select_app, "field 'mRlSelectApp'", RelativeLayout.class);
    selectAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAppClick();
      }
    });
    // These views need no click listener, so each is found and cast in one step.
    target.mIvEnableAutoProxy = Utils.findRequiredViewAsType(source, R.id.iv_enable_auto_proxy, "field 'mIvEnableAutoProxy'", ImageView.class);
    target.mIvEnableAppProxy = Utils.findRequiredViewAsType(source, R.id.iv_enable_app_proxy, "field 'mIvEnableAppProxy'", ImageView.class);
    target.mRvOpenVpnApp = Utils.findRequiredViewAsType(source, R.id.rv_open_vpn_app, "field 'mRvOpenVpnApp'", RecyclerView.class);
    target.mTvAutoProxyTitle = Utils.findRequiredViewAsType(source, R.id.tv_auto_proxy_title, "field 'mTvAutoProxyTitle'", TextView.class);
    target.mTvAutoProxyTip = Utils.findRequiredViewAsType(source, R.id.tv_auto_proxy_tip, "field 'mTvAutoProxyTip'", TextView.class);
    target.mTvManualProxyTitle = Utils.findRequiredViewAsType(source, R.id.tv_manual_proxy_title, "field 'mTvManualProxyTitle'", TextView.class);
    target.mTvManualProxyTip = Utils.findRequiredViewAsType(source, R.id.tv_manually_proxy_tip, "field 'mTvManualProxyTip'", TextView.class);
    target.mTvSelectProxyApp = Utils.findRequiredViewAsType(source, R.id.tv_select_proxy_app, "field 'mTvSelectProxyApp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingProxyActivity target = this.target;
    // target is set to null just below, so a repeated unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClAutoProxy = null;
    target.mClManualProxy = null;
    target.mRlSelectApp = null;
    target.mIvEnableAutoProxy = null;
    target.mIvEnableAppProxy = null;
    target.mRvOpenVpnApp = null;
    target.mTvAutoProxyTitle = null;
    target.mTvAutoProxyTip = null;
    target.mTvManualProxyTitle = null;
    target.mTvManualProxyTip = null;
    target.mTvSelectProxyApp = null;

    // Listeners are removed before the references are dropped, so the rows no longer reach the
    // activity through the anonymous listeners.
    autoProxyView.setOnClickListener(null);
    autoProxyView = null;
    appProxyView.setOnClickListener(null);
    appProxyView = null;
    selectAppView.setOnClickListener(null);
    selectAppView = null;
  }
}
