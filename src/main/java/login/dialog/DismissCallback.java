/*
 * Reacts to a LoadingDrawable's state changes for a LoadingDialog: entering state 1 shows the
 * given text, and a complete move into state 2 dismisses the dialog 800 ms later on the dialog's
 * main-thread handler, then reports a complete 1 to 2 change to the wrapped listener.
 */
package login.dialog;

import app.loading.dialog.LoadingDrawable;
import app.util5.StringUtils;

public class DismissCallback implements LoadingDrawable.StateListener {

    public final LoadingDialog loadingDialog;
    public final String text;
    public final LoadingDrawable.StateListener listener;


    public DismissCallback(LoadingDialog loadingDialog, String text, LoadingDrawable.StateListener listener) {
        this.loadingDialog = loadingDialog;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void onStateChanged(int from, int to, boolean completely) {
        // Changes that start in any state other than 1 or 2 are ignored, whatever their target.
        if (from != 1 && from != 2) {
            return;
        }

        // An empty or null text leaves the current message unchanged.
        if (to == 1 && !StringUtils.isEmpty(text)) {
            loadingDialog.updateMessage(text);
        }

        if (completely && to == 2) {
            loadingDialog.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    if (listener != null) {
                        listener.onStateChanged(1, 2, true);
                        // The drawable's listener is cleared only when a wrapped listener exists.
                        loadingDialog.progressDrawable.stateListener = null;
                    }
                }
            }, 800L);
        }
    }
}
