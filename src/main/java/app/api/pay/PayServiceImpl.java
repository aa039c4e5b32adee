/*
 * Implements PayService as thin adapters. Each method calls one ApiClient request and binds it to
 * the owner through RxLife, so it stops when the owner's lifecycle ends. It then routes the value
 * to onSuccess or the throwable's message to onError. The methods keep no state and enforce no
 * call order, so any sequencing between pre-pay, status checks and completion is left to callers.
 */
package app.api.pay;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;
import com.rxjava.rxlife.RxLife;

public class PayServiceImpl implements PayService {

    @Override
    public void getPayPrices(LifecycleOwner owner, ApiCallback<PageList<PayPriceBean>> callback) {
        ApiClient.getPayPriceList()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getPayInfo(int id, LifecycleOwner owner, ApiCallback<PayInfoBean> callback) {
        ApiClient.getPayInfo(id)
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getPayOrderStatus(LifecycleOwner owner, ApiCallback<PayOrderStatus> callback) {
        ApiClient.getPayOrderStatus()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getPrePay(int id, LifecycleOwner owner, ApiCallback<PrePayBean> callback) {
        // getPrePay is backed by ApiClient.prePay, and the id passes through as given.
        ApiClient.prePay(id)
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void completeTvOrder(LifecycleOwner owner, ApiCallback<String> callback) {
        // The string result goes to onSuccess as returned, and no server status code is inspected
        // here, unlike UserServiceImpl.getAuthCode.
        ApiClient.completeTvOrder()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
