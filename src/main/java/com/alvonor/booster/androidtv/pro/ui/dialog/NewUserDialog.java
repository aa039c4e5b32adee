/*
 * Shows a message to a new user and closes itself through DialogManager. showMessage closes it at
 * once when the message is null or has empty content, and sets the text only for type 1; the
 * confirm button also closes it.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.ui.dialog.DialogManager;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseDialog;
import com.alvonor.booster.androidtv.pro.bean.AppMessage;

public class NewUserDialog extends BaseDialog {


  public TextView mNewUserTvContent;
  public TextView mNewUserTvConfirm;

  public NewUserDialog(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_new_user;
  }

  @Override
  public void initData() {

  }

  @Override
  public void initView() {

  }

  @Override
  public void initListener() {

  }

  public void showMessage(AppMessage message) {
    if (message == null) {
      DialogManager.getInstance().dismissNewUserDialog();
      return;
    }
    if (TextUtils.isEmpty(message.getContent())) {
      DialogManager.getInstance().dismissNewUserDialog();
      return;
    }

    // Any other type leaves the content view as the layout set it while the dialog stays open.
    if (message.getType() == 1) {
      mNewUserTvContent.setText(message.getContent());
    }

  }

  public void onConfirmClick() {
    DialogManager.getInstance().dismissNewUserDialog();
  }
}
