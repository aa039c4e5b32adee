/*
 * Asks the user to confirm or reject a device authorization. Both buttons act only when the status
 * field is 10001. They send the device certificate to UserService.confirmAuth with 1 for confirm
 * or 2 for cancel, push a WAP_AUTH_CONFIRM event and notify the optional listener; the service's
 * reply then shows a toast and dismisses the dialog. The caller must set status and device before
 * a click, and initData must have created authModel.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import app.api.user.UserService;
import app.api.user.UserServiceImpl;
import app.callback.ApiCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;


import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseDialog;
import com.alvonor.booster.androidtv.pro.bean.AuthDeviceBean;
import com.alvonor.booster.androidtv.pro.bean.Response;

public class AppMessageDialog extends BaseDialog {


  public TextView mTvTitle;
  public TextView mTvDesc;
  public TextView mTvConfirm;
  public TextView mTvCancel;


  public int status;
  public AuthDeviceBean device;
  public UserService authModel;

  public OnAuthListener listener;

  public AppMessageDialog(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_app_message;
  }

  @Override
  public void initData() {
    authModel = new UserServiceImpl();

  }

  @Override
  public void initView() {

  }

  @Override
  public void initListener() {

  }

  public void onCancelClick() {
    if (status == 10001) {
      // device must be non-null here or the click throws.
      requestAuth(2, device.getCertificate());
      LogUtils.d("用户取消授权埋点 key: WAP_AUTH_CONFIRM value 2 ext1 2");
      DataReporter.push("WAP_AUTH_CONFIRM", "2", "2");
      if (listener != null) {
        listener.onAuthFinished();
      }
    }
  }

  public void onConfirmClick() {
    if (status == 10001) {
      requestAuth(1, device.getCertificate());
      if (listener != null) {
        listener.onAuthFinished();
      }
      LogUtils.d("用户确认授权埋点 key: WAP_AUTH_CONFIRM value 1 ext1 2");
      DataReporter.push("WAP_AUTH_CONFIRM", "1", "2");
    }
  }

  /**
   * The parameter status shadows the field of the same name; only the argument is sent.
   */
  public final void requestAuth(int status, String authCode) {
    authModel.confirmAuth(authCode, status, new ApiCallback<Response>() {
      @Override
      public void onSuccess(Response response) {
        ToastUtils.showShort(response.getMsg());
        dismiss();
      }

      @Override
      public void onError(String errorMsg) {
        // Both outcomes dismiss the dialog; failure shows a fixed toast instead of the server
        // message.
        LogUtils.e("授权失败: " + errorMsg);
        ToastUtils.showShort("授权失败，请稍后再试哦！");
        dismiss();

      }
    });
  }

  public interface OnAuthListener {
    void onAuthFinished();
  }
}
