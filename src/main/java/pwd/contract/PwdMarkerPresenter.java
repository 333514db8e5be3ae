/*
 * Callback type that is handed a PwdMarkerView and adds no methods.
 */
package pwd.contract;

import api.callback.ResultCallback;

public interface PwdMarkerPresenter extends ResultCallback<PwdMarkerView> {
}
