package app.player;

import android.graphics.drawable.Drawable;

import com.iqiyi.beat.R;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.player.GyroscopeImageView;

public final class GyroscopeImageLoadListener implements d.f.a.r.f {
    public final BeatDetailActivity activity;

    public GyroscopeImageLoadListener(BeatDetailActivity beatDetailActivity) {
        this.activity = beatDetailActivity;
    }

    @Override // d.f.a.r.f
    public boolean e(d.f.a.n.v.r exception, Object model, d.f.a.r.k.i target, boolean isFirstResource) {
        return false;
    }

    @Override // d.f.a.r.f
    public boolean h(Object resource, Object model, d.f.a.r.k.i target, d.f.a.n.a dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable, so any other resource type throws ClassCastException
        // before the bg view is updated.
        Drawable drawable = (Drawable) resource;
        ((GyroscopeImageView) this.activity.findCachedView(R.id.bg)).updateSourceDrawable(drawable);
        return false;
    }
}
