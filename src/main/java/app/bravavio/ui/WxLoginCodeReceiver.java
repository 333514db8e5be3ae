/*
 * Receives one local broadcast that carries a login code. It unregisters itself first, so it
 * handles at most one broadcast per registration. A non-empty code extra goes to
 * PassportUtils.snsBind with a merge callback built for the fragment's host. A null intent or an
 * empty code is logged, and if the host activity exists, its loading indicator is dismissed and an
 * auth error toast is shown.
 */
package app.bravavio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;

public class WxLoginCodeReceiver extends BroadcastReceiver {
    public final PhoneUnderLoginFragment host;

    public WxLoginCodeReceiver(PhoneUnderLoginFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).unregisterReceiver(this);
        if (intent != null) {
            String wxCode = intent.getStringExtra("code");
            if (!StringUtils.isEmpty(wxCode)) {
                PassportUtils.snsBind(29, "", "", "", wxCode, PassportHelper.createSportMergeCallback(host.host, host, 29, 50, 18));
                // Returning here skips the error handling below, so this path does not dismiss the
                // loading indicator itself.
                return;
            }
        }
        PassportHelper.logPassport("PhoneUnderLoginUI: ", "intent is null or wxCode is null");
        BaseAccountActivity activity = host.host;
        // The fragment's activity may be null, so it is checked before it is used.
        if (activity != null) {
            activity.dismissLoading();
            PassportUtils.showToastResId(host.host, R.string.psdk_auth_err);
        }
    }
}
