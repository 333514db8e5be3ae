/*
 * Gives the pull-down layout's trigger listener a reference to the share window it was made for.
 */
package app.share.popup;

import org.velreren.basecore.widget.VerticalPullDownLayoutView;

public class PullDownCallback implements VerticalPullDownLayoutView.TriggerListener {
    public final SharePopWindow popup;

    public PullDownCallback(SharePopWindow popup) {
        this.popup = popup;
    }
}
