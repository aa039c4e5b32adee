/*
 * Callbacks the app-info presenter uses to hand results to the screen. Each load has a success
 * method and an error method taking the error string, except the by-type user lookup, which has
 * only showUserInfoByType.
 */
package app.info.api;

import app.base.ViewContext;

import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import java.util.List;

/**
 * 负责获取应用信息
 */
public interface AppInfoView extends ViewContext {
    void showNotices(List<String> list);

    void showNoticesError(String error);

    void showAppMessage(AppMessage message);

    void showAppMessageError(String error);

    void showUserInfo(UserInfoBean infoBean);

    void showUserInfoError(String error);

    void showUpdate(UpdateBean updateBean);

    void showUpdateError(String error);

    void showUserInfoByType(UserInfoBean infoBean);

    void showHotFix(HotFixBean hotFixBean);

    void showHotFixError(String error);
}
