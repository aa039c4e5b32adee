/*
 * Shows the details of a completed payment. initData reads a PayOrderStatus from a bundle inside
 * the launching intent, asks the presenter to complete the order, and fills four text views. Those
 * views are assigned by PayResultActivity_ViewBinding.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.result;

import android.os.Bundle;
import android.widget.TextView;

import app.message.MessagePresenter;
import app.message.MessageView;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;

public class PayResultActivity extends BaseActivity<MessagePresenter> implements MessageView {


    /**
     * Assigned by PayResultActivity_ViewBinding's constructor and set back to null by its unbind.
     */
    public TextView mTvUserNick;
    public TextView mTvUserId;
    public TextView mTvOrderCreateTime;
    public TextView mTvOrderId;

    @Override
    public void initData() {
        //获取参数
        if (getIntent() == null) {
            return;
        }
        // If the intent, the bundle or the serialized status is absent, initData returns early:
        // the text views keep their layout text and completeTvOrder is not called.
        Bundle bundle = getIntent().getBundleExtra("KEY_PAY_TO_RESULT_BUNDLE");
        if (bundle == null) {
            return;
        }
        PayOrderStatus payOrderStatus = (PayOrderStatus) bundle.getSerializable("KEY_PAY_TO_RESULT");
        if (payOrderStatus == null) {
            return;
        }
        // Reached only when a PayOrderStatus was found, so the order is completed at most once per
        // initData call.
        presenter.completeTvOrder(this);
        mTvUserNick.setText(payOrderStatus.getNickName());
        mTvUserId.setText(String.valueOf(payOrderStatus.getUid()));
        // Each line is built with String.format from a resource pattern and the order value, so
        // the pattern decides where the time or order number appears.
        mTvOrderCreateTime.setText(String.format(getString(R.string.tv_pay_status_order_create_time_format), payOrderStatus.getCompleteTime()));
        mTvOrderId.setText(String.format(getString(R.string.tv_pay_status_order_id_format), payOrderStatus.getOrderNo()));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }
}
