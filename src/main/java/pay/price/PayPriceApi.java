package pay.price;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;

/**
 * 负责获取支付信息Api
 */
public interface PayPriceApi {
    /**
     * 获取会员支付项目
     */
    void loadPayPrices(LifecycleOwner owner, ApiCallback<PageList<PayPriceBean>> callback);

    /**
     * 获取支付信息
     */
    void loadPrePay(int projectId, LifecycleOwner owner, ApiCallback<PrePayBean> callback);
}
