/*
 * Opens the area-code list when the region view is tapped. It sends an immediate region pingback,
 * hides the keyboard, and starts AreaCodeListActivity with style 1 and area type 4. The fragment
 * starts it with request code 0, so the result returns to the fragment's onActivityResult.
 */
package app.phoneverify.sms;

import android.content.Intent;
import android.view.View;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

public class RegionClickListener implements View.OnClickListener {
    public final PhoneVerifyController owner;

    public RegionClickListener(PhoneVerifyController phoneVerifyController) {
        owner = phoneVerifyController;
    }

    @Override
    public void onClick(View v) {

        PassportStatistics.sendPassportPingbackNow("psprt_region", owner.fragment.getPageName());
        PassportHelper.hideKeyboard(owner.activity);
        Intent intent = new Intent(owner.activity, AreaCodeListActivity.class);
        intent.putExtra("KEY_STYLE", 1);
        intent.putExtra("KEY_AREA_TYPE", 4);
        owner.fragment.startActivityForResult(intent, 0);
    }
}
