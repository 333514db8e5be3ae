package app.passport.lite.ui;

import android.content.Intent;
import android.view.View;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

/**
 * Opens the area-code picker from the password login page; the chosen region comes back to the
 * page's onActivityResult with request code 0.
 */
public class AreaCodeClickListener implements View.OnClickListener {
    public final AbsLitePasswordLoginUI host;

    public AreaCodeClickListener(AbsLitePasswordLoginUI host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("psprt_region", host.getPageRpage());
        PassportHelper.hideKeyboard(host.activity);
        Intent intent = new Intent(host.activity, AreaCodeListActivity.class);
        intent.putExtra("KEY_AREA_TYPE", 1);
        host.startActivityForResult(intent, 0);
    }
}
