/*
 * Opens help for the SMS code page. When the device reports SMS as unavailable and has no SIM
 * card, it shows only a tips dialog with a no-SMS message. Otherwise it shows a ProblemsDialog,
 * built lazily and cached on the page, with its problem list chosen by pageAction, and then sends
 * a help pingback.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;
import android.view.View;

import com.iqiyi.beat.R;

import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.passport.dialog.ProblemsDialog;

public class HelpClickListener implements View.OnClickListener {
    public final PhoneVerifyCodeUI owner;

    public HelpClickListener(PhoneVerifyCodeUI phoneVerifyCodeUI) {
        owner = phoneVerifyCodeUI;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isSmsUnavailable(owner.host) && !StringUtils.hasSimCard(owner.host)) {
            PassportHelper.showTipsDialog(owner.host, owner.getString(R.string.psdk_phone_my_account_no_sms_tip),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
        } else {
            // Built only on the first click and kept on the page, so the problem list and the item
            // listener are set once; later clicks reuse the same dialog.
            if (owner.optionsDialog == null) {
                owner.optionsDialog = new ProblemsDialog(owner.host);
                // pageAction 1 or 2 selects the verify3 problem array; any other action gets
                // verify2.
                if (owner.pageAction == 2 ||
                        owner.pageAction == 1) {
                    owner.optionsDialog.setProblems(owner.host.getResources().
                            getStringArray(R.array.psdk_account_problems_verify3));
                } else {
                    owner.optionsDialog.setProblems(owner.host.getResources().
                            getStringArray(R.array.psdk_account_problems_verify2));
                }
                owner.optionsDialog.listView.setOnItemClickListener(new HelpMenuItemClickListener(owner));
            }
            owner.optionsDialog.dialog.show();
            PassportStatistics.sendPassportPingback("psprt_help", owner.getStatName());
        }
    }
}
