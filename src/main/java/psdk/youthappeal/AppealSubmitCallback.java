/*
 * Result listener for the ID-tail appeal request sent by YouthAppealFragment. Each branch first
 * dismisses the host's loading indicator. It then shows an error dialog, shows a network-error
 * toast, or on success moves on to the youth-mode settings screen.
 */
package psdk.youthappeal;

import com.iqiyi.beat.R;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class AppealSubmitCallback implements ResultListener {
    public final YouthAppealFragment page;

    @Override
    public void onError(String code, String message) {
        page.host.dismissLoading();
        PassportHelper.showLoginErrorDialog(page.host, message, null);
    }

    @Override
    public void onResult(Object obj) {
        page.host.dismissLoading();
        PassportUtils.showToastResId(page.host.getApplicationContext(), R.string.psdk_net_err);
    }

    @Override
    public void onSuccess(Object obj) {
        // A successful result carries a token string. The token is passed with type 4 to the
        // youth-mode settings route, and then the host finishes so that back does not return to
        // this page.
        String token = (String) obj;
        page.host.dismissLoading();
        QYIntent qYIntent = new QYIntent("iqiyi://router/youth_model_set");
        qYIntent.withParams("type", 4);
        qYIntent.withParams("token", token);
        ActivityRouter.getInstance().start(page.host, qYIntent);
        page.host.finish();
    }

    public AppealSubmitCallback(YouthAppealFragment page) {
        this.page = page;
    }
}
