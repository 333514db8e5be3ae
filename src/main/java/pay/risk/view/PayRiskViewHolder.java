/*
 * Typed callback through which PayRiskSmsFragment receives its PayRiskView presenter.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface PayRiskViewHolder extends ResultCallback<PayRiskView> {
}
