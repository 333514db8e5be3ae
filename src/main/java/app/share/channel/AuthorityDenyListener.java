/*
 * Negative-button handler for the shortcut permission prompt: it dismisses the dialog and reports
 * a "desktop_authority_no" share event, ignoring the owner it is given.
 */
package app.share.channel;

import android.content.DialogInterface;

import app.share2.ShareHelper;

public class AuthorityDenyListener implements DialogInterface.OnClickListener {

    public AuthorityDenyListener(ShortcutShareHandler owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ShareHelper.reportShareEvent("", "desktop_authority_no", "", "20", "");
    }
}
