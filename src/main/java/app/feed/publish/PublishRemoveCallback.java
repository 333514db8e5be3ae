/*
 * Refreshes the activity's publish state whenever the adapter removes an item; the removed
 * position is ignored.
 */
package app.feed.publish;

import com.iqiyi.beat.feed.PublishActivity;

public final class PublishRemoveCallback implements PublishAdapter.RemoveListener {
    public final PublishActivity activity;

    public PublishRemoveCallback(final PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRemove(int pos) {
        this.activity.refreshPublishState();
    }
}
