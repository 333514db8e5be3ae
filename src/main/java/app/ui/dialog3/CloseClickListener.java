/*
 * Tapping the close image passes the builder and the dialog to the static
 * GeneralAlertDialog.Builder.dismissQuietly.
 */
package app.ui.dialog3;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final GeneralAlertDialog.Builder builder;
    public final GeneralAlertDialog dialog;

    public CloseClickListener(GeneralAlertDialog.Builder builder, GeneralAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GeneralAlertDialog.Builder.dismissQuietly(this.builder, this.dialog);
    }
}
