/*
 * Shows an app-update prompt and, on confirm, downloads the APK into the external cache, checks it
 * against the server MD5 and hands it to the system installer. showUpdate must run before the
 * buttons are used, because every handler reads updateInfo from it. A force-update value of 1
 * hides cancel, blocks back and makes installApk exit the app after launching the installer.
 * onConfirmClick reuses a cached file whose MD5 matches, resumes a mismatched one with a range
 * request, or downloads it afresh, while the downloading flag blocks a second concurrent download.
 * Each step is reported to DataReporter, with the second argument "3" for forced and "1" for
 * optional updates.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.dialog.DialogManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseDialog;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import rxhttp.RxHttp;
import rxhttp.RxHttpNoBodyParam;

public class UpdateDialog extends BaseDialog {

    /**
     * Assigned by UpdateDialog_ViewBinding; mClUpdateContainer also bounds how long the download
     * subscription lives, through RxLife.
     */
    public ConstraintLayout mClUpdateContainer;
    public TextView mTvTitle;
    public TextView mTvDesc;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    public ZzHorizontalProgressBar mPbProgress;

    /**
     * Set by showUpdate and null until then, which makes back and confirm do nothing.
     */
    public UpdateBean updateInfo;
    /**
     * True from the start of a download until its success or error callback; while it is set,
     * onConfirmClick shows a toast instead of starting another download.
     */
    public boolean downloading = false;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    public void showUpdate(UpdateBean update) {
        this.updateInfo = update;
        mTvTitle.setText(String.format(getContext().getString(R.string.version_update_1), update.getVersionName()));
        mTvDesc.setText(update.getNotes());
        // For a forced update there is no cancel button and back is disabled, so confirming is the
        // only way out.
        if (update.getForceUpdate() == 1) {
            setBackPressEnable(false);
            mTvCancel.setVisibility(View.GONE);
            mTvConfirm.setBackgroundResource(R.drawable.selector_btn_primary);
        } else {
            setBackPressEnable(true);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvConfirm.setBackgroundResource(R.drawable.selector_btn_red);
        }
        // 上报弹窗
        DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "1","", updateInfo.getApkUrl());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Confirm gets the initial focus, and cancel is kept unfocusable so D-pad navigation
        // cannot land on it until the left key is released on confirm.
        mTvConfirm.requestFocus();
        mTvConfirm.setFocusable(true);
        mTvCancel.setFocusable(false);
    }

    @Override
    public void initListener() {
        mTvConfirm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled. On ACTION_DOWN, returning false lets the
                // default focus search run, and it finds no focusable cancel, so focus moves only
                // on release. For example, pressing left on confirm makes cancel focusable and
                // focused when the key comes up.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mTvCancel.setFocusable(true);
                    mTvCancel.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the unfocusable cancel state, so the next showing again starts with only
        // confirm reachable.
        mTvCancel.setFocusable(false);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, consuming the back key; without update data, or for a forced
        // update, the dialog stays open.
        if (updateInfo == null) {
            return true;
        }
        if (updateInfo.getForceUpdate() == 1) {
            setBackPressEnable(false);
            return true;
        }
        // 上报按键
        DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "2","3", updateInfo.getApkUrl());
        // Dismissal goes through DialogManager rather than calling dismiss() directly, the same as
        // in onCancelClick.
        DialogManager.getInstance()
                .dismissUpdateDialog();
        return true;
    }

    /**
     * Reports the cancel and dismisses through DialogManager; it reads updateInfo, so it relies on
     * showUpdate having run.
     */
    public void onCancelClick() {
        DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "2","2", updateInfo.getApkUrl());
        DialogManager.getInstance()
                .dismissUpdateDialog();
    }

    public void onConfirmClick() {
        if (updateInfo == null) {
            return;
        }
        if (updateInfo.getForceUpdate() == 1) {
            setBackPressEnable(false);
        }
        if (downloading) {
            ToastUtils.showShort(R.string.alread_download_tip);
            return;
        }
        DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "3","", updateInfo.getApkUrl());
        String url = updateInfo.getApkUrl();
        RxHttpNoBodyParam request = null;
        // The file name is the last path segment of the URL, so "files/v2/update.apk" gives
        // "update.apk". It is stored as <externalCacheDir>/update.apk so that a later confirm
        // finds it.
        String[] apkNames = url.split("/");
        String apkName = apkNames[apkNames.length - 1] ;
        String dstPath = getContext().getExternalCacheDir() + "/" + apkName;
        if (!FileUtils.isFileExists(dstPath)) {
            request = RxHttp.get(url);
        }
        // 判断 是否存在 如果存在读取 文件 MD5
        if (FileUtils.isFileExists(dstPath)) {
            // Only the local digest is lowercased, so a match needs the server MD5 to be in
            // lowercase hex.
            String dstMd5 = FileUtils.getFileMD5ToString(dstPath).toLowerCase();
            if (dstMd5.equals(updateInfo.getMd5())) {
                LogUtils.i("读取本地文件：" + dstPath + " 文件MD5：" + dstMd5 + " 服务Md5：" + updateInfo.getMd5());
                // 上报按键与数据结果
                DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "4","1", updateInfo.getApkUrl());
                installApk(dstPath);
                return;
            } else {
                long length = new File(dstPath).length();
                LogUtils.i("文件不完整：" + dstPath + " 文件大小：" + length);
                // A file whose hash does not match is treated as partial, and the request asks for
                // bytes from its current length onward so the download continues into the same
                // file. Either branch leaves request non-null before asDownload runs.
                request = RxHttp.get(url)
                        .setRangeHeader(length, true);
            }
        }
        mPbProgress.setVisibility(View.VISIBLE);
        downloading = true;
        // Progress callbacks are delivered on the main thread, so the progress bar is updated
        // directly. RxLife ties the subscription to mClUpdateContainer, so it ends with that view.
        request.asDownload(dstPath, progress -> {
            int p = progress.getProgress();  //获取进度
            LogUtils.i("当前的下载进度：" + p);
            mPbProgress.setProgress(p);  //通知主线程刷新UI
        }, AndroidSchedulers.mainThread())
                .to(RxLife.to(mClUpdateContainer))
                .subscribe(s -> {
                    downloading = false;
                    //下载成功，处理相关逻辑
                    LogUtils.i("下载的文件路径：" + s);

                    // 上报按键与数据结果
                    DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "2", "1", updateInfo.getApkUrl());

                    // The finished file is checked again; on a mismatch nothing is installed and
                    // the file is left in the cache for the next confirm.
                    String downloadMd5 = FileUtils.getFileMD5ToString(s).toLowerCase();
                    if (downloadMd5.equals(updateInfo.getMd5())) {
                        LogUtils.i("文件校验正确：" + downloadMd5);
                        // 上报按键与数据结果
                        DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "4", "1", updateInfo.getApkUrl());
                        installApk(s);
                    } else {
                        LogUtils.e("文件校验失败，文件MD5：" + downloadMd5 + "  服务MD5：" + updateInfo.getMd5());
                    }
                }, throwable -> {
                    // Clearing the flag on failure lets the user retry with another confirm, which
                    // resumes if a partial file exists.
                    downloading = false;
                    //下载失败
                    LogUtils.e(throwable.getMessage());
                    DataReporter.push("MTV_UPGRADE", updateInfo.getForceUpdate() == 1 ? "3" : "1", "4","2", updateInfo.getApkUrl(), throwable.getMessage());
                });
    }

    public final void installApk(String path) {
        // Opens the package installer on the file through a file Uri. FLAG_ACTIVITY_NEW_TASK
        // allows starting it from a non-activity context. For forced updates the app then exits,
        // leaving only the installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(new File(path));
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        if (updateInfo.getForceUpdate() == 1) {
            AppUtils.exitApp();
        }
    }

}
