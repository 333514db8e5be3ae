/*
 * Clears the activity's atTyped flag when the delete key goes down.
 */
package app.feed.publish;

import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.beat.feed.PublishActivity;

public final class BackspaceKeyListener implements View.OnKeyListener {

    public final PublishActivity activity;

    public BackspaceKeyListener(final PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL)) {
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.atTyped = false;
            }
        }
        // Returning false leaves the event unconsumed, so the field still performs the deletion.
        return false;
    }
}
