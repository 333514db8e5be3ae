/*
 * Presenter contract that adds card list loading to TopBarActions.
 */
package pay.risk.view;

import app.pay.flow2.TopBarActions;

public interface PayDialogView extends TopBarActions {
    void loadCardList();
}
