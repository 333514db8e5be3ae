/*
 * Keyboard callback that UserDataFragment registers with KeyboardObserver. When the soft keyboard
 * hides, a non-empty user name is sent to the view model's akaCheck; an empty one only refreshes
 * the enabled state of the finish view. Showing the keyboard does nothing.
 */
package app.user;

import android.text.TextUtils;

import app.common.util.KeyboardObserver;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SoftKeyboardListener implements KeyboardObserver.KeyboardCallback {
    public final UserDataFragment fragment;

    public SoftKeyboardListener(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override // app.common.util.KeyboardObserver.KeyboardCallback
    public void onKeyboardHidden(int i) {
        // TrimTextWatcher keeps userName trimmed, so a name made only of spaces counts as empty
        // and goes to updateOverButton.
        if (!TextUtils.isEmpty(this.fragment.userName)) {
            UserDataViewModel viewModel = this.fragment.getViewModel();
            String stageName = this.fragment.userName;
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(stageName, "stageName");
            AkaCheckCoroutineKt.akaCheck(viewModel, stageName);
        } else {
            this.fragment.updateOverButton();
        }
    }

    @Override // app.common.util.KeyboardObserver.KeyboardCallback
    public void onKeyboardShown(int i) {
    }
}
