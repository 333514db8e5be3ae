package app.pay.callback;

/**
 * The common cashier page as its presenter (PayVerifyPresenter) knows it.
 */
public interface PayEventMarker {
}
