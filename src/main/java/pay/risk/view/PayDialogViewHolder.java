/*
 * Typed callback that delivers a PayDialogView through its onResult.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface PayDialogViewHolder extends ResultCallback<PayDialogView> {
}
