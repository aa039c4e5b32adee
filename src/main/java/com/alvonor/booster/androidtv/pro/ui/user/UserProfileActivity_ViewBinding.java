/*
 * Fills UserProfileActivity's eight view fields from the layout. It also attaches debounced click
 * listeners to the pay row and the grant text, which call the activity's onPayVipClick and
 * onGrantUserClick. Those two views are kept in fields so unbind can detach their listeners.
 * unbind then nulls every field and throws if it is called again.
 */
package com.alvonor.booster.androidtv.pro.ui.user;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity_ViewBinding implements Unbinder {
    public UserProfileActivity target;

    /**
     * Kept so unbind can remove the listener from the same view.
     */
    public View payVipView;
    public View grantUserView;

    @UiThread
    public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
        this.target = target;

        target.mCivUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'mCivUserPhoto'", CircleImageView.class);
        target.mIvUserVipStatus = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_status, "field 'mIvUserVipStatus'", ImageView.class);
        target.mTvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mTvUserNick'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
        target.mTvUserVipExpire = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_expire, "field 'mTvUserVipExpire'", TextView.class);
        // findRequiredView and castView are used because this one view serves both the field and
        // the click method. The text names both for the error message.
        View view = Utils.findRequiredView(source, R.id.rl_vip_pay, "field 'mRlVipPay' and method 'onPayVipClick'");
        target.mRlVipPay = Utils.castView(view, R.id.rl_vip_pay, "field 'mRlVipPay'", RelativeLayout.class);
        payVipView = view;
        // DebouncingOnClickListener collapses rapid repeat clicks into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayVipClick();
            }
        });
        // The local view variable is reused for the grant text, so the pay view has to be saved in
        // payVipView first.
        view = Utils.findRequiredView(source, R.id.tv_grant_user, "field 'mTvGrantUser' and method 'onGrantUserClick'");
        target.mTvGrantUser = Utils.castView(view, R.id.tv_grant_user, "field 'mTvGrantUser'", TextView.class);
        grantUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGrantUserClick();
            }
        });
        // The QR image view has no listener, so it is bound directly with its type.
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_user_qr_code, "field 'mIvQrCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserProfileActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCivUserPhoto = null;
        target.mIvUserVipStatus = null;
        target.mTvUserNick = null;
        target.mTvUserId = null;
        target.mTvUserVipExpire = null;
        target.mRlVipPay = null;
        target.mTvGrantUser = null;
        target.mIvQrCode = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // activity.
        payVipView.setOnClickListener(null);
        payVipView = null;
        grantUserView.setOnClickListener(null);
        grantUserView = null;
    }
}
