/*
 * View callbacks for payment screens, with one success method and one error method for each of
 * prices, payment info and order status.
 */
package app.pay.mvp;

import app.base.ViewContext;

import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;

import java.util.List;

public interface PayView extends ViewContext {
    void showPayInfo(PayInfoBean info);
    void showOrderStatus(PayOrderStatus result);
    void showPriceError(String msg);
    void showPayPrices(List<PayPriceBean> list);
    void showPayInfoError(String msg);
    void showOrderError(String msg);
}
