package app.api.user;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

public interface UserService {

    void sendUserConfirm(LifecycleOwner owner, int id, ApiCallback<Response> callback);

    void getUserConfirm(LifecycleOwner owner, int id, ApiCallback<UserConfirmBean> callback);

    void sendUserCode(String code, int id, ApiCallback<Response> callback);

    void getUserSession(LifecycleOwner owner, ApiCallback<String> callback);
}
