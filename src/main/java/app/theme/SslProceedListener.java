/*
 * Dialog button listener that tells the held SSL error handler to proceed, so the WebView
 * continues loading despite the certificate error, then dismisses the dialog.
 */
package app.theme;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    public SslProceedListener(SslErrorHandler sslErrorHandler) {
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.sslHandler.proceed();
        dialogInterface.dismiss();
    }
}
