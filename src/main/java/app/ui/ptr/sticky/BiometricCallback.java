package app.ui.ptr.sticky;

import android.view.View;

/**
 * The sticky header on show: its view and the adapter position and item id it stands for.
 * The helper keeps one spare instance to reuse the view.
 */
public class BiometricCallback {
    public View view;
    public int position;
    public long id;
}
