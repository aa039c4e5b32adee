/*
 * Shows the stored user's profile together with a QR code. initData draws the profile from
 * PreferenceStore and asks the presenter for the QR code. showQrCode turns its value into a bitmap
 * or a fallback image. An event with code 10001 makes the presenter fetch the user again, and
 * showUserInfo saves the result and redraws. Click handlers wired by
 * UserProfileActivity_ViewBinding open the VIP payment screen or GrantUserActivity.
 */
package com.alvonor.booster.androidtv.pro.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.PreferenceStore;
import app.eventbus.EventMessage;
import app.user.qr.UserQrPresenter;
import app.user.qr.UserQrView;
import pay.vip.PayVipIntents;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.callenia.lib.bp.DataReporter;
import com.qrcode.lib.util.QrCodeUtils;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.grant.main.GrantUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.alvonor.booster.androidtv.pro.R;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends BaseActivity<UserQrPresenter> implements UserQrView {

    /**
     * These fields are assigned by UserProfileActivity_ViewBinding before initView and initData
     * use them.
     */
    public ImageView mIvQrCode;
    public CircleImageView mCivUserPhoto;
    public ImageView mIvUserVipStatus;
    public TextView mTvUserNick;
    public TextView mTvUserId;
    public TextView mTvUserVipExpire;
    public TextView mTvGrantUser;
    public RelativeLayout mRlVipPay;

    @Override
    public int getLayoutId() {
        return 2131492900;
    }

    @Override
    public UserQrPresenter createPresenter() {
        return new UserQrPresenter();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        // Saves the user before redrawing, because refreshUserInfo reads only from the store.
        PreferenceStore.getInstance().setUserInfo(userInfo);
        refreshUserInfo();
    }

    @Override
    public void showUserInfoError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showQrCode(QrCodeBean qrBean) {
        String content = qrBean.getValue();
        if (!TextUtils.isEmpty(content)) {
            // 230 is passed as the requested QR size.
            Bitmap bitmap = QrCodeUtils.createQrCode(content, 230);
            // A null bitmap gets the same fallback image as empty content.
            if (bitmap != null) {
                mIvQrCode.setImageBitmap(bitmap);
            } else {
                mIvQrCode.setImageResource(2131165352);
            }
        } else {
            mIvQrCode.setImageResource(2131165352);
        }

    }

    @Override
    public void showQrError(String message) {
        // Only logs, so the QR view keeps whatever it showed before.
        LogUtils.e("二维码获取失败：" + message);
    }

    @Override
    public void initData() {
        // Cached data is shown at once, and the QR request follows.
        refreshUserInfo();
        presenter.fetchQrCode(this);
    }

    /**
     * 刷新用户数据
     */
    public final void refreshUserInfo() {

        UserInfoBean userInfoBean = PreferenceStore.getInstance().getUserInfo();
        // With no stored user, a toast is shown and every profile view stays as the layout defines
        // it.
        if (null == userInfoBean) {
            ToastUtils.showShort(getString(2131755065));
            return;
        }
        // Any non-zero isvip picks the first icon, for example 1 or 2.
        mIvUserVipStatus.setImageResource(0 != userInfoBean.getIsvip() ? 2131165373 : 2131165340);
        mTvUserNick.setText(TextUtils.isEmpty(userInfoBean.getNickName()) ?
                getString(R.string.app_name) : userInfoBean.getNickName());
        // The uid is inserted into a string resource used as a format pattern.
        mTvUserId.setText(String.format(getString(2131755159), userInfoBean.getUid()));

        // The formatted date is shown only when isvip is exactly 1 and the expiry is non-empty.
        // isvip 0 or 2, or an empty expiry, shows the fixed text.
        if (TextUtils.isEmpty(userInfoBean.getVipExpire()) || 1 != userInfoBean.getIsvip()) {
            mTvUserVipExpire.setText("VIP已过期");

        } else {
            mTvUserVipExpire.setText(String.format(getString(2131755132), userInfoBean.getVipExpire()));

        }
        String photo = userInfoBean.getAvatar();
        if (!TextUtils.isEmpty(photo)) {
            // Cross-fade lets the placeholder blend into the loaded avatar.
            DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
            // The placeholder is the same image used when there is no avatar URL.
            Glide.with(this).load(photo).transition(DrawableTransitionOptions.withCrossFade(options)).placeholder(2131165309).into(mCivUserPhoto);
        } else {
            mCivUserPhoto.setImageResource(2131165309);
        }
    }


    /**
     * Called from the debounced listener set in UserProfileActivity_ViewBinding.
     */
    public void onGrantUserClick() {
        Intent intent = new Intent(this, GrantUserActivity.class);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void initView() {
        // The pay row holds focus when the screen opens.
        mRlVipPay.requestFocus();
    }

    public void onPayVipClick() {
        // Pushes a click event with code 301 before the payment screen opens.
        DataReporter.push("MTV_CLICK", "301", "", simpleName);
        Intent intent = PayVipIntents.createIntent(this);
        // Tells the payment screen that the caller was "UserProfileActivity".
        intent.putExtra("INTENT_TO_FROM", UserProfileActivity.class.getSimpleName());
        ActivityUtils.startActivity(intent);
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this screen into the event bus that onReceiveMessage depends on.
        return true;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(EventMessage msg) {
        switch (msg.getCode()) {
            // Only code 10001 is handled, and every other code is ignored.
            case 10001:
                LogUtils.i("收到更新用户信息的通知");
                presenter.fetchUserInfo(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
