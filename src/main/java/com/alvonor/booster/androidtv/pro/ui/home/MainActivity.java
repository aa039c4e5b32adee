/*
 * Runs the TV home screen, which shows the user's profile and VIP state, a connect button that
 * starts or stops the VPN, a clock, rotating notices and the network type. initData registers the
 * clock receiver and the VPN event receiver, shows the stored user, and asks the presenter for
 * update, patch, notice and crash-report work. The presenter's answers come back through the
 * AppInfoView callbacks (showUpdate, showUserInfo, showHotFix and the others). The fields
 * userInfo, updateInfo and patchVersion, together with the static VpnConst.isVpning flag, decide
 * what the connect button shows and what a click does. A click goes through onConnectClick to
 * VpnManager.prepareVpn and then onActivityResult, and broadcasts from the VPN module then move
 * the button between its connecting, connected and disconnected looks. onDestroy unregisters the
 * receivers that initData registered, so initData must have run before the activity is destroyed.
 */
package com.alvonor.booster.androidtv.pro.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.NetworkUtils;
import com.callenia.lib.bp.DataReporter;
import app.vpn.VpnManager;
import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.constant.VpnConst;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import app.eventbus.EventMessage;
import app.startup.SessionManager;
import app.data.PreferenceStore;
import com.alvonor.booster.androidtv.pro.ui.setting.SettingActivity;
import com.alvonor.booster.androidtv.pro.ui.user.UserProfileActivity;
import app.ui.dialog.DialogManager;
import app.info.api.AppInfoPresenter;
import app.info.api.AppInfoView;
import pay.vip.PayVipIntents;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alvonor.booster.androidtv.pro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity<AppInfoPresenter> implements AppInfoView,
        NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * Registers this activity for network changes, which onDestroy undoes. Each focus listener
     * then picks one of two colours, or one of two icons, from hasFocus, so the item under the
     * remote's focus is highlighted.
     */
    @Override
    public void initListener() {
        // 注册网络监听
        NetworkUtils.registerNetworkStatusChangedListener(this);
        // 设置连接获取焦点监听
        mLlConnectContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The wave shows only while the connect container has focus; losing focus just
                // hides the view, and the next gain of focus reloads and restarts it.
                showConnectWave(hasFocus);
            }
        });
        // 设置用户信息获取焦点监听
        mClUserInfo.setOnFocusChangeListener((view, hasFocus) -> mTvUserNick.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034226)));
        // 设置开通VIP会员项获取焦点监听
        mLlPayContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mTvVipTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034226));
                Drawable drawable = ResourceUtils.getDrawable(hasFocus ? 2131165343 : 2131165344);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds must
                // be set first; here they are sized to the drawable's minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvVipTitle.setCompoundDrawables(drawable, null, null, null); //带图标显示
            }
        });
        // 设置更多项获取焦点监听
        mLlSettingContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mTvSettingTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034226));
                // Same highlight pattern as the VIP item, with its own pair of icons for the
                // focused and unfocused states.
                Drawable drawable = ResourceUtils.getDrawable(hasFocus ? 2131165341 : 2131165342);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSettingTitle.setCompoundDrawables(drawable, null, null, null); //带图标显示
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131492894;
    }

    @Override
    public AppInfoPresenter createPresenter() {
        return new AppInfoPresenter();
    }

    @Override
    public void initView() {
        // Hides the navigation bar so the home screen fills the TV display.
        BarUtils.setNavBarVisibility(this, false);
        // The connect container starts with focus, and the wave is started directly to match that
        // focused state.
        mLlConnectContainer.requestFocus();
        showConnectWave(true);
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this activity into event bus delivery, which onReceiveMessage
        // depends on.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing the activity, so onDestroy,
        // which stops the VPN and unregisters the receivers, does not run on Back.
        moveTaskToBack(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both dialogs are opened from presenter callbacks (showUpdate and showAppMessage) and are
        // closed whenever the screen leaves the foreground.
        DialogManager.getInstance().dismissUpdateDialog();
        DialogManager.getInstance().dismissNewUserDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The proxy mode label is read again on every resume, so a change saved while another
        // screen was in front shows up here.
        boolean isAppVpn = PreferenceStore.getInstance().isAppVpn();
        mTvProxyModel.setText(getString(isAppVpn ? 2131755119 : 2131755120));

        // Brings the connect button back in line with the current userInfo and the isVpning flag.
        updateConnectUi();
    }

    /**
     * 点击"开通VIP"
     */
    public void onPayVipClick() {
        // 跳转到获取VIP页面
        DataReporter.push("MTV_CLICK", "103", "", simpleName);
        // Reports the click and then opens the same VIP page that onConnectClick opens for non-VIP
        // users.
        openVipPage();
    }

    /**
     * 点击"设置"
     */
    public void onSettingClick() {
        DataReporter.push("MTV_CLICK", "104", "", simpleName);
        Intent intent = new Intent(this, SettingActivity.class);
        // 传递更新数据
        intent.putExtra("KEY_MAIN_TO_SETTING", updateInfo);
        intent.putExtra("INTENT_TO_FROM", MainActivity.class.getSimpleName());
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each registration is undone with the mechanism that made it: the time receiver through
        // the activity context, and the VPN receiver through LocalBroadcastManager.
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        unregisterReceiver(timeTickReceiver);
        // The VPN is stopped when this activity is destroyed, so the tunnel does not outlive the
        // home screen.
        stopVpn();
        LocalBroadcastManager.getInstance(MainActivity.this)
                .unregisterReceiver(vpnEventReceiver);
    }

    /**
     * 点击用户信息区域
     */
    public void onUserInfoClick() {
        DataReporter.push("MTV_CLICK", "102", "", simpleName);
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("INTENT_TO_FROM", MainActivity.class.getSimpleName());
        ActivityUtils.startActivity(intent);
    }

    /**
     * 点击"中心按钮"
     */
    public void onConnectClick() {
        // The guards run in order: network, then a loaded user, then VIP status. A missing user
        // returns without any message.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(2131755137);
            return;
        }

        if (this.userInfo == null) {
            return;
        }

        // 用户未开通会员时，跳转开通页面
        if (this.userInfo.getIsvip() == 0) {
            // A user with isvip 0 is sent to the VIP page instead of connecting.
            openVipPage();
            return;
        }

        // The shared isVpning flag decides whether this click starts the VPN or stops it.
        if (!VpnConst.isVpning) {
            // 上报开启点击
            DataReporter.push("MTV_CLICK", "101", "1", simpleName);

            // 刷新VPN代理模式
            boolean isAppVpn = PreferenceStore.getInstance().isAppVpn();
            // In per-app mode the stored package-to-name map becomes the VPN's app list. An empty
            // or null map stops here, before any VPN state is changed.
            if (isAppVpn) {
                Map<String, String> data = PreferenceStore.getInstance().getVpnApps();
                if (data == null || data.size() == 0) {
                    // 本地没有数据，无法进行单独代理
                    ToastUtils.showShort(2131755128);
                    return;
                } else {
                    // 设为单独代理
                    VpnConst.isAppVpn = true;
                    // Every stored entry is marked selected. For example, the map {"a.b": "B"}
                    // yields one bean with package "a.b", name "B" and selected set to true.
                    List<AppInfoBean> sAppList = new ArrayList<>();
                    for (Map.Entry<String, String> item : data.entrySet()) {
                        AppInfoBean appBean = new AppInfoBean();
                        appBean.setPackageName(item.getKey());
                        appBean.setAppName(item.getValue());
                        appBean.setSelected(true);
                        sAppList.add(appBean);
                    }
                    VpnConst.sAppList = sAppList;
                }
            } else {
                // 设为全局代理
                VpnConst.isAppVpn = false;
            }

            // The button shows its connecting spinner before prepareVpn is called; the connected
            // look comes later, from a type 4 event in vpnEventReceiver.
            LogUtils.i("VPN开启中... 是否应用代理：" + isAppVpn);
            // 更新按钮状态
            updateConnectButton(true);

            // 进行VPN检测
            VpnManager.prepareVpn(this);

        } else {
            // Stopping also shows the spinner, this time with the disconnecting text; a type 5
            // event or another call to showDisconnected replaces it.
            LogUtils.w("代理当前运行中，已停止...");
            // 上报关闭点击
            DataReporter.push("MTV_CLICK", "101", "3", simpleName);

            // 更新按钮状态
            updateConnectButton(false);

            // 停止VPN服务
            stopVpn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // prepareVpn is called again only for the VPN request code with RESULT_OK. Any other
        // request code or result resets the button to disconnected.
        if (requestCode == VpnConst.VPN_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // 准备VPN服务
            VpnManager.prepareVpn(this);
        } else {
            // 恢复断开状态
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(EventMessage messageEvent) {
        // Code 10001 reloads the user through the presenter, and the result arrives in
        // showUserInfo. Code 20001 resets the button only while the flag still says the VPN is
        // running.
        switch (messageEvent.getCode()) {
            case 10001:
                // 更新用户信息通知
                LogUtils.i("收到更新用户信息的通知");
                presenter.loadUserInfo(this);
                break;
            case 20001:
                LogUtils.i("收到VPN停止的通知");
                if (VpnConst.isVpning) {
                    updateConnectButton(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止VPN服务
     */
    public void stopVpn() {
        // Stopping is handed to VpnManager, and the screen is not updated here; each caller
        // updates the button itself.
        VpnManager.broadcastVpnState(this);
    }

    // ############################ 私有方法 ############################ //

    //  更新用户信息
    public final void refreshUserInfo() {
        // Reads the stored user. When none is stored, the userInfo field keeps its previous value
        // and nothing on screen changes apart from a toast.
        UserInfoBean userInfo = PreferenceStore.getInstance().getUserInfo();

        if (userInfo == null) {
            // 获取失败时，Toast提示
            ToastUtils.showShort(getString(2131755065));
            return;
        } else {
            // 保存用户信息
            MainActivity.this.userInfo = userInfo;
        }

        // 会员状态图标
        mIvUserVipStatus.setImageResource((userInfo.getIsvip() == 0) ? 2131165340 : 2131165373);
        // An empty nickname falls back to the app name.
        mTvUserNick.setText(!TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getNickName() : getString(R.string.app_name));

        // 会员到期时间
        if (!TextUtils.isEmpty(userInfo.getVipExpire()) && userInfo.getIsvip() == 1) {
            // The expiry date is shown only when isvip is exactly 1 and a date is present; every
            // other case shows the fixed expired text.
            mTvUserVipExpire.setText(String.format(getString(2131755132), userInfo.getVipExpire()));
        } else {
            mTvUserVipExpire.setText("VIP已过期");
        }

        // 解析用户头像
        String img_path = userInfo.getAvatar();
        if (!TextUtils.isEmpty(img_path)) {
            // With cross-fade enabled, the placeholder fades out while the loaded avatar fades in,
            // instead of staying underneath it.
            DrawableCrossFadeFactory.Builder factoryBuilder = new DrawableCrossFadeFactory.Builder();
            factoryBuilder.setCrossFadeEnabled(true);
            DrawableCrossFadeFactory factory = factoryBuilder.build();
            RequestBuilder<Drawable> request = Glide.with(this).load(img_path);
            request.transition(DrawableTransitionOptions.withCrossFade(factory));
            request.placeholder(2131165309).into(mCivUserPhoto);
        } else {
            // With no avatar path, the placeholder image is set directly and Glide is not used.
            mCivUserPhoto.setImageResource(2131165309);
        }
    }

    public final void openVipPage() {
        // The caller's name is passed along as the INTENT_TO_FROM extra, as the other navigation
        // methods do.
        Intent intent = PayVipIntents.createIntent(MainActivity.this);
        intent.putExtra("INTENT_TO_FROM", MainActivity.class.getSimpleName());
        ActivityUtils.startActivity(intent);
    }

    // 显示当前连接中
    public final void showConnected() {
        // 更新按钮状态
        mIvConnectStatus.setAnimation(null);
        // setAnimation(null) on the line above detaches the spinner animation started by
        // updateConnectButton before the connected icon is shown.
        mIvConnectStatus.setImageResource(2131165335);
        mTvConnectStatus.setText(getString(2131755125));
        mLlConnectContainer.setBackgroundResource(2131165449);
    }

    // 显示当前未连接
    public final void showDisconnected() {
        // 更新按钮状态
        mIvConnectStatus.setAnimation(null);
        // This is the reset state used on logout, for non-VIP users, after a refused permission
        // and on VPN stop events.
        mIvConnectStatus.setImageResource(2131165334);
        mTvConnectStatus.setText(getString(2131755122));
        mLlConnectContainer.setBackgroundResource(2131165448);
    }

    public final void updateConnectButton(boolean isConnecting) {
        // true means connecting and false means disconnecting. Both use the same spinner icon,
        // which keeps rotating until showConnected or showDisconnected replaces it.
        mTvConnectStatus.setText(getString(isConnecting ? 2131755126 : 2131755127));
        mIvConnectStatus.setImageResource(2131165337);
        //旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, 2130771980);
        mIvConnectStatus.startAnimation(operatingAnim);
    }

    public final void registerTimeReceiver() {
        // 设置启动时间
        mTvCurTime.setText(formatCurrentTime());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeTickReceiver, filter);
    }

    public final String formatCurrentTime() {
        // Formats as 24-hour time with two digits each, so 9:05 pm shows as "21:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return TimeUtils.millis2String(TimeUtils.getNowMills(), format);
    }

    /**
     * Stays null until refreshUserInfo finds a stored user; onConnectClick and updateConnectUi
     * treat null as not logged in.
     */
    public UserInfoBean userInfo;

    /**
     * Set by showUpdate and passed to the settings screen.
     */
    public UpdateBean updateInfo;

    /**
     * The stored patch version, read in initData, which showHotFix compares against the server's
     * version.
     */
    public int patchVersion;

    public ImageView mIvUserVipStatus;

    public TextView mTvProxyModel;

    public ConstraintLayout mClUserInfo;

    public CircleImageView mCivUserPhoto;

    public TextView mTvUserNick;

    public TextView mTvUserVipExpire;

    public TextView mTvVipTitle;

    public TextView mTvSettingTitle;

    public TextView mTvCurTime;

    public ViewFlipper mVfInform;

    public LinearLayout mLlConnectContainer;

    public LinearLayout mLlPayContainer;

    public LinearLayout mLlSettingContainer;

    public ImageView mIvNetworkStatus;

    public LottieAnimationView mLavConnectWave;

    public ImageView mIvConnectStatus;

    public TextView mTvConnectStatus;

    /**
     * 更新中心按钮的光圈
     */
    public final void showConnectWave(boolean visible) {
        // Each visible call reloads the asset folder and the animation file and then plays the
        // animation in an endless loop.
        if (visible) {
            mLavConnectWave.setVisibility(View.VISIBLE);
            mLavConnectWave.setImageAssetsFolder("images/");
            mLavConnectWave.setAnimation("wave.json");
            mLavConnectWave.setRepeatCount(LottieDrawable.INFINITE);
            mLavConnectWave.playAnimation();
        } else {
            mLavConnectWave.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Update UI
     */
    public final void updateConnectUi() {
        // 尚未登录
        if (this.userInfo == null) {
            // 如果当前VPN服务正在运行
            if (VpnConst.isVpning) {
                // 停止VPN
                stopVpn();
            }
            // 显示未连接
            showDisconnected();
            return;
        }

        // 未开通VIP功能
        if (this.userInfo.getIsvip() == 0) {
            // 如果当前VPN服务正在运行
            if (VpnConst.isVpning) {
                // 停止VPN
                stopVpn();
            }
            // 显示未连接
            showDisconnected();
            return;
        }

        // 根据连接状态更新UI
        if (VpnConst.isVpning) {
            // Only a VIP user reaches this point; for that user the button simply mirrors the
            // isVpning flag.
            showConnected();
        } else {
            showDisconnected();
        }
    }

    /**
     * 接收时间
     */
    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles both the minute ticks and manual clock changes, so the shown time stays
            // current after the user sets the clock.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                mTvCurTime.setText(formatCurrentTime());
            }
        }
    };

    /**
     * 接收VPN广播消息
     * <p>
     * 1 命令
     * 2 流量和速率(速率：上传流量字节/s,下载流量字节/s,启动消耗的流量)
     * 3 流量剩余
     * 4 ✔️
     * 5 ❌
     * 6 错误码
     * 7 网络信号断开
     * 8 长连接无法连接到服务
     */
    public BroadcastReceiver vpnEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent whose action is not the one registered in initData.
            if (!TextUtils.equals(intent.getAction(), "divesttrump.parrotsnooptesting.EVENT_NOTIFY")) {
                return;
            }
            // A missing TYPE extra gives -1, which falls through to the default case and is
            // ignored.
            int state = intent.getIntExtra("TYPE", -1);
            LogUtils.i("moto receiver state : " + state);
            switch (state) {
                case 1:
                    int commandCode = intent.getIntExtra("COMMAND_CODE", -1);
                    String json = intent.getStringExtra("COMMAND_JSON");
                    LogUtils.i("command code : " + commandCode);
                    LogUtils.i("command json : " + json);
                    // Command 2 closes the VPN from the module's side: it stops the VPN, resets
                    // the button and reloads the user, whose VIP state may have changed.
                    if (commandCode == 2) {//主动关闭VPN
                        // 停止VPN
                        stopVpn();
                        // 刷新VPN连接状态
                        showDisconnected();
                        // 刷新用户信息
                        presenter.loadUserInfo(MainActivity.this);
                    }
                    // Command 6 clears the stored quota data and fetches the user again through
                    // resetFlowQuota.
                    if (commandCode == 6) {//刷新用户信息
                        resetFlowQuota();
                    }
                    break;
                case 4:
                    // The network type is reported again here so that the report carries the VPN
                    // flag as running.
                    LogUtils.i("VPN 已开启");
                    // 更新网络类型
                    updateNetworkTypeFor(NetworkUtils.getNetworkType());
                    // 刷新VPN连接状态
                    showConnected();
                    break;
                case 5:
                    LogUtils.i("VPN 已关闭");
                    // 刷新VPN连接状态
                    showDisconnected();
                    break;
                case 2:
                    // Speed and usage values are only logged; each reads as -1 when its extra is
                    // missing.
                    int speedUp = intent.getIntExtra("SPEED_UP", -1);
                    int speedDown = intent.getIntExtra("SPEED_DOWN", -1);
                    long used = intent.getLongExtra("USED", -1);
                    LogUtils.i("flow up by 1s : " + speedUp);
                    LogUtils.i("flow down by 1s : " + speedDown);
                    LogUtils.i("flow used last long : " + used);
                    break;
                case 3:
                    int left = intent.getIntExtra("FLOW_LEFT", -1);
                    LogUtils.i("flow left : " + left);
                    break;
                case 6:
                    // The error code is sent as the event value, so the report tells failure
                    // reasons apart.
                    int code = intent.getIntExtra("CODE", -1);
                    LogUtils.e("error code : " + code);
                    //连接失败上报
                    reportVpnStatus("BROADCAST_EVENT_VPN_EXCEPTION", String.valueOf(code));
                    break;
                case 7:
                    //网络断开提示并上报
                    ToastUtils.showShort(2131755137);
                    // A type 7 drop both warns the user and reports the event; a type 8 keep-alive
                    // failure is only logged and reported.
                    reportVpnStatus("BROADCAST_EVENT_VPN_FALLOFF", "");
                    break;
                case 8:
                    LogUtils.e("vpn模块 长连接无法连接到服务");
                    reportVpnStatus("BROADCAST_EVENT_VPN_KEEPALIVE_FAILED", "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order matters: the clock and the stored user appear before the network calls.
     * patchVersion is read before loadHotFix, so showHotFix compares against it. The VPN receiver
     * is registered last.
     */
    @Override
    public void initData() {
        // 注册时间变化
        registerTimeReceiver();
        // 刷新用户信息
        refreshUserInfo();
        // 获取版本信息
        presenter.loadUpdate(this);
        // 获取补丁信息
        patchVersion = PreferenceStore.getInstance().getHotfixVersion();
        // The stored patch version is sent to the presenter and also kept in the field for the
        // later comparison.
        presenter.loadHotFix(this, patchVersion);
        // 获取公告信息
        presenter.loadNotices(this);
        // 获取网络状态信息
        updateNetworkTypeFor(NetworkUtils.getNetworkType());
        // 上报CRASH信息
        presenter.reportCrashLogs();
        // 注册VPN状态广播
        LocalBroadcastManager.getInstance(this).registerReceiver(vpnEventReceiver, new IntentFilter("divesttrump.parrotsnooptesting.EVENT_NOTIFY"));
    }

    /**
     * 添加公告内容
     */
    @Override
    public void showNotices(List<String> texts) {
        // Each notice string becomes one inflated row in the flipper. An empty list adds no rows,
        // but flipping is still started.
        for (int i = 0; i < texts.size(); i++) {
            // 设置布局
            final View view = LayoutInflater.from(this).inflate(2131492997, null);
            // 设置内容
            ((TextView) view.findViewById(R.id.item_tv_notice)).setText((texts.get(i)));
            mVfInform.addView(view);
        }
        //公告动画持续时间
        mVfInform.setFlipInterval(3200);
        // Each notice stays on screen for 3200 ms, that is 3.2 seconds, before the flipper moves
        // to the next one.
        mVfInform.startFlipping();
    }

    /**
     * 显示无网络提示
     */
    @Override
    public void onDisconnected() {
        // 设置网络状态
        mIvNetworkStatus.setImageResource(2131165339);
    }

    /**
     * A notice failure hides the whole notice area instead of showing an empty flipper.
     */
    @Override
    public void showNoticesError(String msg) {
        // 隐藏公告
        mVfInform.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示版本更新信息
     */
    @Override
    public void showUpdate(UpdateBean updateBean) {
        // The update is kept so that onSettingClick can pass it on. The dialog it opens is closed
        // again in onPause.
        this.updateInfo = updateBean;
        DialogManager.getInstance().showUpdateDialog(this, updateBean);
    }

    /**
     * 展示版本更新信息（失败）
     */
    @Override
    public void showUpdateError(String msg) {
        // The app message is requested only on this failure path, so a user who is shown the
        // update dialog does not also get the message dialog from this flow.
        LogUtils.e("暂无更新：" + msg);
        // 获取App消息通知
        presenter.loadAppMessage(this);
    }

    /**
     * 展示App消息通知
     */
    @Override
    public void showAppMessage(AppMessage message) {
        // Shows the message in the new-user dialog, which onPause also closes.
        DialogManager.getInstance().showNewUserDialog(this, message);
    }

    @Override
    public void showAppMessageError(String msg) {
        LogUtils.e("获取App消息通知失败：" + msg);
    }

    /**
     * 更新用户VIP信息
     */
    @Override
    public void showUserInfoByType(UserInfoBean userInfo) {
        // 保存用户信息
        SessionManager.getInstance().onUserLogin(userInfo);
        // 进行刷新
        refreshUserInfo();
    }

    /**
     * 获取用户信息失败
     */
    @Override
    public void showUserInfoError(String msg) {
        // Shows the presenter's error text unchanged.
        ToastUtils.showShort(msg);
    }

    /**
     * 获取用户信息成功
     */
    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        // 保存用户信息
        PreferenceStore.getInstance().setUserInfo(userInfo);
        // 进行刷新
        refreshUserInfo();
    }

    /**
     * 热修复
     */
    @Override
    public void showHotFix(HotFixBean hotfixBean) {
        // 判断热修复的Patch版本是否最新，是否需要进行修复
        if (hotfixBean.getPatchVersion() > patchVersion) {
            //调用补丁加载
            ReflectUtils.reflect("com.taobao.sophix.SophixManager")
                    .method("getInstance")
                    .method("queryAndLoadNewPatch");
        }
    }

    /**
     * 获取热修复失败
     */
    @Override
    public void showHotFixError(String msg) {
        // A patch lookup failure is only logged, and no patch is loaded.
        LogUtils.e(msg);
    }

    // 更新网络类型并上报
    public final void updateNetworkTypeFor(NetworkUtils.NetworkType type) {
        // Defaults are networkType 3 and network 2. For example, 3G sets only networkType to 1 and
        // keeps network 2. Ethernet keeps networkType 3 and sets network 0. Any unlisted type
        // gives 0 and 0.
        int networkType = 3;
        int network = 2;
        switch (type) {
            case NETWORK_WIFI:
                // 设置网络状态
                mIvNetworkStatus.setImageResource(2131165345);
                networkType = 2;
                network = 0;
                break;
            case NETWORK_2G:
                networkType = 1;
                network = 1;
                break;
            case NETWORK_3G:
                networkType = 1;
                break;
            case NETWORK_4G:
                networkType = 1;
                network = 3;
                break;
            case NETWORK_5G:
                networkType = 1;
                network = 4;
                break;
            case NETWORK_ETHERNET:
                // 设置网络状态
                mIvNetworkStatus.setImageResource(2131165338);
                network = 0;
                break;
            default:
                networkType = 0;
                network = 0;
                break;
        }
        // Reports the two codes, the VPN flag as "1" or "0", and the operator name.
        DataReporter.push("MTV_NETWORK_STATUS", String.valueOf(networkType), String.valueOf(network),
                VpnConst.isVpning ? String.valueOf(1) : String.valueOf(0), NetworkUtils.getNetworkOperatorName());
    }

    /**
     * 通知网络状态的变化
     *
     * @param type 网络类型
     */
    @Override
    public void onConnected(NetworkUtils.NetworkType type) {
        // 更新网络类型
        updateNetworkTypeFor(type);
    }

    /**
     * VPN状态上报
     *
     * @param event 事件类型
     * @param code  事件数值
     */
    public final void reportVpnStatus(String event, String code) {
        // The last two fields carry the value of AppUtils.getAppVersionCode() and the VPN module version.
        DataReporter.push("MTV_VPN_MONITOR", event, code,
                String.valueOf(AppUtils.getAppVersionCode()),
                String.valueOf(VpnManager.getModuleVersion()));
    }

    /**
     * 重置用户的剩余流量
     */
    public final void resetFlowQuota() {
        // When the stored user has a positive mid, it is replaced with a blank bean that keeps
        // only that mid, which drops the old quota fields. Otherwise the stored data is left as it
        // is.
        UserInfoBean originUserInfo = PreferenceStore.getInstance().getUserInfo();
        // 清空本地信息
        UserInfoBean deleteUserInfo = new UserInfoBean();
        if (originUserInfo != null && originUserInfo.getMid() > 0) {
            deleteUserInfo.setMid(originUserInfo.getMid());
            PreferenceStore.getInstance().setUserInfo(deleteUserInfo);
        }
        // 调用获取用户信息接口
        presenter.loadUserInfoByType(1, this);
    }

}
