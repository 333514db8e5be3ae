/*
 * Dismiss handler for the shortcut permission prompt: however the dialog closes, including after
 * either button's dismiss call, it closes the stored activity's share panel and marks the share
 * finished.
 */
package app.share.channel;

import android.app.Activity;
import android.content.DialogInterface;

import app.share2.ShareBizHelper;

public class AuthorityDismissListener implements DialogInterface.OnDismissListener {

    public final Activity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        ShareBizHelper.finishSharePanel(activity);
        ShareBizHelper.markShareFinished();
    }

    public AuthorityDismissListener(ShortcutShareHandler owner, Activity activity) {
        this.activity = activity;
    }
}
