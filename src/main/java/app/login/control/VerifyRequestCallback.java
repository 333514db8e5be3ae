/*
 * Handles the response to a verification request for a LoginController. On success it hides
 * loading and, when PhoneAccountProvider.api is registered, switches to the account for the
 * presenter's area code and phone number, with no toast. On failure it hides loading, sends
 * message 2 and splits on the payload type: a String goes to handleError, and anything else is
 * logged as psprt_timeout and answered with the network-failure dialog.
 */
package app.login.control;

import com.iqiyi.beat.R;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.PhoneAccountApi;
import app.lite.ui.base.FragmentStackActivity;
import passport.pingback.PassportStatistics;

public class VerifyRequestCallback implements ResponseListener {

    public final LoginController presenter;

    public VerifyRequestCallback(LoginController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast comes before the attach check, so a payload of another type throws
        // ClassCastException; a null payload passes.
        JSONObject info = (JSONObject)data;

        if (!LoginController.isViewAttached(presenter)) {
            return;
        }

        presenter.view.dismissLoading();
        FragmentStackActivity activity = presenter.getActivity();
        String areaCode = presenter.getAreaCode();
        String phoneNumber = presenter.getPhoneNumber();
        PhoneAccountApi accountApi = PhoneAccountProvider.api;
        if (accountApi != null) {
            accountApi.switchAccount(activity, areaCode, phoneNumber);
        }
    }

    @Override
    public void onFailed(final Object data) {
        if (!LoginController.isViewAttached(presenter))
            return;

        presenter.view.dismissLoading();
        LoginController.sendMessage(presenter,2);

        if(data instanceof String){
            String code = (String)data;
            presenter.handleError(code, null);
        }
        else{
            PassportStatistics.sendPassportPingback("psprt_timeout", presenter.getBizId());
            presenter.showDialog(presenter.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
}
