package app.share;

import android.content.Context;

import app.imageloader.ImageLoader2;

import r0.s.c.i;

/**
 * 图片加载接口实现
 */
public final class ShareImageLoader implements d.q.k.h.a {

    @Override
    public void a(Context context, String thumb, boolean isScale, w0.c.f.a listener) {
        i.e((Object)context, "context");
        i.e((Object)listener, "listener");
        ImageLoader2.loadImage(context, thumb, null, null,
                   new ShareImageCallback(listener, thumb), false);
    }
}
