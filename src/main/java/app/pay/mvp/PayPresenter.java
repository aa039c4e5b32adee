/*
 * Issues the three payment requests for the view and routes each result to a matching view method.
 * Each request has its own error callback, so the view can tell which call failed. A request is
 * skipped when no view is attached at the time it is made.
 */
package app.pay.mvp;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;

public class PayPresenter extends BasePresenter<PayModel, PayView> implements PayContract {
    // 支付数据请求
    public void requestPayPrices(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadPayPrices(owner, new ApiCallback<PageList<PayPriceBean>>() {
            @Override
            public void onSuccess(PageList<PayPriceBean> bean) {
                // Unwraps the PageList and passes only its list to the view.
                getView().showPayPrices(bean.getList());
            }

            @Override
            public void onError(String error) {
                getView().showPriceError(error);
            }
        });
    }

    public void requestPayInfo(int type, LifecycleOwner owner) {
        if (!isViewAttached()) return;
        // The type argument is forwarded unchanged to PayService.getPayInfo.
        getModel().loadPayInfo(type, owner, new ApiCallback<PayInfoBean>() {
            @Override
            public void onSuccess(PayInfoBean info) {
                getView().showPayInfo(info);
            }

            @Override
            public void onError(String error) {
                getView().showPayInfoError(error);
            }
        });
    }

    public void requestOrderStatus(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadOrderStatus(owner, new ApiCallback<PayOrderStatus>() {
            @Override
            public void onSuccess(PayOrderStatus result) {
                getView().showOrderStatus(result);
            }

            @Override
            public void onError(String error) {
                getView().showOrderError(error);
            }
        });
    }

    @Override
    public PayModel createModel() {
        return new PayModelImpl();
    }
}
