/*
 * Declares the payment requests: price list, pay info and pre-pay for an id, order completion and
 * order status, all reporting through ApiCallback.
 */
package app.api.pay;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;

public interface PayService {

    /**
     * The implementation forwards id unchanged to ApiClient.prePay and does no range check.
     */
    void getPrePay(int id, LifecycleOwner owner, ApiCallback<PrePayBean> callback);

    void getPayPrices(LifecycleOwner owner, ApiCallback<PageList<PayPriceBean>> callback);

    void getPayInfo(int id, LifecycleOwner owner, ApiCallback<PayInfoBean> callback);

    void completeTvOrder(LifecycleOwner owner, ApiCallback<String> callback);

    void getPayOrderStatus(LifecycleOwner owner, ApiCallback<PayOrderStatus> callback);
}
