/*
 * Adds nothing to TopBarActions; it is the presenter type PayFooterViewHolder receives.
 */
package pay.risk.view;

import app.pay.flow2.TopBarActions;

public interface PayFooterView extends TopBarActions {
}
