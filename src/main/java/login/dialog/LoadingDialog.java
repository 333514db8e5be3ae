package login.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner the passport pages show while a request runs, with the text of what they wait for.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
