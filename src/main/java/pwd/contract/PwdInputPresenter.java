/*
 * Callback type handed a PwdInputView; PwdSetFragment implements it through onResult.
 */
package pwd.contract;

import api.callback.ResultCallback;

public interface PwdInputPresenter extends ResultCallback<PwdInputView> {
}
