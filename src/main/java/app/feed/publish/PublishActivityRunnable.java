/*
 * Shows the publish screen's keyboard observer pop-up, creating it on the first run and reusing it
 * afterwards, and sets the activity as its listener before each show.
 */
package app.feed.publish;

import com.iqiyi.beat.feed.PublishActivity;

import app.keyboard.KeyboardObserverPopup;

public final class PublishActivityRunnable implements Runnable {
    public final PublishActivity activity;

    @Override
    public final void run() {
        // The pop-up is stored on the activity, so repeated runs share one instance.
        if (this.activity.keyboardPopup == null) {
            this.activity.keyboardPopup = new KeyboardObserverPopup(this.activity);
        }

        KeyboardObserverPopup popup = this.activity.keyboardPopup;
        if (popup != null) {
            popup.listener = this.activity;
        }
        if (popup != null) {
            popup.showAtAnchor();
        }
    }

    public PublishActivityRunnable(PublishActivity activity) {
        this.activity = activity;
    }
}
