/*
 * Declares no methods; PayStateView receives one through its onResult.
 */
package pay.risk.view;

public interface PayState {
}
