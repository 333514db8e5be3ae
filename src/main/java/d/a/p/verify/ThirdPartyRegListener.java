/*
 * Click handler that registers an account from the third-party credentials held in its fields, for
 * an account activity. On click it shows loading and collects the phone number, register token,
 * device parameters and optional environment info from shared state. It then records the request
 * start and sends the request through FingerprintManager2. The result goes to a
 * PhoneVerifyCallback built with the phone number read at click time.
 */
package d.a.p.verify;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.iface.IPassportApi;

import app.lite.ui.base.BaseAccountActivity;
import app.secure.store.DeviceParams;
import agent.response.LoginState;
import app.account.flow.FingerprintManager2;
import app.util5.StringUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.authcheck.PassportHelper;
import app.http.ApiProvider;

public class ThirdPartyRegListener implements View.OnClickListener {

    public final AccountVerifier presenter;
    public final BaseAccountActivity activity;
    public final String thirdPartyId;
    public final String thirdPartyToken;
    public final String thirdPartyName;
    public final String thirdPartyAvatar;
    public final boolean legacyFlow;

    public ThirdPartyRegListener(AccountVerifier presenter, BaseAccountActivity activity,
                          String thirdPartyId, String thirdPartyToken, String thirdPartyName,
                          String thirdPartyAvatar, boolean legacyFlow) {
        this.presenter = presenter;
        this.activity = activity;
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyToken = thirdPartyToken;
        this.thirdPartyName = thirdPartyName;
        this.thirdPartyAvatar = thirdPartyAvatar;
        this.legacyFlow = legacyFlow;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
        activity.showLoading(null, true);
        // The phone number is read on each click, not at construction, so PhoneVerifyCallback
        // shows whatever PassportConfig holds at that moment.
        String phoneNumber = PassportConfig.instance.phone;
        FingerprintManager2 manager = FingerprintManager2.getInstance();
        PhoneVerifyCallback callback = new PhoneVerifyCallback(presenter, activity, phoneNumber);
        String envInfo;
        // Environment info is sent only when enabled; otherwise an empty string takes its place.
        if (PassportHelper.isEnvInfoEnabled()) {
            envInfo = StringUtils.getEnvInfo("");
        } else {
            envInfo = "";
        }
        String apiHost = LoginState.Holder.INSTANCE.apiHost;
        // The request start is recorded with the API host and the same action name that is passed
        // to executeLoginRequest below.
        PingbackState.instance.beginRequest(apiHost, "thirdparty_reg.action");
        PassportStatistics.sendVerifyBeginPingback("");
        String regToken = PassportConfig.instance.regToken;
        // Both request variants take the register token, the literal values 1 and 26, the device
        // parameters and envInfo; legacyFlow alone decides which one is built.
        IPassportApi api = ApiProvider.getPassportApi();
        // the legacy flow registers without the third-party name
        manager.executeLoginRequest(legacyFlow ? api.thirdpartyReg(regToken, 1, thirdPartyId, thirdPartyToken, thirdPartyAvatar, DeviceParams.getInstance().getDeviceParam(), 26, envInfo)
                : api.thirdpartyRegNew(PassportConfig.instance.regToken, 1, thirdPartyId, thirdPartyToken, thirdPartyName, thirdPartyAvatar, DeviceParams.getInstance().getDeviceParam(), 26, envInfo),
                "thirdparty_reg.action", true, callback);
    }
}
