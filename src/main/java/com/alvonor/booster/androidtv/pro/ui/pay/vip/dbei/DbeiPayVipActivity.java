/*
 * Runs the VIP purchase flow. initData shows a loading animation and asks the presenter for
 * prices. showPayPrices or showPayError then replaces the loading animation with either the price
 * list or an empty-data message. A click on a price is stored in selectedPrice and triggers a
 * pre-pay request. showPrePay passes that item and the returned order number to
 * DalsaRiaPayActivity with request code 0, which onActivityResult then handles.
 */
package com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.base.BaseActivity;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;
import com.alvonor.booster.androidtv.pro.ui.adapter.PayPriceAdapter;

import java.util.List;

import pay.price.PayPricePresenter;
import pay.price.PayPriceView;

/**
 * Lists VIP prices. Clicking one requests a pre-pay order, and the order number plus the chosen
 * item are then handed to DalsaRiaPayActivity.
 */
public class DbeiPayVipActivity extends BaseActivity<PayPricePresenter> implements PayPriceView, PayPriceAdapter.OnPriceClickListener {


    public RecyclerView mRvPayPrice;
    public LottieAnimationView mPayLavPriceLoading;
    public TextView mTvPayDataEmpty;
    public LinearLayout mLlPayBottom;

    public PayPriceAdapter payPriceAdapter;
    /**
     * Set in onPriceClick and read in showPrePay. If a second price is clicked before the first
     * pre-pay reply arrives, the intent carries whichever price was clicked last.
     */
    public PayPriceBean selectedPrice;

    @Override
    public void initData() {
        showLoading(true);
        presenter.loadPayPrices(this);
    }

    /**
     * Shows either the loading animation or the list, never both. INVISIBLE keeps each view's
     * layout space, so the screen does not shift when they swap.
     */
    public final void showLoading(boolean show) {
        mPayLavPriceLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mRvPayPrice.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initView() {
        // initListener registers on this adapter, so it depends on initView having created it
        // first.
        payPriceAdapter = new PayPriceAdapter(this);
        mRvPayPrice.setAdapter(payPriceAdapter);
        mRvPayPrice.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initListener() {
        payPriceAdapter.setClickListener(this);
    }

    @Override
    public void showPrePayError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the request code that showPrePay passes to startActivityForResult.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {// 解析返回参数
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                // Bundle.getInt returns 0 when "back" is absent, so only an explicit 1 shows the
                // cancel toast and finishes; any other value is only logged.
                int back = extras.getInt("back");
                String orderNo = extras.getString("Out_trade_no");
                LogUtils.d("订单返回：" + back + " 订单号：" + orderNo);
                if (back == 1) {
                    ToastUtils.showShort(R.string.tips_pay_cancel);
                    ActivityUtils.finishActivity(this);
                }
            }
        }
    }

    @Override
    public PayPricePresenter createPresenter() {
        return new PayPricePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dbei_pay_vip;
    }


    @Override
    public void showPayPrices(List<PayPriceBean> payPriceBeans) {
        // Both calls make the list visible. showContent also shows the bottom bar and hides the
        // empty-data text.
        showLoading(false);
        showContent(true);
        payPriceAdapter.setPriceList(payPriceBeans);
    }

    @Override
    public void showPayError(String msg) {
        showLoading(false);
        // Hides the list and the bottom bar, and shows the empty-data text.
        showContent(false);
    }

    public final void showContent(boolean success) {
        mRvPayPrice.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        mLlPayBottom.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        mTvPayDataEmpty.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPriceClick(PayPriceBean payPriceBean) {
        selectedPrice = payPriceBean;
        presenter.loadPrePay(payPriceBean.getItId(), this);
    }

    @Override
    public void showPrePay(PrePayBean prePayBean) {
        Intent intent = new Intent(this, DalsaRiaPayActivity.class);
        //商品码
        intent.putExtra("PID", String.valueOf(selectedPrice.getItId()));
        //商品名
        intent.putExtra("Pname", selectedPrice.getItemName());
        //商品价格
        intent.putExtra("Pprice", String.valueOf(selectedPrice.getCurrentPrice()));
        //商品描述
        intent.putExtra("Pdesc", selectedPrice.getDescription());
        //第三方订单号
        intent.putExtra("order", prePayBean.getOrderNo());
        // 不使用连续包月功能
        intent.putExtra("isContract", "0");
        // The result comes back to onActivityResult under request code 0.
        startActivityForResult(intent, 0);
    }
}
