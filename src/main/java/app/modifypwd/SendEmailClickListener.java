/*
 * Handles the email page's send button. When inspectFlag is set, as the entrance page does when it
 * opens the email page, the keyboard is hidden and the address is passed in a bundle with page
 * action 8 to the inspect-safe page. Otherwise a get_mil pingback is sent, loading is shown and
 * the email request is made, with SendEmailCallback handling the response.
 */
package app.modifypwd;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import passport.pingback.PassportStatistics;
import passport.module.PassportApiHelper;
import app.authcheck.PassportHelper;
import app.lite.ui.PageType;
import app.lite.ui.base.FragmentStackActivity;

public class SendEmailClickListener implements View.OnClickListener {

    public final ModifyPwdEmailUI page;

    public SendEmailClickListener(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.inspectFlag) {
            PassportHelper.hideKeyboard(page.host);
            Bundle bundle = new Bundle();
            // getInputEmail returns the typed address or, when the field is empty, the bound one.
            bundle.putString("email", page.getInputEmail());
            bundle.putInt("page_action_vcode", 8);
            page.host.showFragmentWithData(PageType.INSPECT_SAFE_PAGE.ordinal(), bundle);
        } else {
            PassportStatistics.sendPassportPingback("get_mil", "al_findpwd_mil");
            PassportHelper.hideKeyboard(page.host);
            FragmentStackActivity host = page.host;
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
            PassportApiHelper.sendModifyPwdEmail(page.getInputEmail(), new SendEmailCallback(page));
        }
    }
}
