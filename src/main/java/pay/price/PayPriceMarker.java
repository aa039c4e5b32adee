package pay.price;

/**
 * 负责获取支付信息
 */
public interface PayPriceMarker {
}
