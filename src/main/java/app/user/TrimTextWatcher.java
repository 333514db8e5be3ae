package app.user;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps userName equal to the text with leading and trailing characters up to space (code 32 or
 * below) removed, for example "  ab " becomes "ab".
 */
public final class TrimTextWatcher implements TextWatcher {
    public final UserDataFragment fragment;

    public TrimTextWatcher(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        int i;
        String text = String.valueOf(editable);
        int length = text.length() - 1;
        int i2 = 0;
        boolean z = false;
        // First advances the start past blanks, then, once a non-blank is found, moves the end
        // back; an all-blank text yields an empty name.
        while (i2 <= length) {
            if (Intrinsics.compare(text.charAt(z ? length : i2), 32) <= 0) {
                i = 1;
            } else {
                i = 0;
            }
            if (!z) {
                if (i == 0) {
                    z = true;
                } else {
                    i2++;
                }
            } else if (i == 0) {
                break;
            } else {
                length--;
            }
        }
        this.fragment.userName = text.subSequence(i2, length + 1).toString();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
