/*
 * Confirm-button handler for DatePickerPopup. It passes the picker's current year, month and day
 * to the date listener, then dismisses the popup and reports true to the popup's callback. The
 * listener runs before the dismissal, while the picker still holds the final values.
 */
package app.profile.edit;

import android.app.DatePickerDialog;
import android.view.View;

import psdk.view.PDatePicker;

public class DateConfirmClickListener implements View.OnClickListener {
    public final DatePickerDialog.OnDateSetListener listener;
    public final DatePickerPopup popup;
    public final PDatePicker picker;

    public DateConfirmClickListener(DatePickerPopup datePickerPopup, DatePickerDialog.OnDateSetListener onDateSetListener, PDatePicker pDatePicker) {
        this.popup = datePickerPopup;
        this.listener = onDateSetListener;
        this.picker = pDatePicker;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.listener.onDateSet(this.picker, this.picker.getYear(), this.picker.getMonth(), this.picker.getDayOfMonth());
        this.popup.dismiss();
        // The callback is read at click time, so one set after construction is used; when it is
        // null, nobody is told.
        DatePickerPopup.DatePopupCallback datePopupCallback = this.popup.callback;
        if (datePopupCallback != null) {
            datePopupCallback.onResult(true);
        }
    }
}
