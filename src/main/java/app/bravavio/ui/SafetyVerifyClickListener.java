/*
 * Opens the safety-inspection page from the phone account screen. After the pingback,
 * prepareModifyPwd runs on the fragment. The user's phone number, area code, email and
 * page_action_vcode 12 are then packed into a Bundle, which the host shows with page id 40.
 */
package app.bravavio.ui;

import android.os.Bundle;
import android.view.View;

import app.passport.base.core.UserInfoUtils;
import passport.pingback.PassportStatistics;
import app.lite.ui.PageType;

public class SafetyVerifyClickListener implements View.OnClickListener {
    public final PhoneUnderLoginFragment fragment;

    public SafetyVerifyClickListener(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("setting_account_phone", "safety");

        fragment.prepareModifyPwd();
        Bundle bundle = new Bundle();
        bundle.putString(
                "phoneNumber",
                UserInfoUtils.getPhone()
        );
        bundle.putString(
                "areaCode",
                UserInfoUtils.getAreaCode()
        );
        bundle.putString(
                "email",
                UserInfoUtils.getEmail()
        );
        bundle.putInt(
                "page_action_vcode",
                12
        );
        PageType pageType = PageType.INSPECT_SAFE_PAGE;
        fragment.host.showFragmentWithData(40, bundle);
    }
}
