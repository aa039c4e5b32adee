/*
 * Loads membership price items and pre-pay details for a PayPriceView through a PayPriceApiImpl
 * model. Each method returns at once when no view is attached; otherwise it forwards the
 * callback's success or error to the matching view method.
 */
package pay.price;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;

public class PayPricePresenter extends BasePresenter<PayPriceApi, PayPriceView>
        implements PayPriceMarker {

    @Override
    public PayPriceApi createModel() {
        return new PayPriceApiImpl();
    }

    public void loadPayPrices(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadPayPrices(owner, new ApiCallback<PageList<PayPriceBean>>() {
            @Override
            public void onSuccess(PageList<PayPriceBean> data) {
                // Only the list inside the page reaches the view.
                getView().showPayPrices(data.getList());
            }

            @Override
            public void onError(String error) {
                // Price-list failures go to showPayError, while pre-pay failures use the separate
                // showPrePayError.
                getView().showPayError(error);
            }
        });
    }

    public void loadPrePay(int projectId, LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().loadPrePay(projectId, owner, new ApiCallback<PrePayBean>() {
            @Override
            public void onSuccess(PrePayBean data) {
                getView().showPrePay(data);
            }

            @Override
            public void onError(String error) {
                getView().showPrePayError(error);
            }
        });
    }

}
