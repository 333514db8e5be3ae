/*
 * Applies the reply to an account-management query to PhoneUnderLoginFragment. A failure or any
 * response code other than A00000 hides the account-management section. A successful reply shows
 * the section, and fills accountNumView with link_acc_num, only when data.is_open is true.
 */
package app.bravavio.ui;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.json.JsonUtils;
import app.passport.util.ResponseListener;

public class AccountManageCallback implements ResponseListener {
    public final PhoneUnderLoginFragment fragment;

    public AccountManageCallback(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(Object data) {
        PassportHelper.logPassport("PhoneUnderLoginUI: ", "handleAccountManage onFailed");
        fragment.setAccountManageVisible(false);
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject info = (JSONObject) data;
        PassportHelper.logPassport("PhoneUnderLoginUI: ", "handleAccountManage : " + info);
        // The code is checked before data is read, so an error reply never shows the section even
        // if it carries is_open.
        if (!"A00000".equals(JsonUtils.readString(info, "code"))) {
            fragment.setAccountManageVisible(false);
            return;
        }

        JSONObject dataJson = JsonUtils.readObj(info, "data");
        // is_open defaults to false when the key is absent, so a reply without the flag keeps the
        // section hidden.
        boolean isOpen = JsonUtils.readBoolean(dataJson, "is_open", false);

        String linkAccount = JsonUtils.readString(dataJson, "link_acc_num");
        if (isOpen) {
            fragment.setAccountManageVisible(true);
            fragment.accountNumView.setText(linkAccount);
        } else {
            fragment.setAccountManageVisible(false);
        }
    }
}
