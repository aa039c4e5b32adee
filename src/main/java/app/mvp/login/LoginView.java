/*
 * Screen callbacks for login: the signed-in user or an error message.
 */
package app.mvp.login;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import app.base.ViewContext;

public interface LoginView extends ViewContext {

    void showUserInfo(UserInfoBean userInfoBean);

    void showLoginError(String errorMsg);
}
