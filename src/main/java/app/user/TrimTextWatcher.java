/*
 * Text watcher on the user-name field. After each edit it copies the text into the fragment's
 * userName, with leading and trailing characters at or below the space code point removed. The two
 * other callbacks do nothing.
 */
package app.user;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class TrimTextWatcher implements TextWatcher {
    public final UserDataFragment fragment;

    public TrimTextWatcher(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        int blank;
        String text = String.valueOf(editable);
        int end = text.length() - 1;
        int start = 0;
        boolean startFound = false;
        // One loop trims both ends: it moves start forward past blanks, then moves end back. For "
        // ab " start stops at 2 and end at 3, so the result is "ab". For an all-blank text start
        // passes end and the result is "".
        while (start <= end) {
            if (Intrinsics.compare(text.charAt(startFound ? end : start), 32) <= 0) {
                blank = 1;
            } else {
                blank = 0;
            }
            if (!startFound) {
                if (blank == 0) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (blank == 0) {
                break;
            } else {
                end--;
            }
        }
        this.fragment.userName = text.subSequence(start, end + 1).toString();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
