/*
 * Close button handler for OfflineDialogFragment that dismisses the fragment, which in turn runs
 * its onDismiss callback.
 */
package app.passport.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final OfflineDialogFragment parent;

    public CloseClickListener(OfflineDialogFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.dismiss();
    }
}
