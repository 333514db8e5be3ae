package app.image.fresco;

import android.widget.ImageView;

import d.k.e.e;

import app.image.loader3.AbstractImageLoader;

/**
 * Data subscriber for listener or plain-view loads; it also keeps the view and url for the failure
 * log.
 */
public class ViewBitmapSubscriber extends FrescoImageLoader.BaseBitmapSubscriber {

    public final String url2;
    public final ImageView view;
    public final FrescoImageLoader loader;
    public ViewBitmapSubscriber(
            FrescoImageLoader loader,
            ImageView view,
            String url,
            AbstractImageLoader.ImageLoadListener listener,
            String cacheKey,
            ImageView view2,
            String url2
    ) {
        super(view,url,listener,cacheKey);
        this.loader  = loader;
        // The view read by the statistics code comes from view2, not from the first view argument.
        this.view = view2;
        this.url2 = url2;
    }

    @Override
    public void e(e<d.k.d.h.a<d.k.j.k.c>> dataSource) {
        // The failure callback runs on the executor, so the listener is notified through the
        // main-thread handler.
        handler.post(new BitmapDeliveryTask(this,dataSource));
        // The failure is counted right away, before the posted notification runs.
        loader.loadStats.onLoadFinished(url, false, 512);
        d.k.d.e.a.p("FrescoImageLoaderImpl",
                "loadImageWithDataSubscribers() onFailure url=", url2,
                dataSource.c());
    }
}
