package app.user;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the avatar URL into iconUrl and refreshes the finish button.
 */
public final class AvatarUrlObserver<T> implements Observer<String> {
    public final UserDataFragment fragment;

    public AvatarUrlObserver(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override
    public void onChanged(String avatarUrl) {
        UserDataFragment userDataFragment = this.fragment;
        // A null value throws here.
        Intrinsics.checkNotNullExpressionValue(avatarUrl, "it");
        userDataFragment.iconUrl = avatarUrl;
        this.fragment.updateOverButton();
    }
}
