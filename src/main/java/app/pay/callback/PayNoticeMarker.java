package app.pay.callback;

/**
 * The large-screen coin recharge page as RechargePresenter knows it.
 */
public interface PayNoticeMarker {
}
