/*
 * Finishes the fragment's host activity on click; the fragment attaches it to the button in the
 * forbidden layout.
 */
package app.phone.change;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final PhoneNumberChangeFragment ui;

    public FinishClickListener(PhoneNumberChangeFragment ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        ui.host.finish();
    }
}
