/*
 * Binds the nine view fields of PayVipActivity from an inflated view tree and clears them again on
 * unbind. The constructor writes each view straight into the activity's public fields, so the
 * activity can use those views only after this constructor has run.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.vip.owner;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonor.booster.androidtv.pro.R;

public class PayVipActivity_ViewBinding implements Unbinder {
  public PayVipActivity target;

  @UiThread
  public PayVipActivity_ViewBinding(PayVipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its description string, if an id is
    // missing or the view has another type, so a layout mismatch shows up at bind time rather than
    // as a later null.
    target.mRvPayPrice = Utils.findRequiredViewAsType(source, R.id.rv_pay_price, "field 'mRvPayPrice'", RecyclerView.class);
    target.mPayLavPriceLoading = Utils.findRequiredViewAsType(source, R.id.pay_lav_price_loading, "field 'mPayLavPriceLoading'", LottieAnimationView.class);
    target.mPayPbQrCodeLoading = Utils.findRequiredViewAsType(source, R.id.pay_pb_qr_loading, "field 'mPayPbQrCodeLoading'", ProgressBar.class);
    target.mIvPayPriceQrCode = Utils.findRequiredViewAsType(source, R.id.iv_pay_price_qr, "field 'mIvPayPriceQrCode'", ImageView.class);
    target.mTvPayPriceCountDown = Utils.findRequiredViewAsType(source, R.id.tv_pay_price_countDown, "field 'mTvPayPriceCountDown'", TextView.class);
    target.mTvPayPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_pay_price_total, "field 'mTvPayPriceTotal'", TextView.class);
    target.mTvPayDataEmpty = Utils.findRequiredViewAsType(source, R.id.tv_pay_data_empty, "field 'mTvPayDataEmpty'", TextView.class);
    target.mLlPayQrCodeContainer = Utils.findRequiredViewAsType(source, R.id.ll_pay_qr_code_container, "field 'mLlPayQrCodeContainer'", LinearLayout.class);
    target.mLlPayBottom = Utils.findRequiredViewAsType(source, R.id.ll_pay_bottom, "field 'mLlPayBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayVipActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same nine fields set in the constructor, so the activity no longer holds any of
    // these views.
    target.mRvPayPrice = null;
    target.mPayLavPriceLoading = null;
    target.mPayPbQrCodeLoading = null;
    target.mIvPayPriceQrCode = null;
    target.mTvPayPriceCountDown = null;
    target.mTvPayPriceTotal = null;
    target.mTvPayDataEmpty = null;
    target.mLlPayQrCodeContainer = null;
    target.mLlPayBottom = null;
  }
}
