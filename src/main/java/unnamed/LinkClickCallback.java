/*
 * Receives a clicked view together with the URL of its link.
 */
package unnamed;

import android.view.View;

public interface LinkClickCallback {
    void onLinkClick(View view, String url);
}
