/*
 * Does for the name field what IdInputListener does for the ID field. A positive count sets
 * nameValid and shows the name clear button, and anything else clears both. refreshNextButton then
 * enables next only when name and ID are both valid.
 */
package app.pay.bindphone.ui;

import android.view.View;

import pay.support.util.IntCallback;

public class NameInputListener implements IntCallback {
    public final VerifyIdentityFragment fragment;
    public NameInputListener(VerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onInput(int count) {
        if (count > 0) {
            fragment.nameValid = true;
            fragment.nameCloseButton.setVisibility(View.VISIBLE);
        } else {
            fragment.nameValid = false;
            fragment.nameCloseButton.setVisibility(View.GONE);
        }
        VerifyIdentityFragment.refreshNextButton(fragment);
    }
}
