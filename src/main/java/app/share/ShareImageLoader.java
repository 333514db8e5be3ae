/*
 * Loads a share thumbnail through ImageLoader2 and reports success or failure to the listener via
 * ShareImageCallback, tagged with the thumb URL passed in.
 */
package app.share;

import android.content.Context;

import app.image.ImageLoadCallback;
import app.imageloader.ImageLoader2;
import app.share.listener.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片加载接口实现
 */
public final class ShareImageLoader implements ImageLoader {

    @Override
    public void load(Context context, String thumb, boolean isScale, ImageLoadCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Only context and listener are null-checked, and thumb goes through as given.
        ImageLoader2.loadImage(context, thumb, null, null,
                   new ShareImageCallback(listener, thumb), false);
    }
}
