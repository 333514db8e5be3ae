/*
 * Top-bar actions plus one onActionClick hook for an action page.
 */
package pwd.contract;

import app.pay.flow2.TopBarActions;

public interface PwdActionView extends TopBarActions {
    public void onActionClick();
}
