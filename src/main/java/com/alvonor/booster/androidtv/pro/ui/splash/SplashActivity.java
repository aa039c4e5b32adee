/*
 * Runs the splash screen's start-up flow. initData clears any stored user info and asks for
 * storage and phone permissions. Once they are granted, login reads the launch source, builds a
 * JSON device identifier on an IO thread and passes both to the presenter. The DeviceView callback
 * showDeviceInit then stores the returned user, sets up reporting and statistics, pushes a
 * start-up event, opens MainActivity and finishes this screen. onResume and onPause time the
 * visible period for a separate event.
 */
package com.alvonor.booster.androidtv.pro.ui.splash;

import android.view.View;
import android.widget.ImageView;

import app.data.PreferenceStore;
import app.device.info.DeviceUtils;
import app.device.info.MemoryUtils;
import app.device.mvp.DevicePresenter;
import app.device.mvp.DeviceView;
import app.startup.SessionManager;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.NetworkUtils;
import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;

public class SplashActivity extends BaseActivity<DevicePresenter> implements DeviceView {

    /**
     * Launch source passed to the presenter. It stays 2 when there is no intent, or when the
     * intent has no FROM extra.
     */
    public int from = 2;
    /**
     * Assigned by SplashActivity_ViewBinding before initView makes it visible.
     */
    public ImageView mIvDalsariaLogo;
    /**
     * Assigned by SplashActivity_ViewBinding from R.id.lav_animation.
     */
    public LottieAnimationView mLavAnimation;

    /**
     * 读取启动来源，在后台生成设备标识后交给presenter处理
     */
    public final void login() {
        if (getIntent() != null) {
            // getIntExtra falls back to 2 when FROM is absent, which matches the field's default.
            from = getIntent().getIntExtra("FROM", 2);
        }
        // doInBackground() produces the hashed identifier and onSuccess() hands it to the presenter together with the
        // launch source read above.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                // The hashes are serialised with Gson, so the presenter receives one String rather
                // than an object.
                return GsonUtils.toJson(DeviceUtils.buildHashes(SplashActivity.this));
            }

            @Override
            public void onSuccess(String result) {
                presenter.loadLocalConfig(SplashActivity.this, from, result);
            }
        });


    }


    /**
     * Stays 0 until the first onResume. onResume overwrites it on every resume, so each onPause
     * reports only the latest visible stretch.
     */
    public long resumeTime = 0L;

    @Override
    public void onPause() {
        super.onPause();
        // Both times are sent as millisecond strings. For example, a resume at 1000 and a pause at
        // 4000 push "1000" and "4000".
        DataReporter.push("MTV_STARTUP_SUCCESS", resumeTime + "", System.currentTimeMillis() + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void initData() {
        // Clears the user so nothing from an earlier run stays stored until showDeviceInit saves
        // the new one.
        PreferenceStore.getInstance().setUserInfo(null);
        // Both permission groups are requested together, so the callback fires once for the pair.
        PermissionUtils permissionRequest = PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.PHONE);
        // Only onGranted() starts login; onDenied() is empty, so that outcome leaves the splash screen where it
        // is.
        permissionRequest.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                login();
            }

            @Override
            public void onDenied() {
            }
        });
        // request() runs after callback() is attached, so the result always reaches the listener.
        permissionRequest.request();
    }

    @Override
    public void initView() {
        mIvDalsariaLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        // Raw layout resource id returned to the base class.
        return 2131492899;
    }


    @Override
    public DevicePresenter createPresenter() {
        // Each activity instance gets its own presenter.
        return new DevicePresenter();
    }

    @Override
    public void showError(String msg) {
        // When NetworkUtils.isConnected() is true the given message is shown, otherwise a fixed string
        // resource.
        if (NetworkUtils.isConnected()) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showShort(2131755121);
        }
    }

    @Override
    public void showDeviceInit(int mid, UserInfoBean userInfo, String source, int type) {
        // userInfo must not be null, because the getXdid call on the next line would throw. It is
        // stored before MainActivity starts so that screen can read it.
        PreferenceStore.getInstance().setUserInfo(userInfo);
        SessionManager.getInstance().initReporter(userInfo.getXdid(), mid);
        // The fields are source, SDK level, system language, type and memory as "available_total".
        DataReporter.push("MTV_STARTUP", source, String.valueOf(com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode()), LanguageUtils.getSystemLanguage().toString(), String.valueOf(type),
                MemoryUtils.getAvailMemory(getContext()) + "_" + MemoryUtils.getTotalMemory(getContext()));
        // Statistics get the same xdid and mid as the reporter, plus aid and uid.
        SessionManager.getInstance().initStatistics(userInfo.getXdid(), mid, userInfo.getAid(), userInfo.getUid());
        ActivityUtils.startActivity(this, MainActivity.class);
        // Finishing after the start keeps the splash out of the back stack.
        ActivityUtils.finishActivity(this);
    }

}
