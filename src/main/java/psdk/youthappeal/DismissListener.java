/*
 * When the real-name result dialog is dismissed, this reaches the page through the callback and
 * sends its host back, which leaves the appeal page.
 */
package psdk.youthappeal;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final RealNameCallback callback;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.callback.page.host.dispatchBack();
    }

    public DismissListener(RealNameCallback callback) {
        this.callback = callback;
    }
}
