/*
 * Handles the phone page's submit button. It sends a get_sms pingback, then either opens the
 * inspect-safe page or asks the page to resend, depending on the modify-password call type held by
 * FingerprintManager2.
 */
package app.modifypwd;

import android.os.Bundle;
import android.view.View;

import passport.pingback.PassportStatistics;
import app.account.flow.FingerprintManager2;
import app.authcheck.PassportHelper;
import app.lite.ui.PageType;

public class GetSmsClickListener implements View.OnClickListener {

    public final ModifyPwdPhoneUI page;

    public GetSmsClickListener(ModifyPwdPhoneUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("get_sms", page.getStatName());
        // For call type 1 the keyboard is hidden, and the phone, area code and page action 8 are
        // passed in a bundle to the inspect-safe page. Any other type calls resend on the page
        // directly.
        if (FingerprintManager2.getInstance().getModifyPwdCall().type == 1) {
            PassportHelper.hideKeyboard(page.host);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", page.getPhone());
            bundle.putString("areaCode", page.areaCode);
            bundle.putInt("page_action_vcode", 8);
            page.host.showFragmentWithData(PageType.INSPECT_SAFE_PAGE.ordinal(), bundle);
        } else {
            page.resend();
        }
    }
}
