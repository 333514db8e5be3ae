/*
 * The constructor discards its fragment argument, and no state is kept.
 */
package app.bravavio.ui;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener(PhoneUnderLoginFragment ui) {
    }

    @Override
    public void onClick(View v) {

    }

}
