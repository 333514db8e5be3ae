/*
 * Opens the SMS verification page for removing a device. It maps the dialog's action to a
 * verification type and passes the phone number, the area code and the host dialog's deviceId in a
 * Bundle. The page and the action are fixed at construction.
 */
package app.bravavio.ui;

import android.os.Bundle;
import android.view.View;

import app.account.flow.FingerprintManager2;
import app.lite.ui.base.BaseAccountActivity;

public class DeleteDeviceClickListener implements View.OnClickListener {
    public final BaseAccountActivity page;
    public final int action;
    public final String phoneNumber;
    public final String areaCode;
    public final VerifyCodeDialog host;

    public void onClick(View view) {
        // Set smsTypeCode based on action
        int smsTypeCode = 6;
        switch (action) {
            case 24:
                FingerprintManager2.getInstance().accountName = "";
                break;
            case 25:
                FingerprintManager2.getInstance().accountName = "1";
                break;
            case 29:
                smsTypeCode = 22;
                break;
            case 52:
                smsTypeCode = 23;
                break;
            default:
                smsTypeCode = 0;
                break;
        }

        // 创建 Bundle 并设置参数
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putInt("page_action_vcode", smsTypeCode);
        // Read at click time, so it reflects the host's deviceId at that moment rather than at
        // construction.
        bundle.putString("key_to_delete_id", host.deviceId);

        page.openVerifyPage(false, false, bundle);
    }

    public DeleteDeviceClickListener(VerifyCodeDialog host, BaseAccountActivity page, int action, String phoneNumber, String areaCode) {
        this.host = host;
        this.page = page;
        this.action = action;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }
}
