package login.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.loading.dialog.LoadingDrawable;

/**
 * The spinner the passport pages show while a request runs, with the text of what they wait for.
 * Its ring is a LoadingDrawable, so a page can turn it to the done or failed state before the
 * dialog closes (BaseAccountActivity.updateLoadingCallback, DismissCallback).
 */
public class LoadingDialog extends ProgressDialog {
    /** The ring shown as the spinner. */
    public final LoadingDrawable loadingDrawable = new LoadingDrawable();
    /** Runs the delayed close after the done state was shown. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setIndeterminateDrawable(loadingDrawable);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    /** The text shown beside the ring while the dialog waits. */
    public void setLoadingMessage(String text) {
        setMessage(text);
    }

    /** A new text once the state of the wait changed (the done text of a finished request). */
    public void updateMessage(String text) {
        setMessage(text);
    }
}
