/*
 * Screen callbacks for payment data: the price list and its error, then the pre-pay result and its
 * error.
 */
package pay.price;

import app.base.ViewContext;

import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;

import java.util.List;

/**
 * 负责展示支付信息
 */
public interface PayPriceView extends ViewContext {
    void showPayPrices(List<PayPriceBean> payPriceList);

    void showPayError(String error);

    void showPrePay(PrePayBean bean);

    void showPrePayError(String error);
}
