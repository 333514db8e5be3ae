package app.pay.listener2;

/**
 * Marker interface with no members; implementers take on no methods.
 */
public interface ResultListener {
}
