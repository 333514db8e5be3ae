package app.image.fresco;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.view.SimpleDraweeView;

import d.k.j.k.f;

/**
 * Reports the outcome of a drawee-controller load to the loader's statistics.
 */
public class FrescoLoadListener extends d.k.g.d.d_2 {

    public final SimpleDraweeView view;
    public final String url;
    public final FrescoImageLoader loader;

    public FrescoLoadListener(
            FrescoImageLoader loader,
            SimpleDraweeView view,
            String url
    ) {
        this.loader = loader;
        this.view = view;
        this.url = url;
    }

    @Override
    public void b(String id, Object imageInfo, Animatable animatable) {
        f ins = (f) imageInfo;

        // Animated images do not play by themselves; the animation is started once the image is
        // set.
        if (animatable != null) {
            animatable.start();
        }
        int w = ins != null ? ins.getWidth() : -1;
        int h = ins != null ? ins.getHeight() : -1;
        int vw = view != null ? view.getWidth() : -1;
        int vh = view != null ? view.getHeight() : -1;
        // Success is counted before anything else can fail; 512 is the same value passed on every
        // outcome.
        loader.loadStats.onLoadFinished(url, true, 512);
    }

    @Override
    public void c(String id, Throwable throwable) {
        // Counted as a failed load before the cause is logged.
        loader.loadStats.onLoadFinished(url, false, 512);
        d.k.d.e.a.p("FrescoImageLoaderImpl",
                "loadImageInternal() onFailure url=",
                url, throwable);
    }
}
