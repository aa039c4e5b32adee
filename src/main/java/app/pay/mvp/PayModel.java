/*
 * Declares the three asynchronous payment queries: the paged price list, payment info for a given
 * type, and the current order status, each reported through an ApiCallback.
 */
package app.pay.mvp;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;

public interface PayModel {
    void loadPayPrices(LifecycleOwner owner, ApiCallback<PageList<PayPriceBean>> callback);
    void loadPayInfo(int type, LifecycleOwner owner, ApiCallback<PayInfoBean> callback);
    void loadOrderStatus(LifecycleOwner owner, ApiCallback<PayOrderStatus> callback);
}
