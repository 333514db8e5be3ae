/*
 * Top-bar actions for a tip page, with no methods of its own.
 */
package pwd.contract;

import app.pay.flow2.TopBarActions;

public interface PwdTipView extends TopBarActions {
}
