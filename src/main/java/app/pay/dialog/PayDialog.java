/*
 * Plain Dialog subclass whose public view fields and listener are filled in by callers. The click
 * handlers in this package first dismiss it and then tell the listener whether the user continued
 * or gave up.
 */
package app.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PayDialog extends Dialog {
    public View contentView;
    public ImageView closeIcon;
    public TextView titleText;
    public TextView messageText;
    public TextView cancelText;
    public TextView confirmText;
    public DialogListener listener;

    public PayDialog(final Context context) {
        super(context);
    }

    /**
     * Told which of the two buttons the user took.
     */
    public interface DialogListener {
        void onContinue();

        void onGiveUp();
    }
}
