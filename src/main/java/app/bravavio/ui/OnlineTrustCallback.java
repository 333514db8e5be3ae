/*
 * Handles the reply that lists online devices available for trust. On code A00000 the response is
 * parsed into device info, and the add-trust dialog is opened through
 * PrimaryDeviceFragment.showAddTrustDialog with false. Any other code is logged and shows the
 * server msg, and two specific codes also send a pingback. A network failure shows a retry toast.
 * Each path returns early when the fragment is detached, and otherwise hides the loading indicator
 * first.
 */
package app.bravavio.ui;

import com.iqiyi.beat.R;

import org.json.JSONObject;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import d.a.k.account.parser.OnlineDeviceInfoParser;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class OnlineTrustCallback implements ResponseListener {
    public final PrimaryDeviceFragment fragment;

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        String code = response.optString("code");
        if ("A00000".equals(code)) {
            PrimaryDeviceFragment.showAddTrustDialog(fragment,
                    new OnlineDeviceInfoParser().parse(response), false);
        } else {
            // Only P00920 and P00917 send pingbacks; other codes go straight to logging and the
            // toast.
            if ("P00920".equals(code)) {
                PassportStatistics.sendAltActPingback("devlock-addcnf-hglim");
            } else if ("P00917".equals(code)) {
                PassportStatistics.sendAltActPingback("devlock-addcnf-nool");
            }
            PassportHelper.logPassport("PhonePrimaryDeviceUI", "getOnlineTrust code is " + code);
            String msg = response.optString("msg");
            PassportUtils.showToastText(fragment.host, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
    }

    public OnlineTrustCallback(PrimaryDeviceFragment fragment) {
        this.fragment = fragment;
    }
}
