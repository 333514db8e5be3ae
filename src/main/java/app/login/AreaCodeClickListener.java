/*
 * Opens the area-code picker when the region label is tapped, after it sends a pingback and hides
 * the keyboard.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class AreaCodeClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;

    public AreaCodeClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(fragment);
        PassportStatistics.sendPassportPingback("psprt_region", "account_login");
        PassportHelper.hideKeyboard(fragment.host);
        Intent intent = new Intent(fragment.host, AreaCodeListActivity.class);
        intent.putExtra("KEY_AREA_TYPE", 1);
        // Request code 0 is the value PhoneLoginFragment.onActivityResult checks before it reads
        // the returned region, so the two must change together.
        fragment.startActivityForResult(intent, 0);
    }
}
