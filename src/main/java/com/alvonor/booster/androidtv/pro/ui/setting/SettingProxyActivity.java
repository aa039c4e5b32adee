/*
 * Settings screen for choosing between an automatic proxy mode and a per-app proxy mode, and for
 * opening a dialog that picks which apps use the VPN. The matching view-binding class fills the
 * view fields and sends clicks on the three option rows to onAutoProxyClick, onAppProxyClick and
 * onSelectAppClick. initData reads the stored mode flag to set the two indicator images, then
 * calls loadAppList. loadAppList reads the saved app map on an IO thread and shows it as a
 * horizontal list. When the app-list dialog closes, onDismiss re-broadcasts the VPN state and
 * reloads that list.
 */
package com.alvonor.booster.androidtv.pro.ui.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;
import app.ui.dialog.DialogManager;
import app.base.BasePresenter;
import app.vpn.VpnManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;

import com.callenia.lib.bp.DataReporter;
import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.constant.VpnConst;
import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.ui.adapter.OpenVpnAppAdapter;
import com.alvonor.booster.androidtv.pro.ui.dialog.AppListDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingProxyActivity extends BaseActivity implements AppListDialog.OnDismissListener, View.OnFocusChangeListener {

    public ConstraintLayout mClAutoProxy;
    public ConstraintLayout mClManualProxy;
    public RelativeLayout mRlSelectApp;

    public ImageView mIvEnableAutoProxy;
    public ImageView mIvEnableAppProxy;
    public RecyclerView mRvOpenVpnApp;


    public TextView mTvAutoProxyTitle;

    public TextView mTvAutoProxyTip;

    public TextView mTvManualProxyTitle;

    public TextView mTvManualProxyTip;

    public TextView mTvSelectProxyApp;

    /**
     * Created in initView. loadAppList hands its results to this adapter, so initView must have
     * run before any load finishes.
     */
    public OpenVpnAppAdapter appAdapter;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        appAdapter = new OpenVpnAppAdapter(this);
        mRvOpenVpnApp.setAdapter(appAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the saved apps out in one row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvOpenVpnApp.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void initListener() {
        // The activity handles focus for all three rows itself, and onFocusChange tells them apart
        // by view id. A new focusable row therefore also needs a case there.
        mClAutoProxy.setOnFocusChangeListener(this);
        mClManualProxy.setOnFocusChangeListener(this);
        mRlSelectApp.setOnFocusChangeListener(this);

    }

    @Override
    public void onDismiss() {
        // Registered as the dialog's listener in onSelectAppClick. The reload rebuilds the row
        // from the app map as it is stored now.
        VpnManager.broadcastVpnState(this);
        loadAppList();
    }

    public final void loadAppList() {
        // doInBackground runs on an IO thread and onSuccess on the main thread, so views are
        // touched only in onSuccess.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<AppInfoBean>>() {
            @Override
            public List<AppInfoBean> doInBackground() {
                Map<String, String> apps = PreferenceStore.getInstance().getVpnApps();
                // A null or empty map returns null rather than an empty list, and onSuccess
                // handles both the same way.
                if(apps == null || apps.size() == 0){
                    return null;
                }
                List<AppInfoBean> appInfos = new ArrayList<>();
                // Each entry becomes one AppInfoBean, with the key as package name and the value
                // as display name. A map with two entries gives two beans, in the map's iteration
                // order.
                Iterator<Map.Entry<String, String>> iterator = apps.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> entry = iterator.next();
                    AppInfoBean appInfo = new AppInfoBean();
                    appInfo.setPackageName(entry.getKey());
                    appInfo.setAppName(entry.getValue());
                    appInfos.add(appInfo);
                }
                return appInfos;
            }

            @Override
            public void onSuccess(List<AppInfoBean> result) {
                // INVISIBLE keeps the list's space in the layout. The adapter's previous list is
                // not replaced on this path.
                if (result == null || result.size() == 0) {
                    mRvOpenVpnApp.setVisibility(View.INVISIBLE);
                    return;
                }
                mRvOpenVpnApp.setVisibility(View.VISIBLE);
                appAdapter.setAppList(result);
            }
        });
    }

    public void onAutoProxyClick() {
        // The click is reported with the activity's simpleName. The codes 501, 502 and 503 tell
        // the three rows apart.
        DataReporter.push("MTV_CLICK", "501", "", simpleName);
        // The indicators are set before the early return, so they update even when the stored mode
        // is left unchanged.
        mIvEnableAutoProxy.setImageResource(2131165359);
        mIvEnableAppProxy.setImageResource(2131165360);
        // The running VPN is already in automatic mode
        if (VpnConst.isVpning && !PreferenceStore.getInstance().isAppVpn()) {
            return;
        }
        // Reached when no VPN is running or the stored mode is per-app. The state is broadcast
        // before the flag is set to false.
        VpnManager.broadcastVpnState(this);
        PreferenceStore.getInstance().setAppVpn(false);
    }

    public void onAppProxyClick() {
        DataReporter.push("MTV_CLICK", "502", "", simpleName);
        mIvEnableAutoProxy.setImageResource(2131165360);
        mIvEnableAppProxy.setImageResource(2131165359);
        // The running VPN is already in per-app mode
        if (VpnConst.isVpning && PreferenceStore.getInstance().isAppVpn()) {
            return;
        }
        // Mirrors onAutoProxyClick: reached when no VPN is running or the stored mode is
        // automatic, then broadcast and set the flag to true.
        VpnManager.broadcastVpnState(this);
        PreferenceStore.getInstance().setAppVpn(true);

    }

    public void onSelectAppClick() {
        DataReporter.push("MTV_CLICK", "503", "", simpleName);
        DialogManager.getInstance().showAppListDialog(this);
        // The dialog is fetched after showAppListDialog, so the listener goes on the instance just
        // shown. If the manager returns null, no listener is set and closing the dialog will not
        // reload the list.
        AppListDialog appListDialog = DialogManager.getInstance().getAppListDialog();
        if (appListDialog != null) {
            appListDialog.setDismissListener(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        return 2131492898;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open app-list dialog each time the activity pauses.
        DialogManager.getInstance().dismissAppListDialog();
    }

    @Override
    public void initData() {
        // A true isAppVpn means per-app mode. The same image pair as in the click handlers is
        // used, so the initial state matches a click on that option.
        boolean isProxyApp = PreferenceStore.getInstance().isAppVpn();
        mIvEnableAutoProxy.setImageResource(isProxyApp ? 2131165360 : 2131165359);
        mIvEnableAppProxy.setImageResource(isProxyApp ? 2131165359 : 2131165360);
        loadAppList();
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each case colours its row's texts one way when focused and another way when not, using
        // the same two colours.
        switch (view.getId()) {
            case R.id.cl_auto_proxy:
                mTvAutoProxyTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034186) : ColorUtils.getColor(2131034226));
                mTvAutoProxyTip.setTextColor(hasFocus ? ColorUtils.getColor(2131034186) : ColorUtils.getColor(2131034226));
                break;
            case R.id.cl_manual_proxy:
                mTvManualProxyTitle.setTextColor(hasFocus ? ColorUtils.getColor(2131034186) : ColorUtils.getColor(2131034226));
                mTvManualProxyTip.setTextColor(hasFocus ? ColorUtils.getColor(2131034186) : ColorUtils.getColor(2131034226));
                break;

            case R.id.rl_select_app:
                mTvSelectProxyApp.setTextColor(hasFocus ? ColorUtils.getColor(2131034186) : ColorUtils.getColor(2131034226));
                // The select-app row also swaps its end-side icon on focus. setCompoundDrawables
                // uses the drawable's bounds, so they are set from its minimum size before it is
                // attached.
                Drawable drawable = ResourceUtils.getDrawable(hasFocus ? 2131165330 : 2131165331);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSelectProxyApp.setCompoundDrawables(null, null, drawable, null);
                break;
        }

    }
}
