/*
 * Dialog button listener that cancels the held SSL error handler, so the WebView stops the load
 * that hit the certificate error, then dismisses the dialog.
 */
package app.theme;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    public SslCancelListener(SslErrorHandler sslErrorHandler) {
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.sslHandler.cancel();
        dialogInterface.dismiss();
    }
}
