/*
 * Shows the VIP price list and, for the focused price, a payment QR code with an expiry countdown,
 * while polling the order status in the background. initData asks the presenter for prices, and
 * the presenter answers through showPayPrices or showPriceError. Focusing a price calls
 * onPriceFocus, which requests pay info; showPayInfo draws the QR code and starts a countdown
 * whose finish requests fresh pay info for the same selectedPriceId. Three seconds after initData
 * a repeating IO task calls requestOrderStatus, and showOrderStatus moves on to the result screen
 * once the status is 1.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.vip.owner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import app.eventbus.EventBusUtils;
import app.eventbus.EventMessage;
import app.pay.mvp.PayPresenter;
import app.pay.mvp.PayView;
import com.qrcode.lib.util.QrCodeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.ui.adapter.PayPriceAdapter;
import com.alvonor.booster.androidtv.pro.ui.pay.result.PayResultActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择会员价格界面
 */

public class PayVipActivity extends BaseActivity<PayPresenter> implements PayView, PayPriceAdapter.OnPriceFocusListener {

    // 定义RecyclerView对象，用来展示套餐列表
    public RecyclerView mRvPayPrice;
    // 定义动画对象，用来展示正在加载价格的动画
    public LottieAnimationView mPayLavPriceLoading;
    // 加载二维码进度条
    public ProgressBar mPayPbQrCodeLoading;
    // 定义ImageView对象，用来展示二维码图片
    public ImageView mIvPayPriceQrCode;
    // 定义TextView对象，用来展示支付超时文字
    public TextView mTvPayPriceCountDown;
    // 定义TextView对象，用来展示应付金额文字
    public TextView mTvPayPriceTotal;
    // 定义TextView对象，用来展示没有数据文字
    public TextView mTvPayDataEmpty;
    // 定义LinearLayout对象，用来展示二维码容器
    public LinearLayout mLlPayQrCodeContainer;
    // 定义LinearLayout对象，用来展示底部容器
    public LinearLayout mLlPayBottom;

    // 定义PayPriceAdapter对象，用来展示支付价格的适配器
    public PayPriceAdapter payPriceAdapter;
    // 定义CountDownTimer对象，用来展示定时器
    public CountDownTimer countDownTimer;
    // 当前选中套餐的ID
    public int selectedPriceId;
    // 定义Handler对象，用来延时检查支付订单状态
    public Handler handler;
    // 定义Runnable对象，用来延时检查支付订单状态
    public Runnable statusCheckTask = new Runnable() {
        @Override
        public void run() {
            // Schedules orderStatusChecker on the IO pool to repeat every 3000 ms; it keeps going
            // until ThreadUtils.cancel in onPause stops it.
            ThreadUtils.executeByIoAtFixRate(orderStatusChecker, 3000L, TimeUnit.MILLISECONDS);
        }
    };
    // 定义SimpleTask对象，用来定时检查支付订单状态
    public ThreadUtils.SimpleTask<Boolean> orderStatusChecker = new ThreadUtils.SimpleTask<Boolean>() {
        @Override
        public Boolean doInBackground() {
            // Runs on an IO thread; the answer comes back later through showOrderStatus or
            // showOrderError, and the returned flag only says whether a request was sent.
            if (presenter != null) {
                presenter.requestOrderStatus(PayVipActivity.this);
                return true;
            }
            return false;
        }

        @Override
        public void onSuccess(Boolean result) {
            LogUtils.d(result ? "订单状态定时检查执行成功" : "订单状态定时检查执行失败");
        }
    };

    /**
     * cancel CountDown
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 如果倒计时器不为空，则取消倒计时器
        if (countDownTimer != null) {
            // Cancelling stops pending onTick and onFinish calls, so the finish handler cannot
            // request pay info after the screen is destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 如果handler不为空，则移除延时任务
        if (handler != null) {
            // Drops the delayed start if the screen is destroyed within the first 3000 ms, before
            // statusCheckTask has run.
            handler.removeCallbacks(statusCheckTask);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the repeating order-status poll whenever the screen pauses.
        ThreadUtils.cancel(orderStatusChecker);
    }

    @Override
    public int getLayoutId() {
        return 2131492896;
    }

    @Override
    public void initData() {
        showPriceLoading(true);
        presenter.requestPayPrices(this);
        handler = new Handler();
        // Polling begins 3000 ms from now and then repeats every 3000 ms through statusCheckTask.
        handler.postDelayed(statusCheckTask, 3000);
    }

    public final void showPriceLoading(boolean isShowLoad) {
        // INVISIBLE rather than GONE keeps each view's space, so the layout does not shift when
        // loading ends.
        mPayLavPriceLoading.setVisibility(isShowLoad ? View.VISIBLE : View.INVISIBLE);
        mRvPayPrice.setVisibility(isShowLoad ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initView() {
        payPriceAdapter = new PayPriceAdapter(this);
        mRvPayPrice.setAdapter(payPriceAdapter);
        mRvPayPrice.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initListener() {
        payPriceAdapter.setFocusListener(this);
    }

    @Override
    public void showOrderError(String exp) {
        LogUtils.d("获取订单状态接口异常：" + exp);
    }

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    public void showPayInfoError(String exp) {
        showQrLoading(false);
        // 二维码获取失败时的占位图
        mIvPayPriceQrCode.setImageResource(2131165352);
    }

    public final void showQrLoading(boolean isShowLoad) {
        mPayPbQrCodeLoading.setVisibility(isShowLoad ? View.VISIBLE : View.INVISIBLE);
        mIvPayPriceQrCode.setVisibility(isShowLoad ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showPayPrices(List<PayPriceBean> payPrice) {
        showPriceLoading(false);
        showPriceContent(true);
        payPriceAdapter.setPriceList(payPrice);
    }

    /**
     * 展示错误
     */
    @Override
    public void showPriceError(String exp) {
        showPriceLoading(false);
        // On failure the empty-data text replaces the list, QR area and bottom bar, and a short
        // toast is shown.
        showPriceContent(false);
        ToastUtils.showShort(2131755186);
    }

    public final void showPriceContent(boolean isShowContent) {
        mRvPayPrice.setVisibility(isShowContent ? View.VISIBLE : View.INVISIBLE);
        mLlPayQrCodeContainer.setVisibility(isShowContent ? View.VISIBLE : View.INVISIBLE);
        mLlPayBottom.setVisibility(isShowContent ? View.VISIBLE : View.INVISIBLE);
        mTvPayDataEmpty.setVisibility(isShowContent ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPriceFocus(int pos, PayPriceBean price) {
        // Focus can land on the same item again; comparing item ids stops a refocus of the
        // selected price from re-requesting pay info and reloading the QR code.
        if (selectedPriceId == price.getItId()) {
            return;
        }
        selectedPriceId = price.getItId();
        showQrLoading(true);
        mTvPayPriceTotal.setText(String.format(getString(2131755140), price.getCurrentPrice()));
        presenter.requestPayInfo(price.getItId(), this);
    }

    @Override
    public void showPayInfo(PayInfoBean payInfo) {
        showQrLoading(false);
        // Encodes the code URL as a QR bitmap with size argument 230; the countdown starts only if
        // encoding succeeds, otherwise a placeholder image and a fixed message are shown instead.
        Bitmap qrCode = QrCodeUtils.createQrCode(payInfo.getCodeUrl(), 230);
        if (qrCode != null) {
            mIvPayPriceQrCode.setImageBitmap(qrCode);
            startCountDown(payInfo.getExpireSecond());
        } else {
            mIvPayPriceQrCode.setImageResource(2131165352);
            mTvPayPriceCountDown.setText(getString(2131755142));
        }

    }

    /**
     * 开始倒计时
     *
     * @param expireSecond 倒计时时间
     */
    public final void startCountDown(int expireSecond) {
        // Cancels any earlier timer first, so a new price or a refresh never leaves two timers
        // writing the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 创建一个倒计时器
        countDownTimer = new CountDownTimer(expireSecond * 1000, 1000) {
            // 倒计时结束后，重新请求支付信息
            @Override
            public void onFinish() {
                // Requests new pay info for the still-selected price; its showPayInfo draws a new
                // code and starts a fresh countdown, so the code keeps refreshing until payment or
                // exit.
                presenter.requestPayInfo(selectedPriceId, PayVipActivity.this);
            }

            @Override
            public void onTick(long l) {
                // Shows whole seconds left by integer division; l = 299500 prints 299.
                mTvPayPriceCountDown.setText(String.format(getString(2131755149), l / 1000));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showOrderStatus(PayOrderStatus payResult) {
        // Status 0 leaves polling running; status 1 posts event 10001, closes this screen and
        // opens PayResultActivity with the status object; any other value does nothing.
        switch (payResult.getStatus()) {
            case 0:
                break;
            case 1:
                EventBusUtils.post(new EventMessage(10001));
                ActivityUtils.finishActivity(this);
                Bundle bundle = new Bundle();
                // The status object sits inside a Bundle stored under KEY_PAY_TO_RESULT_BUNDLE, so
                // the result screen must read both keys to reach it.
                bundle.putSerializable("KEY_PAY_TO_RESULT", payResult);
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("KEY_PAY_TO_RESULT_BUNDLE", bundle);
                ActivityUtils.startActivity(intent);
                break;
        }
    }


}
