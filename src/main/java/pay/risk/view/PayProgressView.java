/*
 * Adds nothing to TopBarActions; FingerprintBaseFragment keeps the one onResult delivers.
 */
package pay.risk.view;

import app.pay.flow2.TopBarActions;

public interface PayProgressView extends TopBarActions {
}
