package login.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The spinner the passport pages show while a request runs, with the text of what they wait for.
 * The text may be set before the dialog is shown.
 */
public class LoadingDialog extends ProgressDialog {
    /** The text shown beside the spinner. */
    public String message;
    /** Runs the delayed close after the done state was shown. */
    public Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void setLoadingText(String text) {
        updateMessage(text);
    }

    /** The text shown beside the spinner while the dialog waits (before or after it is built). */
    public void setLoadingMessage(String text) {
        updateMessage(text);
    }

    /** Keeps the text and shows it. */
    public void updateMessage(String message) {
        this.message = message;
        setMessage(message);
    }
}
