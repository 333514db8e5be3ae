/*
 * Listens for the response to a phone verification request made for a LoginController. On success
 * it hides loading, shows a fixed toast and, when PhoneAccountProvider.api is set, switches to the
 * account for the presenter's area code and phone number. On failure it hides loading, sends
 * message 2 and then splits on the payload type: a String goes to handleError, and anything else
 * is handled as a network timeout.
 */
package app.login.control;

import com.iqiyi.beat.R;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.PhoneAccountApi;
import app.lite.ui.base.FragmentStackActivity;
import passport.pingback.PassportStatistics;

public class PhoneVerifyCallback implements ResponseListener {

    public final LoginController presenter;

    public PhoneVerifyCallback(LoginController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast runs before the attach check, so a payload that is not a JSONObject throws
        // ClassCastException; a null payload passes the cast.
        JSONObject info = (JSONObject)data;
        if (!LoginController.isViewAttached(presenter)) {
            return;
        }
        presenter.view.dismissLoading();
        PassportUtils.showToastText(PassportHelper.getAppContext(), "主设备已关闭");
        FragmentStackActivity activity = presenter.getActivity();
        String areaCode = presenter.getAreaCode();
        String phoneNumber = presenter.getPhoneNumber();
        PhoneAccountApi accountApi = PhoneAccountProvider.api;
        // When no PhoneAccountApi is registered, the toast still appears but no account switch
        // happens.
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
            // Non-String failures are logged as psprt_timeout and answered with the
            // network-failure dialog.
            PassportStatistics.sendPassportPingback("psprt_timeout", presenter.getBizId());
            presenter.showDialog(presenter.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
}
