package app.ui.dialog3;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a button tap to the builder's negative listener with DialogInterface.BUTTON_NEGATIVE
 * (-2), then dismisses the dialog.
 */
public class NegativeClickListener implements View.OnClickListener {
    public final GeneralAlertDialog dialog;
    public final GeneralAlertDialog.Builder builder;

    public NegativeClickListener(GeneralAlertDialog.Builder builder, GeneralAlertDialog generalAlertDialog) {
        this.builder = builder;
        this.dialog = generalAlertDialog;
    }

    @Override
    public void onClick(View view){
        DialogInterface.OnClickListener negativeListener = this.builder.negativeListener;
        if(negativeListener != null){
            negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        // Runs even when no negative listener is set, so the button always closes the dialog when
        // autoDismiss is true.
        GeneralAlertDialog.Builder.dismissQuietly(this.builder, this.dialog);
    }
}
