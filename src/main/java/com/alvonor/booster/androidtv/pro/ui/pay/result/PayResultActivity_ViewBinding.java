/*
 * Fills PayResultActivity's four text view fields from a root view by resource id, and unbind sets
 * them back to null. A second unbind call throws.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.result;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.alvonor.booster.androidtv.pro.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  public PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed as TextView, so a missing id or a different view type in
    // the layout fails here, with the quoted field name in the error.
    target.mTvUserNick = Utils.findRequiredViewAsType(source, R.id.pay_status_tv_user_nick, "field 'mTvUserNick'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.pay_status_tv_user_id, "field 'mTvUserId'", TextView.class);
    target.mTvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.pay_status_tv_order_create_time, "field 'mTvOrderCreateTime'", TextView.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.pay_status_tv_order_id, "field 'mTvOrderId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // Clearing this.target after the check makes any later unbind call throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserNick = null;
    target.mTvUserId = null;
    target.mTvOrderCreateTime = null;
    target.mTvOrderId = null;
  }
}
