/*
 * Opens the SMS code verification page when clicked. It packs the phone number and area code into
 * a Bundle, adds a page_action_vcode value derived from the stored page action, and passes the
 * Bundle to the activity's openVerifyPage.
 */
package app.ui.multiaccount;

import android.os.Bundle;
import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import app.account.flow.FingerprintManager2;

public class VcodeClickListener implements View.OnClickListener {

    public final SmsVerifyDialog page;
    public final int pageAction;
    public final String areaCode;
    public final String phoneNumber;
    public final BaseAccountActivity activity;

    public VcodeClickListener(SmsVerifyDialog page, BaseAccountActivity activity, int pageAction, String phoneNumber, String areaCode) {
        this.page = page;
        this.activity = activity;
        this.pageAction = pageAction;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        // Any other page action, for example 1, sends 0 and leaves the shared retry counter
        // untouched.
        int pageActionVcode = 0;
        // page action 30 opens the code page with action 9 and resets the retry count to 4
        if (pageAction == 30) {
            pageActionVcode = 9;
            FingerprintManager2.getInstance().retryCount = 4;
        }
        bundle.putInt("page_action_vcode", pageActionVcode);

        activity.openVerifyPage(false, false, bundle);
    }
}
