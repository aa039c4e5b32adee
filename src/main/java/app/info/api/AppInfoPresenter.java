/*
 * Connects AppInfoView to an AppInfoApiImpl model. Each load method returns at once if no view is
 * attached; otherwise it asks the model and routes the callback's success to the matching show
 * method and its error string to the matching error method. Crash-log reporting is separate: it
 * neither uses the model nor needs a view. It runs on a background thread, parsing each stored
 * crash file, pushing its fields to DataReporter and deleting the file once pushed.
 */
package app.info.api;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;

import crash.CrashFileManager;
import crash.CrashLogParser;

import com.blankj.utilcode.util.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;

import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppInfoPresenter extends BasePresenter<AppInfoApi, AppInfoView>
        implements AppInfoMarker {

    @Override
    public AppInfoApi createModel() {
        return new AppInfoApiImpl();
    }

    public void loadNotices(LifecycleOwner owner) {
        // The view is checked only before the request starts; the callbacks below call getView()
        // without checking again.
        if (!isViewAttached()) return;
        getModel().loadNotices(owner, new ApiCallback<PageList<String>>() {
            @Override
            public void onSuccess(PageList<String> data) {
                // The view receives only getList() of the returned page.
                getView().showNotices(data.getList());
            }

            @Override
            public void onError(String error) {
                getView().showNoticesError(error);
            }
        });
    }

    public void loadAppMessage(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadAppMessage(owner, new ApiCallback<AppMessage>() {
            @Override
            public void onSuccess(AppMessage data) {
                getView().showAppMessage(data);
            }

            @Override
            public void onError(String error) {
                getView().showAppMessageError(error);
            }
        });
    }

    public void loadUserInfo(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadUserInfo(owner, new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                getView().showUserInfo(data);
            }

            @Override
            public void onError(String error) {
                getView().showUserInfoError(error);
            }
        });
    }

    public void reportCrashLogs() {
        // Waits 5000L milliseconds, so the first file is read five seconds after this call, on the
        // ThreadUtils IO pool rather than the caller's thread.
        ThreadUtils.executeByIoWithDelay(new ThreadUtils.SimpleTask<Boolean>() {//异步读取崩溃日志
            @Override
            public Boolean doInBackground() {
                //读取并上报崩溃日志
                for (File file : CrashFileManager.getCrashFiles()) {//上报
                    // Files are handled one after another. A file whose parsing fails is skipped
                    // and the loop carries on, because reportCrashFile catches the IOException
                    // itself.
                    reportCrashFile(file);
                }
                // Always true; the result only triggers the completion log below.
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.i("==>> 上报崩溃日志完成");
            }
        }, 5000L, TimeUnit.MILLISECONDS);
    }

    public void loadUserInfoByType(int type, LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadUserInfoByType(type, owner, new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                getView().showUserInfoByType(data);
            }

            // Failures end here: the view has no error method for this call, so nothing is shown.
            @Override
            public void onError(String error) {
            }
        });
    }

    public void loadUpdate(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadUpdate(owner, new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean data) {
                getView().showUpdate(data);
            }

            @Override
            public void onError(String error) {
                getView().showUpdateError(error);
            }
        });
    }

    public void loadHotFix(LifecycleOwner owner, int type) {
        if (!isViewAttached()) return;
        getModel().loadHotFix(owner, type, new ApiCallback<HotFixBean>() {
            @Override
            public void onSuccess(HotFixBean data) {
                getView().showHotFix(data);
            }

            @Override
            public void onError(String error) {
                getView().showHotFixError(error);
            }
        });
    }

    /**
     * 上报崩溃文件信息
     */
    public final void reportCrashFile(File file) {
        // Does not check for an attached view, so it can run from the background task when no view
        // is present.
        LogUtils.i("==>> 开始上报崩溃信息：" + file + " 时间: " + System.currentTimeMillis());
        String filepath = file.getAbsolutePath();
        try {
            // Each value below is read by a fixed key. A key absent from the result gives null,
            // which the string concatenation in the push writes out as the text null.
            Map<String, String> info = CrashLogParser.parse(filepath, null);
            String crashType = info.get("Crash type");
            String javaStack = info.get("java stacktrace");
            String Manufacturer = info.get("Manufacturer");
            String Model = info.get("Model");
            String APILevel = info.get("API level");
            String Rooted = info.get("Rooted");
            String ABIList = info.get("ABI list");
            String foreground = info.get("foreground");
            String crashTime = info.get("Crash time");
            //上报
            DataReporter.push("MTV_ERROR"
                    , "APP_CRASH"
                    , crashType
                    , Manufacturer + "_" + Model + "_" + APILevel + "_" + Rooted + "_" + ABIList
                    , foreground
                    , javaStack
                    , crashTime);
            //成功后删除
            CrashFileManager.deleteCrashFile(filepath);
        } catch (IOException e) {
            // Reached when parsing throws. Both the push and the delete are skipped, so the file
            // stays on disk.
            e.printStackTrace();
        }
    }
}
