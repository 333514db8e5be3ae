/*
 * A result callback typed to PlusPayDialogView that adds no methods of its own.
 */
package app.forpay.plus.contract;

import api.callback.ResultCallback;

public interface PlusPayDialogPresenter extends ResultCallback<PlusPayDialogView> {


}
