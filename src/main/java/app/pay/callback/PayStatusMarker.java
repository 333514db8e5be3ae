package app.pay.callback;

/**
 * The phone-bill recharge page as PhonePayPresenter knows it.
 */
public interface PayStatusMarker {
}
