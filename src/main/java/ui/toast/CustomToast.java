/*
 * Subclass of TipsLoadingDialog that only passes the context to its constructor.
 */
package ui.toast;

import android.content.Context;

import app.loading.dialog.TipsLoadingDialog;

public class CustomToast extends TipsLoadingDialog {

    public CustomToast(Context context) {
        super(context);
    }
}
