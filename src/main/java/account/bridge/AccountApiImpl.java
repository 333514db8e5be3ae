/*
 * Implements PhoneAccountApi for the passport account pages in three ways. Network methods build a
 * request with PassportHelper.createApi, attach a callback adapter as its listener, and send it
 * through the shared HTTP client. Info-guide methods read UserInfoUtils switches and
 * PassportConfig flags to pick an editing fragment to launch, or else finish the activity. Dialog
 * methods show a success alert whose dismissal moves the fragment stack. State comes from
 * singletons: FingerprintManager2.accountName picks between two request codes and two sets of
 * dialog strings, and LoginSession supplies the auth token. EditInfoState.entryShown is written by
 * setLoadingVisible and read by isAvailable.
 */
package account.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import account.lite.info.BirthdayFragment;
import account.lite.info.GenderFragment;
import account.lite.info.NicknameFragment;
import account.lite.info.SingleAvatarFragment;
import account.lite.info.SingleNicknameFragment;
import app.util5.StringUtils;
import agent.response.LoginState;
import agent.response.ResultCallback;
import app.account.phone.LoginNavigator;
import app.account.phone.PhoneAccountApi;
import app.lite.ui.PageType;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import app.lite.ui.callback.VerifyAndBindCallback;
import app.authcheck.PassportHelper;
import app.profile.edit.EditInfoState;
import core.config.SceneConstants;
import app.account.flow.SimpleCallback;
import app.account.flow.FingerprintManager2;
import passport.module.SimpleResultHandler;
import app.account.flow.ExtendedCallback;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import com.iqiyi.beat.util.UiUtils;
import d.a.k.account.DeviceSession;
import d.a.k.account.PhoneReplaceCallback;
import app.passport.base.core.UserInfoUtils;
import app.lite.ui.PassportUtils;
import app.login.callback.LoginSession;
import passport.login.PassportConfig;

import java.util.Objects;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * Account operations of the passport pages: primary device, phone binding,
 * device management and the self info guide.
 */
public class AccountApiImpl implements PhoneAccountApi {

    /**
     * Returns true only when the self-info switch is open, EditInfoState reports support and
     * entryShown is set. requireNonNull throws if no module config is present, so a missing config
     * fails loudly instead of returning false. It is the same test as isPhoneBound plus the
     * entryShown flag.
     */
    @Override
    public boolean isAvailable() {
        boolean shown;
        if (UserInfoUtils.isSelfInfoOpen() && EditInfoState.isSupported() && EditInfoState.entryShown) {
            Objects.requireNonNull(PassportHelper.getModuleConfig());
            shown = true;
        } else {
            shown = false;
        }
        return shown;
    }

    @Override
    public void requestSmsCode(int type, String token, String code, String phone, ResponseListener<Void> callback) {
        // Both values come from the type. 18 gives verifyType 29, scene 50, bind key. 19 gives 4,
        // 50, bind. 20 gives 29, 51, change. Any other type gives 4, 51, change.
        int verifyType;
        if (type != 18 && type != 20) {
            verifyType = 4;
        } else {
            verifyType = 29;
        }
        int scene;
        String sceneKey;
        if (type != 18 && type != 19) {
            scene = 51;
            sceneKey = SceneConstants.CHANGE_SCENE;
        } else {
            scene = 50;
            sceneKey = SceneConstants.BIND_SCENE;
        }
        // The phone is encoded before sending, and the two ints become strings by concatenation
        // with "".
        HttpRequest request = PassportHelper.createApi(IPassportExtraApi.class)
                .verifyAndBind(PassportUtils.getAuthCookie(), "" + verifyType, PassportHelper.encode(phone),
                        "" + scene, "1", code, token, sceneKey);
        // The listener must be attached before the request is sent. VerifyAndBindCallback also
        // receives the derived verifyType and scene along with the caller's callback.
        request.listener = new VerifyAndBindCallback(callback, verifyType, scene);
        PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
    }

    @Override
    public void bindPhone(String deviceId, SimpleCallback callback) {
        // Uses request code 25 when accountName is "1" and 24 otherwise, the same rule
        // fetchPhoneInfo applies. The device's own id from StringUtils is sent alongside the
        // target deviceId.
        HttpRequest request = PassportHelper.createApi(IMdeviceApi.class)
                .setOrChangeMainDevice(FingerprintManager2.getInstance().token, deviceId,
                        StringUtils.getDeviceId(), PassportUtils.getAuthCookie(),
                        "1".equals(FingerprintManager2.getInstance().accountName) ? 25 : 24, "1");
        // Only this request sets its own read timeout and clears retryOnFailure before being sent;
        // the other requests here keep the client's defaults.
        request.readTimeout = 5000;
        request.retryOnFailure = false;
        request.listener = new SimpleResultHandler(callback);
        PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
    }

    @Override
    public void fetchPhoneInfo(String token, String code, String phone, ResponseListener<JSONObject> callback) {
        // Delegates to MdeviceApiNew with the same 25/24 choice as bindPhone; the JSON result goes
        // straight to the caller's listener.
        MdeviceApiNew.setMdevice("1".equals(FingerprintManager2.getInstance().accountName) ? 25 : 24,
                code, token, phone, callback);
    }

    @Override
    public void verifyPhone(boolean force, String token, String code, String phone, ExtendedCallback listener) {
        // Throws if FingerprintManager2 has no instance, although only LoginSession's token is
        // used below.
        Objects.requireNonNull(FingerprintManager2.getInstance());
        String authToken = LoginSession.getInstance().authToken;
        String forceFlag;
        // Exactly one of token and force flag is sent. With force false and a stored token "abc",
        // the request gets ("abc", ""). With force true, or no token, it gets ("", "1").
        if (!force && !TextUtils.isEmpty(authToken)) {
            forceFlag = "";
        } else {
            forceFlag = "1";
            authToken = "";
        }
        HttpRequest request = PassportHelper.createApi(IPassportExtraApi.class)
                .replacePhone(PassportUtils.getAuthCookie(), token, code, phone, "1", authToken, forceFlag, "");
        // PhoneReplaceCallback receives the new phone number together with the caller's listener.
        request.listener = new PhoneReplaceCallback(phone, listener);
        PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
    }

    @Override
    public void openRegisterPage(LiteAccountActivity activity) {
        // Marks the SMS as sent in the shared LoginState whenever PassportConfig reports the
        // account as not bound.
        LoginState state = LoginState.Holder.INSTANCE;
        if (!PassportConfig.Holder.INSTANCE.isBound) {
            state.smsSent = true;
        }

        ResultCallback callback;
        // The guide checks run in order: nickname and icon both hidden with neither set, then icon
        // hidden with no avatar, then nickname hidden with no nickname. The first match launches
        // its page and returns at once. That skips both the success callback and finish, so the
        // launched page takes over.
        if (UserInfoUtils.isUserInfoGuideOpen()) {
            String msg;
            if (UserInfoUtils.isNickAndIconHidden() && !PassportConfig.Holder.INSTANCE.nicknameSet
                    && !PassportConfig.Holder.INSTANCE.avatarSet) {
                NicknameFragment.launch(activity, null);
                msg = "enter LiteEditInfoUINew for paopao";
                PassportHelper.logPassport("LiteSelfInfoShowHelper", msg);
                return;
            }
            if (UserInfoUtils.isIconHidden() && !PassportConfig.Holder.INSTANCE.avatarSet) {
                SingleAvatarFragment.launch(activity, null, false);
                msg = "enter LiteSingeAvatarUI for paopao";
                PassportHelper.logPassport("LiteSelfInfoShowHelper", msg);
                return;
            }
            if (UserInfoUtils.isNickHidden() && !PassportConfig.Holder.INSTANCE.nicknameSet) {
                SingleNicknameFragment.launch(activity);
                msg = "enter LiteSingleNicknameUI for paopao";
                PassportHelper.logPassport("LiteSelfInfoShowHelper", msg);
                return;
            }
            // When no guide page is needed, or the guide switch is off, successCallback is
            // notified with null before the activity finishes.
            callback = state.successCallback;
            if (callback != null) { callback.onSuccess(null); }
        } else {
            callback = state.successCallback;
            if (callback != null) { callback.onSuccess(null); }
        }
        activity.finish();
        PassportHelper.logPassport("LiteSelfInfoShowHelper", "enter showSelfIntroDialogForPaopao default, so finish");
    }

    @Override
    public void switchAccount(FragmentStackActivity activity, String areaCode, String phoneNumber) {
        String title;
        int msgRes;
        // An accountName of "1" selects the edit variants of the dialog title and message; any
        // other value, including null, selects the plain ones.
        if ("1".equals(FingerprintManager2.getInstance().accountName)) {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            msgRes = R.string.psdk_account_primarydevice_setsuccusstext_edit;
        } else {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss);
            msgRes = R.string.psdk_account_primarydevice_setsuccusstext;
        }
        // The anonymous dismiss listener captures the method parameters. Closing the dialog in any
        // way triggers the navigation.
        LoginNavigator.showAlertDialog(activity, title, activity.getString(msgRes), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("phoneNumber", phoneNumber);
                PageType primaryDevice = PageType.PRIMARYDEVICE;
                // Pops back to page id 20, the id ZalvofenLoginHandler binds to
                // PrimaryDeviceFragment, handing the area code and phone in the bundle.
                activity.popToFragment(20, true, bundle);
            }
        });
    }

    @Override
    public void closeLoginPage(LiteAccountActivity activity) {
        String msg;
        // The order differs from openRegisterPage: nickname plus icon, nickname, icon, gender, and
        // birthday come last. No check is made here on whether a nickname or avatar is already
        // set, and no success callback runs. The activity finishes only when birthday is not
        // hidden, or when the guide switch is off.
        if (UserInfoUtils.isUserInfoGuideOpen()) {
            if (UserInfoUtils.isNickAndIconHidden()) {
                NicknameFragment.launch(activity, null);
                msg = "enter LiteEditInfoUINew";
            } else if (UserInfoUtils.isNickHidden()) {
                SingleNicknameFragment.launch(activity);
                msg = "enter LiteSingleNicknameUI";
            } else if (UserInfoUtils.isIconHidden()) {
                SingleAvatarFragment.launch(activity, null, false);
                msg = "enter LiteSingeAvatarUI";
            } else if (UserInfoUtils.isGenderHidden()) {
                GenderFragment.launch(activity);
                msg = "enter LiteBirthUI";
            } else if (!UserInfoUtils.isBirthdayHidden()) {
                activity.finish();
                msg = "enter default, so finish";
            } else {
                BirthdayFragment.launch(activity);
                msg = "enter LiteBirthUI";
            }
        } else {
            activity.finish();
            msg = "switch is  off, so finish";
        }
        // Every branch sets msg, so exactly one log line is written per call.
        PassportHelper.logPassport("LiteSelfInfoShowHelper", msg);
    }

    @Override
    public void setLoadingVisible(boolean shown) {
        // Sets the flag that isAvailable reads; isPhoneBound ignores it.
        EditInfoState.entryShown = shown;
    }

    @Override
    public void reportError(AnimatableLifecycleBase activity, String phoneNumber, String areaCode) {
        String title;
        int msgRes;
        if ("1".equals(FingerprintManager2.getInstance().accountName)) {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            msgRes = R.string.psdk_account_primarydevice_setsuccusstext_edit;
        } else {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss);
            msgRes = R.string.psdk_account_primarydevice_setsuccusstext;
        }
        LoginNavigator.showAlertDialog(activity, title, activity.getString(msgRes),
                new DismissAction(activity, phoneNumber, areaCode));
    }

    @Override
    public void handleAuthResult(BaseAccountActivity activity, String deviceId, String code, String token, String extra) {
        // Loading is shown before the delete call; both the success and failure paths dismiss it.
        activity.showLoading(null, true);
        MdeviceApiNew.deleteDevice(deviceId, code, extra, token, new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to JSONObject, and only code "A00000" counts as success. Any
                // other code shows the server's msg as a toast and leaves the page open.
                JSONObject object = (JSONObject) result;
                activity.dismissLoading();
                String resultCode = UserInfoUtils.optString(object, "code");
                String resultMsg = UserInfoUtils.optString(object, "msg");
                if ("A00000".equals(resultCode)) {
                    // Back to the primary-device page the device list was opened from.
                    activity.onVerifySuccess(true, true, null);
                } else {
                    UiUtils.showToast(PassportHelper.getAppContext(), resultMsg);
                }
            }

            @Override
            public void onFailed(Object error) {
                activity.dismissLoading();
                // A network failure shows the generic error string instead of a server message.
                UiUtils.showToastRes(PassportHelper.getAppContext(), R.string.psdk_net_err);
            }
        });
    }

    @Override
    public boolean isSupported() {
        // Returns true only when DeviceSession holds a device, the user is logged in,
        // OPEN_EDIT_PWD in default_sharePreference is true, and the device's master level is 1.
        // The preference is not read while logged out.
        DeviceSession session = DeviceSession.Holder.instance;
        MdeviceInfoNew deviceInfo = session.device;
        boolean canEdit = false;
        if (deviceInfo != null) {
            boolean switchOn;
            if (PassportHelper.isLogin()) {
                PassportHelper.getAppContext();
                switchOn = PassportHelper.getBooleanPref("OPEN_EDIT_PWD", false, "default_sharePreference");
            } else {
                switchOn = false;
            }
            if (switchOn && session.device.getMasterLevel() == 1) {
                canEdit = true;
            }
        }
        return canEdit;
    }

    @Override
    public boolean isLoggedIn() {
        // Delegates straight to UiUtils.isSwitchOn.
        return UiUtils.isSwitchOn();
    }

    @Override
    public void openLoginPage(LiteAccountActivity activity) {
        // Passes an empty string and true, whereas the other avatar launches in this class pass
        // null and false.
        SingleAvatarFragment.launch(activity, "", true);
    }

    @Override
    public void onAccountChanged(FragmentStackActivity activity) {
        // onStartEditInfo runs before MultiEditInfoActivity starts. The current activity then
        // finishes, so going back skips it.
        PassportHelper.onStartEditInfo(activity);
        activity.startActivity(new Intent(activity, MultiEditInfoActivity.class));
        activity.finish();
    }

    @Override
    public void requestLogin(String token, String code, String phone, ResponseListener<JSONObject> callback) {
        // Always uses request code 52, unlike the 24/25 choice in bindPhone and fetchPhoneInfo.
        MdeviceApiNew.unbindMdevice(52, code, token, phone, callback);
    }

    @Override
    public boolean isPhoneBound() {
        boolean supported;
        // Same test as isAvailable without the entryShown flag; requireNonNull again throws on a
        // missing module config.
        if (UserInfoUtils.isSelfInfoOpen() && EditInfoState.isSupported()) {
            Objects.requireNonNull(PassportHelper.getModuleConfig());
            supported = true;
        } else {
            supported = false;
        }
        return supported;
    }

    @Override
    public boolean checkPhoneResult(BaseAccountActivity activity, int code, String token) {
        // Each known code opens the verify page with a fixed pair: 3474 gives 50/18, 3475 gives
        // 50/19, 3476 gives 51/20 and 3477 gives 51/21. These pairs match the type-to-scene rule
        // in requestSmsCode; for example, 3476 has type 20, which maps there to scene 51. Unknown
        // codes return false so the caller handles them.
        switch (code) {
            case 3474:
                PassportHelper.openVerifyPage(activity, PassportUtils.getPhone(), token, 50, 18, "setting_account");
                return true;
            case 3475:
                PassportHelper.openVerifyPage(activity, PassportUtils.getPhone(), token, 50, 19, "setting_account");
                return true;
            case 3476:
                PassportHelper.openVerifyPage(activity, PassportUtils.getPhone(), token, 51, 20, "setting_account");
                return true;
            case 3477:
                PassportHelper.openVerifyPage(activity, PassportUtils.getPhone(), token, 51, 21, "setting_account");
                return true;
            default:
                return false;
        }
    }
}
