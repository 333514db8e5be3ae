/*
 * Shared box through which dialog listeners reach the input field, which callers assign.
 */
package app.passport.dialog;

import android.widget.EditText;

public class InputHolder {

    public EditText input;

    public InputHolder() {
    }
}
