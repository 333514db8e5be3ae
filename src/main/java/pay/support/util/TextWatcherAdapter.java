package pay.support.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the length of an input's text to an IntCallback after every change (BankCardLog.addTextWatcher).
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final IntCallback callback;

    public TextWatcherAdapter(IntCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) {
            callback.onInput(s == null ? 0 : s.length());
        }
    }
}
