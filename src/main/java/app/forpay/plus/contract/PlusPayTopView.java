package app.forpay.plus.contract;

import app.pay.flow2.TopBarActions;

/**
 * A top view type for this flow that adds nothing to the top bar actions.
 */
public interface PlusPayTopView extends TopBarActions {
}
