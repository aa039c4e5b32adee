/*
 * Assigns DbeiPayVipActivity's list, loading animation, empty-data text and bottom bar from a root
 * view by resource id. unbind sets those four fields back to null. Unlike the main screen's
 * binding, it attaches no click listeners, because price clicks come through the adapter.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonor.booster.androidtv.pro.R;

public class DbeiPayVipActivity_ViewBinding implements Unbinder {
  public DbeiPayVipActivity target;

  @UiThread
  public DbeiPayVipActivity_ViewBinding(DbeiPayVipActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another type in the layout
    // fails during construction, with the quoted field name in the error.
    target.mRvPayPrice = Utils.findRequiredViewAsType(source, R.id.dbei_pay_rv, "field 'mRvPayPrice'", RecyclerView.class);
    target.mPayLavPriceLoading = Utils.findRequiredViewAsType(source, R.id.dbei_pay_lav_loading, "field 'mPayLavPriceLoading'", LottieAnimationView.class);
    target.mTvPayDataEmpty = Utils.findRequiredViewAsType(source, R.id.dbei_pay_tv_data_empty, "field 'mTvPayDataEmpty'", TextView.class);
    target.mLlPayBottom = Utils.findRequiredViewAsType(source, R.id.dbei_pay_ll_bottom, "field 'mLlPayBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DbeiPayVipActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPayPrice = null;
    target.mPayLavPriceLoading = null;
    target.mTvPayDataEmpty = null;
    target.mLlPayBottom = null;
  }
}
