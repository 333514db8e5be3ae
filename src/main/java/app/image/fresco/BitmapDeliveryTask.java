/*
 * Reports a data source's failure cause to a bitmap subscriber when run; ViewBitmapSubscriber
 * posts it to the main-thread handler.
 */
package app.image.fresco;

import com.facebook.datasource.DataSource;

public class BitmapDeliveryTask implements Runnable {
    public final FrescoImageLoader.BaseBitmapSubscriber subscriber;
    public final DataSource result;

    public BitmapDeliveryTask(FrescoImageLoader.BaseBitmapSubscriber subscriber, DataSource result) {
        this.subscriber = subscriber;
        this.result = result;
    }

    @Override
    public void run() {
        subscriber.notifyFailure(result.getFailureCause());
    }
}
