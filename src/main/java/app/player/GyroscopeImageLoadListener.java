/*
 * Glide listener that passes each loaded drawable to the activity's background GyroscopeImageView,
 * so the tilt effect draws the new image.
 */
package app.player;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.iqiyi.beat.R;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.player.GyroscopeImageView;

public final class GyroscopeImageLoadListener implements RequestListener<Drawable> {
    public final BeatDetailActivity activity;

    public GyroscopeImageLoadListener(BeatDetailActivity beatDetailActivity) {
        this.activity = beatDetailActivity;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide's default path on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ((GyroscopeImageView) this.activity.findCachedView(R.id.bg)).updateSourceDrawable(drawable);
        // Returning false still lets Glide deliver the drawable to its target; this listener only
        // adds the gyroscope view update.
        return false;
    }
}
