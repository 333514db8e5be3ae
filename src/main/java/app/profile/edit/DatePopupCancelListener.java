/*
 * Cancel-button handler for DatePickerPopup: it reports false to the popup's callback, if one is
 * set, and then dismisses; the date listener is never called on this path.
 */
package app.profile.edit;

import android.view.View;

public class DatePopupCancelListener implements View.OnClickListener {
    public final DatePickerPopup popup;

    public DatePopupCancelListener(DatePickerPopup datePickerPopup) {
        this.popup = datePickerPopup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DatePickerPopup.DatePopupCallback datePopupCallback = this.popup.callback;
        if (datePopupCallback != null) {
            datePopupCallback.onResult(false);
        }
        this.popup.dismiss();
    }
}
