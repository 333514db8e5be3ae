/*
 * Handles the server reply to a bind or unbind request for an account slot. A true reply shows the
 * matching toast, records the slot state and refreshes the host fragment. A false reply starts a
 * verification through FingerprintManager2, whose outcome goes to SmsVerifyCallback. A failure
 * shows an alert with the server text or a network toast. Nothing happens once the activity is
 * null; otherwise each path dismisses the loading indicator first.
 */
package app.passport.profile;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.bravavio.ui.PhoneUnderLoginFragment;
import app.lite.ui.base.FragmentStackActivity;
import app.passport.model.AccountSlot;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.PassportAccountUtils;

public final class BindResultCallback implements ResponseListener {
    public final FragmentStackActivity activity;
    public final int bindType, bizId, pageAction;
    public final PhoneUnderLoginFragment resultHost;

    @Override
    public void onSuccess(Object obj) {
        // obj must be a Boolean; a null obj throws when it is unboxed in the if below.
        Boolean result = (Boolean) obj;
        if (null != activity) {
            activity.dismissLoading();
            if (result) {
                PassportUtils.showToastResId(activity,
                        (bindType == 18 || bindType == 19) ? R.string.psdk_phone_my_account_bind_success : R.string.psdk_phone_my_account_unbind_success);
                // The slot is marked enabled only when pageAction is 50, and disabled for any
                // other value.
                AccountSlot.setSlotEnabled(bizId, pageAction == 50);
                // Refreshes the host's list only while the host is still attached.
                if (resultHost != null && resultHost.isAdded())
                    resultHost.refreshThirdPartyBinds();
            } else {
                String phone = PassportAccountUtils.getPhone();
                String areaCode = PassportAccountUtils.getAreaCode();
                int localPageAction = pageAction;
                int localBindType = bindType;
                // bindType becomes the callback's action code, so it also sets the slide-check
                // request code and the action passed to the code page there.
                FingerprintManager2.getInstance().startVerify(localPageAction, phone, areaCode, new SmsVerifyCallback(activity, phone, areaCode, localPageAction, localBindType, "setting_account", null));
            }
        }
    }

    public BindResultCallback(FragmentStackActivity activity, int bindType, int bizId, int pageAction, PhoneUnderLoginFragment resultHost) {
        this.activity = activity;
        this.bindType = bindType;
        this.bizId = bizId;
        this.pageAction = pageAction;
        this.resultHost = resultHost;
    }

    @Override
    public void onFailed(Object obj) {
        if (activity == null) {
            return;
        }
        activity.dismissLoading();
        if (obj instanceof String) {
            String stringObj = (String) obj;
            // A string reply is the server's message, shown in a dialog with a bind or unbind
            // failure text.
            String msg = activity.getString((bindType == 18 || bindType == 19) ? R.string.psdk_phone_my_account_bind_fail : R.string.psdk_phone_my_account_unbind_fail);
            LoginNavigator.showAlertDialog(activity, msg, stringObj, null);
        } else
            PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
    }
}
