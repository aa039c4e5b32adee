/*
 * Implements PayPriceApi by passing each call unchanged to one PayServiceImpl created per
 * instance. The project id for a pre-pay request is handed through without checks.
 */
package pay.price;

import androidx.lifecycle.LifecycleOwner;

import app.api.pay.PayService;
import app.api.pay.PayServiceImpl;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;

public class PayPriceApiImpl implements PayPriceApi {
    public PayService repo = new PayServiceImpl();

    @Override
    public void loadPayPrices(LifecycleOwner owner, ApiCallback<PageList<PayPriceBean>> callback) {
        repo.getPayPrices(owner, callback);
    }

    @Override
    public void loadPrePay(int projectId, LifecycleOwner owner, ApiCallback<PrePayBean> callback) {
        repo.getPrePay(projectId, owner, callback);
    }
}
