/*
 * Runs the settings screen as six focusable menu items, each tied to a detail fragment. initData
 * builds the six fragments in a fixed order that matches fragmentTags and the indexes 0 to 5 used
 * in onFocusChange, then adds them all with index 0 visible. Moving focus recolours the item and
 * calls switchFragment, which records currentFragmentIndex for onBackPressed and shows only that
 * fragment. Click handlers wired by the view binding toggle the reboot preference, open the proxy
 * mode screen, and show an update dialog when the intent carried update info.
 */
package com.alvonor.booster.androidtv.pro.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvonor.booster.androidtv.pro.R;
import app.data.PreferenceStore;
import app.settings.mvp.SettingsPresenter;
import app.settings.mvp.SettingsView;
import app.ui.dialog.DialogManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingAboutFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingHelpFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingMobileFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingProxyFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingRebootFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingUpdateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity<SettingsPresenter> implements SettingsView, View.OnFocusChangeListener {


    /**
     * 重启按钮
     */
    public RelativeLayout  mRlReboot;
    /**
     * 重启开关
     */
    public ImageView  mIvRebootEnable;
    /**
     * 代理模式按钮
     */
    public RelativeLayout  mRlProxyModel;
    /**
     * 当前代理模式
     */
    public TextView  mTvCurProxyModel;
    /**
     * 手机设置项
     */
    public TextView  mTvMobile;

    /**
     * 版本更新按钮
     */
    public RelativeLayout  mRlUpdate;
    /**
     * 存在新版本
     */
    public ImageView  mIvUpdateTip;
    /**
     * 帮助文本
     */
    public TextView  mTvHelpTitle;
    /**
     * 关于文本
     */
    public TextView  mTvAboutTitle;
    /**
     * 重新启动
     */
    public TextView  mTvRebootTitle;
    /**
     * 代理模式
     */
    public TextView  mTvProxyTitle;
    /**
     * 更新
     */
    public TextView  mTvUpdateTitle;
    /**
     * 更新右侧图标
     */
    public ImageView  mIvUpdateRight;

    /**
     * Update info from the starting intent; null hides the tip icon, passes false to the update
     * fragment and makes the update click show a toast.
     */
    public UpdateBean updateInfo;
    /**
     * Index into fragments of the one on show; it starts at 0, so the first fragment is visible
     * after initData.
     */
    public int currentFragmentIndex = 0;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * One tag per fragment, in the same order as fragments, so FragmentUtils.add can tag each
     * entry by its position.
     */
    public String[] fragmentTags;


    public SettingActivity() {
        fragmentTags = new String[]{SettingRebootFragment.class.getSimpleName(), SettingProxyFragment.class.getSimpleName(), SettingMobileFragment.class.getSimpleName(), SettingUpdateFragment.class.getSimpleName(), SettingHelpFragment.class.getSimpleName(), SettingAboutFragment.class.getSimpleName()};
    }

    @Override
    public int getLayoutId() {
        return 2131492897;
    }

    @Override
    public void initData() {
        // Read first, so the tip icon and the update fragment both see the same value.
        updateInfo = (UpdateBean) getIntent().getSerializableExtra("KEY_MAIN_TO_SETTING");
        // 开关图标：开启 / 关闭
        mIvRebootEnable.setImageResource(PreferenceStore.getInstance().isRebootEnabled() ? 2131165327 : 2131165328);
        mIvUpdateTip.setVisibility(updateInfo != null ? View.VISIBLE : View.INVISIBLE);

        fragments.add(SettingRebootFragment.newInstance());
        fragments.add(SettingProxyFragment.newInstance());
        fragments.add(SettingMobileFragment.newInstance());
        fragments.add(SettingUpdateFragment.newInstance(updateInfo != null));
        fragments.add(SettingHelpFragment.newInstance());
        fragments.add(SettingAboutFragment.newInstance());

        // Adds all six fragments to the container at once and shows the one at
        // currentFragmentIndex; later switches only change which one is visible.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_container, fragmentTags, currentFragmentIndex);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // Only focus listeners are set here; the reboot, proxy and update clicks come from the
        // view binding, and help and about react to focus alone.
        mRlReboot.setOnFocusChangeListener(this);
        mRlProxyModel.setOnFocusChangeListener(this);
        mTvMobile.setOnFocusChangeListener(this);
        mRlUpdate.setOnFocusChangeListener(this);
        mTvHelpTitle.setOnFocusChangeListener(this);
        mTvAboutTitle.setOnFocusChangeListener(this);
    }


    /**
     * 系统返回按钮
     */
    @Override
    public void onBackPressed() {
        // 检查获取当前碎片是否处理了返回动作
        if (!FragmentUtils.dispatchBackPress(fragments.get(currentFragmentIndex))) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 控件焦点改变，焦点框消失和显示,并获取相应的fragment展示右侧详情
     *
     * @param v        焦点改变的控件
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both focus gain and loss call switchFragment, so the fragment on show belongs to
        // whichever item fired last; each colour pair marks focused versus unfocused.
        switch (v.getId()) {
            case R.id.rl_reboot:
                mTvRebootTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                switchFragment(0);
                break;
            case R.id.rl_proxy_model:
                mTvProxyTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                mTvCurProxyModel.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                // 展示焦点右箭头,隐藏失焦右箭头
                Drawable rightDrawable = ResourceUtils.getDrawable(hasFocus ? 2131165330 : 2131165331);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first or the arrow would not appear.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                mTvCurProxyModel.setCompoundDrawables(null, null, rightDrawable, null);
                switchFragment(1);
                break;
            case R.id.tv_mobile:
                mTvMobile.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                switchFragment(2);
                break;
            case R.id.rl_update:
                mTvUpdateTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                mIvUpdateRight.setImageResource(hasFocus ? 2131165330 : 2131165331);
                switchFragment(3);
                break;
            case R.id.tv_help_title:
                mTvHelpTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                switchFragment(4);
                break;
            case R.id.tv_about_title:
                mTvAboutTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034190) : ColorUtils.getColor(2131034216));
                switchFragment(5);
                break;
        }
    }

    /**
     * 暂停活动
     */
    @Override
    public void onPause() {
        super.onPause();
        // Closes any open update dialog when the screen pauses, so it does not stay up over
        // another screen.
        DialogManager.getInstance().dismissUpdateDialog();
    }

    /**
     * 点击重启按钮，切换重启状态
     */
    public void onRebootClick() {
        // Flips the stored flag and the icon together; the report's third value is 2 when turning
        // off and 1 when turning on.
        if (PreferenceStore.getInstance().isRebootEnabled()) {
            DataReporter.push("MTV_CLICK", "201", "2", simpleName);
            mIvRebootEnable.setImageResource(2131165328);
            PreferenceStore.getInstance().setRebootEnabled(false);
        } else {
            DataReporter.push("MTV_CLICK", "201", "1", simpleName);
            mIvRebootEnable.setImageResource(2131165327);
            PreferenceStore.getInstance().setRebootEnabled(true);
        }
    }

    /**
     * 点击切换代理模式按钮，跳转到对应的代理模式的界面
     */
    public void onProxyModelClick() {
        DataReporter.push("MTV_CLICK", "202", "", simpleName);
        Intent intent = new Intent(this, SettingProxyActivity.class);
        // Passes this class's simple name so the proxy screen can tell where it was opened from.
        intent.putExtra("INTENT_TO_FROM", SettingActivity.class.getSimpleName());
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume rather than once, so the label follows the stored proxy mode
        // whenever the screen returns, including after the proxy screen opened by
        // onProxyModelClick.
        mTvCurProxyModel.setText(getString(PreferenceStore.getInstance().isAppVpn() ? 2131755119 : 2131755120));
    }

    /**
     * 点击版本更新按钮，有可用升级版本，将弹出升级弹窗
     */
    public void onUpdateClick() {
        // The click is reported before the check, so it counts whether or not an update exists.
        DataReporter.push("MTV_CLICK", "203", "", simpleName);
        if (updateInfo != null) {
            DialogManager.getInstance().showUpdateDialog(this, updateInfo);
        } else {
            ToastUtils.showShort(2131755182);
        }
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }


    public final void switchFragment(int index) {
        // index must be 0 to 5; it is stored first so that onBackPressed dispatches to the
        // fragment now shown.
        currentFragmentIndex = index;
        FragmentUtils.showHide(index, fragments);
    }

}
