/*
 * Callback type that is handed a PwdTipView and adds no methods.
 */
package pwd.contract;

import api.callback.ResultCallback;

public interface PwdTipPresenter extends ResultCallback<PwdTipView> {
}
