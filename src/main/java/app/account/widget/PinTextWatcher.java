package app.account.widget;

import android.text.Editable;
import android.text.TextWatcher;

import psdk.view.PVCE;

/**
 * Watches the code input of a PVCE: every change redraws the slots (the view paints its own digits
 * and cursor), and once as many digits as slots are typed the finish listener gets the code.
 */
public class PinTextWatcher implements TextWatcher {
    private final PVCE view;

    public PinTextWatcher(PVCE view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.invalidate();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == view.digitCount && view.inputFinishListener != null) {
            view.inputFinishListener.onInputFinished(s.toString());
        }
    }
}
