/*
 * Dismisses the date popup on a root-layout tap, without calling the popup's callback or the date
 * listener.
 */
package app.profile.edit;

import android.view.View;

public class DatePopupCloseListener implements View.OnClickListener {
    public final DatePickerPopup popup;

    public DatePopupCloseListener(DatePickerPopup datePickerPopup) {
        this.popup = datePickerPopup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
