/*
 * Binds a pipeline subscription to FrescoImageLoader's stats and logging for the data-subscriber
 * route of loadRequest. Successful results go through the inherited deliver. Failures post a
 * BitmapDeliveryTask so that notifyFailure runs on the main thread with the cause, while the
 * failed end is recorded and logged at once on the subscribing thread.
 */
package app.image.fresco;

import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

import app.image.loader3.AbstractImageLoader;

public class ViewBitmapSubscriber extends FrescoImageLoader.BaseBitmapSubscriber {

    public final String logUrl;
    public final ImageView view;
    public final FrescoImageLoader loader;
    public ViewBitmapSubscriber(
            FrescoImageLoader loader,
            ImageView view,
            String url,
            AbstractImageLoader.ImageLoadListener listener,
            String cacheKey,
            ImageView statsView,
            String logUrl
    ) {
        super(view,url,listener,cacheKey);
        this.loader  = loader;
        // The view read by the statistics code comes from statsView, not from the first view argument.
        this.view = statsView;
        this.logUrl = logUrl;
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Posting rather than calling directly keeps listener callbacks on the main looper, the
        // same thread deliver uses.
        handler.post(new BitmapDeliveryTask(this,dataSource));
        loader.loadStats.recordEnd(url, false, 512);
        FLog.w("FrescoImageLoaderImpl", dataSource.getFailureCause(),
                "loadImageWithDataSubscribers() onFailure url=%s", logUrl);
    }
}
