package app.profile.edit;

import android.content.Context;
import android.content.Intent;

import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;

import app.authcheck.PassportHelper;

/**
 * Whether the self-info editing can be offered: the build must declare the info editor, and the
 * guide entry is shown only while the phone-account sheet has it showing.
 */
public class EditInfoState {
    /** Set by the phone-account API when the login sheet shows (or hides) the info entry. */
    public static boolean entryShown;

    /** True when this build holds the multi-step info editor the guide opens. */
    public static boolean isSupported() {
        Context context = PassportHelper.getAppContext();
        return context != null
                && new Intent(context, MultiEditInfoActivity.class).resolveActivity(context.getPackageManager()) != null;
    }
}
