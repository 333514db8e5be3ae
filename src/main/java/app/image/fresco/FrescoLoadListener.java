/*
 * Listens to drawee controllers that FrescoImageLoader.loadRequest builds for SimpleDraweeViews. A
 * final image starts its animation if there is one and records a successful end in the loader's
 * stats; a failure records an unsuccessful end and logs the cause with the url.
 */
package app.image.fresco;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoLoadListener extends BaseControllerListener<Object> {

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
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // imageInfo may be null, in which case the size reads below fall back to -1.
        ImageInfo ins = (ImageInfo) imageInfo;

        if (animatable != null) {
            animatable.start();
        }
        int w = ins != null ? ins.getWidth() : -1;
        int h = ins != null ? ins.getHeight() : -1;
        int vw = view != null ? view.getWidth() : -1;
        int vh = view != null ? view.getHeight() : -1;
        loader.loadStats.recordEnd(url, true, 512);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        loader.loadStats.recordEnd(url, false, 512);
        FLog.w("FrescoImageLoaderImpl", throwable,
                "loadImageInternal() onFailure url=%s", url);
    }
}
