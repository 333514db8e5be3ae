/*
 * Declares no methods; PayMarkerHolder receives one through its onResult.
 */
package pay.risk.view;

public interface PayMarker {
}
