/*
 * A view type for the dialog flow that only inherits the top bar actions.
 */
package app.forpay.plus.contract;

import app.pay.flow2.TopBarActions;

public interface PlusPayDialogView extends TopBarActions {

}
