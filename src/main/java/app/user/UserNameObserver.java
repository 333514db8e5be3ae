package app.user;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Despite the name, it stores the avatar URL into iconUrl and refreshes the finish button.
 */
public final class UserNameObserver<T> implements Observer<String> {
    public final UserDataFragment fragment;

    public UserNameObserver(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override
    public void onChanged(String str) {
        UserDataFragment userDataFragment = this.fragment;
        // A null value throws here.
        Intrinsics.checkNotNullExpressionValue(str, "it");
        userDataFragment.iconUrl = str;
        this.fragment.updateOverButton();
    }
}
