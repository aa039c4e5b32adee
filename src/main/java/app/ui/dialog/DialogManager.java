/*
 * Lazily created singleton that holds one reference per dialog kind: app list, update and new
 * user. It reuses a cached dialog across show calls and drops it on dismiss, so the next show
 * builds a new one.
 */
package app.ui.dialog;

import android.content.Context;

import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.ui.dialog.AppListDialog;
import com.alvonor.booster.androidtv.pro.ui.dialog.NewUserDialog;
import com.alvonor.booster.androidtv.pro.ui.dialog.UpdateDialog;

public class DialogManager {

    public static DialogManager instance;

    public AppListDialog appListDialog;
    public UpdateDialog updateDialog;
    public NewUserDialog newUserDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * A cached dialog is reused only for the context it was built with; another context gets a
     * new dialog.
     */
    public void showAppListDialog(Context context) {
        if (appListDialog == null || appListDialog.getContext() != context) {
            appListDialog = new AppListDialog(context);
        }
        appListDialog.showPopupWindow();
    }


    public void dismissAppListDialog() {
        if (appListDialog != null) {
            appListDialog.dismiss();
            // Clearing the field after dismiss forces the next show call to construct a new dialog
            // instead of reopening this one.
            appListDialog = null;
        }
    }

    public void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    public void dismissNewUserDialog() {
        if (newUserDialog != null) {
            newUserDialog.dismiss();
            newUserDialog = null;
        }
    }

    /**
     * Returns null when the dialog was never shown or was dismissed through dismissAppListDialog.
     */
    public AppListDialog getAppListDialog() {
        return appListDialog;
    }

    public void showUpdateDialog(Context context, UpdateBean bean) {
        if (updateDialog == null || updateDialog.getContext() != context) {
            updateDialog = new UpdateDialog(context);
        }
        // showUpdate receives the bean before showPopupWindow runs, for both newly built and
        // reused dialogs.
        updateDialog.showUpdate(bean);
        updateDialog.showPopupWindow();
    }

    public void showNewUserDialog(Context context, AppMessage msg) {
        if (newUserDialog == null || newUserDialog.getContext() != context) {
            newUserDialog = new NewUserDialog(context);
        }
        // The same context reuse rule applies here, and the message is applied before the popup
        // opens.
        newUserDialog.showMessage(msg);
        newUserDialog.showPopupWindow();
    }
}
