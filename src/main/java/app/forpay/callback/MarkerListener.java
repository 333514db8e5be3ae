package app.forpay.callback;

/**
 * Declares no methods; used only as a type.
 */
public interface MarkerListener {
}
