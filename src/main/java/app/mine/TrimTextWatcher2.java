/*
 * Keeps AuthenticationFragment.identityCard equal to the edited text with leading and trailing
 * characters of code 32 or less removed, and refreshes the submit button after every change.
 */
package app.mine;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

public final class TrimTextWatcher2 implements TextWatcher {
    public final AuthenticationFragment fragment;

    public TrimTextWatcher2(AuthenticationFragment authenticationFragment) {
        this.fragment = authenticationFragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        CharSequence text = String.valueOf(editable);
        int end = text.length() - 1;
        int start = 0;
        boolean startFound = false;
        // Trim leading and trailing characters up to and including the space
        while (start <= end) {
            boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
            if (startFound) {
                if (!isBlank) {
                    break;
                }
                end--;
            } else if (isBlank) {
                start++;
            } else {
                startFound = true;
            }
        }
        AuthenticationFragment fragment = this.fragment;
        fragment.identityCard = text.subSequence(start, end + 1).toString();
        // Runs after identityCard is assigned, so the button check sees the trimmed value.
        AuthenticationFragment.updateSubmitButton(fragment);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
