/*
 * Fills MainActivity's view fields from a root view and attaches click handlers to four
 * containers, and unbind reverses both. The constructor looks up each view by resource id with
 * Butter Knife's Utils, which cast it to the field's type. For the four clickable containers, the
 * same View object is stored in the activity field and in a field of this class, and is given a
 * DebouncingOnClickListener that calls a method on the activity. The constructor is marked
 * @UiThread. unbind nulls every activity view field and removes the four listeners, and a second
 * unbind call throws.
 */
package com.alvonor.booster.androidtv.pro.ui.home;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonor.booster.androidtv.pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to the bound activity by the constructor; unbind sets it to null, and a null value is how
   * a repeated unbind is detected.
   */
  public MainActivity target;

  /**
   * The same View as target.mLlConnectContainer, kept here so unbind can remove its click listener
   * after the activity field has been nulled.
   */
  public View connectContainerView;

  public View payContainerView;

  public View settingContainerView;

  public View userInfoView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable container, so the one View instance is cast into the field,
    // remembered for unbind and given the listener.
    View view;
    target.mCivUserPhoto = Utils.findRequiredViewAsType(source, R.id.main_civ_user_photo, "field 'mCivUserPhoto'", CircleImageView.class);
    target.mTvUserNick = Utils.findRequiredViewAsType(source, R.id.main_tv_user_nick, "field 'mTvUserNick'", TextView.class);
    target.mTvUserVipExpire = Utils.findRequiredViewAsType(source, R.id.main_tv_user_vip_expire, "field 'mTvUserVipExpire'", TextView.class);
    target.mVfInform = Utils.findRequiredViewAsType(source, R.id.main_vf_inform, "field 'mVfInform'", ViewFlipper.class);
    target.mIvNetworkStatus = Utils.findRequiredViewAsType(source, R.id.main_iv_net_status, "field 'mIvNetworkStatus'", ImageView.class);
    target.mTvCurTime = Utils.findRequiredViewAsType(source, R.id.main_tv_cur_time, "field 'mTvCurTime'", TextView.class);
    // Found untyped first, because the raw View is needed for the listener and the unbind field as
    // well as for the cast.
    view = Utils.findRequiredView(source, R.id.main_ll_connect_container, "field 'mLlConnectContainer' and method 'onConnectClick'");
    target.mLlConnectContainer = Utils.castView(view, R.id.main_ll_connect_container, "field 'mLlConnectContainer'", LinearLayout.class);
    connectContainerView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so a quick double press
    // reaches onConnectClick once. The anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClick();
      }
    });
    target.mIvConnectStatus = Utils.findRequiredViewAsType(source, R.id.main_iv_connect_status, "field 'mIvConnectStatus'", ImageView.class);
    target.mIvUserVipStatus = Utils.findRequiredViewAsType(source, R.id.main_iv_user_vip_status, "field 'mIvUserVipStatus'", ImageView.class);
    target.mTvConnectStatus = Utils.findRequiredViewAsType(source, R.id.main_tv_connect_status, "field 'mTvConnectStatus'", TextView.class);
    target.mTvProxyModel = Utils.findRequiredViewAsType(source, R.id.main_tv_proxy_model, "field 'mTvProxyModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_ll_pay_container, "field 'mLlPayContainer' and method 'onPayVipClick'");
    target.mLlPayContainer = Utils.castView(view, R.id.main_ll_pay_container, "field 'mLlPayContainer'", LinearLayout.class);
    payContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayVipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_ll_setting_container, "field 'mLlSettingContainer' and method 'onSettingClick'");
    target.mLlSettingContainer = Utils.castView(view, R.id.main_ll_setting_container, "field 'mLlSettingContainer'", LinearLayout.class);
    settingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_cl_user_info, "field 'mClUserInfo' and method 'onUserInfoClick'");
    target.mClUserInfo = Utils.castView(view, R.id.main_cl_user_info, "field 'mClUserInfo'", ConstraintLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClick();
      }
    });
    target.mTvVipTitle = Utils.findRequiredViewAsType(source, R.id.main_tv_vip_title, "field 'mTvVipTitle'", TextView.class);
    target.mTvSettingTitle = Utils.findRequiredViewAsType(source, R.id.main_tv_setting_title, "field 'mTvSettingTitle'", TextView.class);
    target.mLavConnectWave = Utils.findRequiredViewAsType(source, R.id.main_lav_connect_wave, "field 'mLavConnectWave'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and then clearing the field makes a second call hit the null check and
    // throw IllegalStateException, instead of nulling the fields twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivUserPhoto = null;
    target.mTvUserNick = null;
    target.mTvUserVipExpire = null;
    target.mVfInform = null;
    target.mIvNetworkStatus = null;
    target.mTvCurTime = null;
    target.mLlConnectContainer = null;
    target.mIvConnectStatus = null;
    target.mIvUserVipStatus = null;
    target.mTvConnectStatus = null;
    target.mTvProxyModel = null;
    target.mLlPayContainer = null;
    target.mLlSettingContainer = null;
    target.mClUserInfo = null;
    target.mTvVipTitle = null;
    target.mTvSettingTitle = null;
    target.mLavConnectWave = null;

    // The anonymous listeners hold a reference to the activity, so removing them stops the
    // container views from keeping it reachable after unbind.
    connectContainerView.setOnClickListener(null);
    connectContainerView = null;
    payContainerView.setOnClickListener(null);
    payContainerView = null;
    settingContainerView.setOnClickListener(null);
    settingContainerView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
