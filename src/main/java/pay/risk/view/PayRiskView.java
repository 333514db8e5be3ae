/*
 * Presenter used by PayRiskSmsFragment to take the risk request, resend the SMS and submit the
 * entered code.
 */
package pay.risk.view;

import app.pay.model.extra.ExtraInfo;
import app.pay.flow2.TopBarActions;

public interface PayRiskView extends TopBarActions {
    void onResendRequested();

    void showRiskRequest(ExtraInfo extraInfo);

    void submitSmsCode(String code);
}
