/*
 * Click listener that calls navigateBack on the fragment it was built with, whatever view it is
 * attached to.
 */
package app.pay.flow2;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateBack();
    }
}
