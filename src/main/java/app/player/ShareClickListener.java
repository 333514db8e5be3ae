/*
 * Opens the share panel on the beat detail screen. ShareSelectListener is given this listener so
 * it can reach the activity's current beat once a platform is chosen.
 */
package app.player;

import android.view.View;

import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.share.SharePopView;

public final class ShareClickListener implements View.OnClickListener {

    public final BeatDetailActivity activity;

    public ShareClickListener(BeatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharePopView.create(this.activity, new ShareSelectListener(this));
    }

}
