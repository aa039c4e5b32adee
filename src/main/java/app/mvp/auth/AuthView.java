/*
 * Screen callbacks that the auth presenter drives: confirmation state, auth code and two error
 * messages.
 */
package app.mvp.auth;

import com.alvonor.booster.androidtv.pro.bean.AuthCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

import app.base.ViewContext;

public interface AuthView extends ViewContext {

    void showUserConfirm(UserConfirmBean body);

    void showConfirmError(String body);

    void showAuthCode(AuthCodeBean body);

    void showAuthError(String message);
}
