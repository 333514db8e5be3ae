package app.widget;

import android.view.View;

/**
 * Receives taps on the web addresses a RichText marks as links.
 */
public interface OnUrlClickListener {
    void onUrlClick(View view, String url);
}
