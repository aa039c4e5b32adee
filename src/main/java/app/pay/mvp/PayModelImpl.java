/*
 * Implements PayModel by forwarding each call, with its arguments unchanged, to one PayService,
 * and keeps no state of its own.
 */
package app.pay.mvp;

import androidx.lifecycle.LifecycleOwner;

import app.api.pay.PayService;
import app.api.pay.PayServiceImpl;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;

public class PayModelImpl implements PayModel {

    /**
     * Public and non-final, so a different PayService can be assigned after construction; every
     * method reads it at call time.
     */
    public PayService payService = new PayServiceImpl();
    @Override
    public void loadPayPrices(LifecycleOwner owner, ApiCallback<PageList<PayPriceBean>> callback) {
        payService.getPayPrices(owner, callback);
    }

    @Override
    public void loadPayInfo(int type, LifecycleOwner owner, ApiCallback<PayInfoBean> callback) {
        payService.getPayInfo(type, owner, callback);
    }

    @Override
    public void loadOrderStatus(LifecycleOwner owner, ApiCallback<PayOrderStatus> callback) {
        payService.getPayOrderStatus(owner, callback);
    }
}
