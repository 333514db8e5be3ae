/*
 * Gives a CustomizedShareAdapter click listener a reference to the share window that created it.
 */
package app.share.popup;

import share.ui.horizontal.CustomizedShareAdapter;

public class ShareViewCallback implements CustomizedShareAdapter.CustomizedClickListener {
    public final SharePopWindow popup;

    public ShareViewCallback(SharePopWindow popup) {
        this.popup = popup;
    }
}
