/*
 * When the dialog is cancelled rather than answered by a button, cancels the held SSL error
 * handler's pending load and dismisses the dialog.
 */
package app.theme;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelOnCancelListener implements DialogInterface.OnCancelListener {
    public final SslErrorHandler sslHandler;

    public SslCancelOnCancelListener(SslErrorHandler sslErrorHandler) {
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.sslHandler.cancel();
        dialogInterface.dismiss();
    }
}
