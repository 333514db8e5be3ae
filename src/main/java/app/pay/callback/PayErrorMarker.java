package app.pay.callback;

/**
 * What a result page asks of its presenter: the marketing info of the paid order.
 */
public interface PayErrorMarker {
    void requestOrderInfo();
}
