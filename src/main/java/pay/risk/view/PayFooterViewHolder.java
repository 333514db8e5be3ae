/*
 * Typed callback that delivers a PayFooterView through its onResult.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface PayFooterViewHolder extends ResultCallback<PayFooterView> {
}
