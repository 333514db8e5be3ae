/*
 * Keeps VerifyIdentityFragment's ID state in step with its ID field. A positive count marks the ID
 * valid and shows its clear button, and zero or less undoes both. The next button is then
 * recomputed.
 */
package app.pay.bindphone.ui;

import android.view.View;

import pay.support.util.IntCallback;

public class IdInputListener implements IntCallback {
    public final VerifyIdentityFragment fragment;
    public IdInputListener(VerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onInput(int count) {
        if (count > 0) {
            fragment.idValid = true;
            fragment.idCloseButton.setVisibility(View.VISIBLE);
        } else {
            fragment.idValid = false;
            fragment.idCloseButton.setVisibility(View.GONE);
        }
        VerifyIdentityFragment.refreshNextButton(fragment);
    }
}
