/*
 * Callback type that is handed a PwdActionView and adds no methods.
 */
package pwd.contract;

import api.callback.ResultCallback;

public interface PwdActionPresenter extends ResultCallback<PwdActionView> {
}
