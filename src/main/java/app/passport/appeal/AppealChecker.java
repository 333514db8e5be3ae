package app.passport.appeal;

import android.content.Context;

import app.util5.StringUtils;

/**
 * Whether the user of the new-device check can go on to an appeal from this device: the appeal
 * pages and the online service are reached over the network, so an offline device cannot.
 */
public final class AppealChecker {

    private AppealChecker() {
    }

    public static boolean isAppealAllowed(Context context) {
        return StringUtils.isNetworkConnected(context);
    }
}
