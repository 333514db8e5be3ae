/*
 * Uploads one picked image on a pool thread and writes the outcome back into the shared feed. The
 * result slot is found by the image's index in the feed's image list. RetryPublishTask must
 * therefore have created one slot per image beforehand. Each success calls continueUpload, which
 * publishes only once every slot has a file id.
 */
package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;
import com.luck.picture.lib.entity.LocalMedia;

import app.model2.TaggedValue;
import app.model2.ViewIds;
import bus.BusConfig;
import app.cache.upload.HybridCloudManager;
import app.cache.model.ImageResult;
import app.cache.model.UploadResult;

public final class ImageUploadTask implements Runnable {

    public final LocalMedia localMedia;
    public final RetryPublishTask task;

    public ImageUploadTask(final LocalMedia localMedia, final RetryPublishTask task) {
        this.localMedia = localMedia;
        this.task = task;
    }

    @Override
    public final void run() {
        HybridCloudManager.instance.uploadImage(
                MuseUploadManager.beatStoreChannel.uploadKey,
                this.localMedia.getRealPath(),
                new HybridCloudManager.UploadCallback() {

            @Override
            public void onProgress(final int n) {
                // Posts a fixed value of 10 on the bus whatever n is, so per-image percentages are
                // not forwarded here.
                BusConfig.getBus().post(new TaggedValue(ViewIds.publishProgressTag, 10));
            }

            @Override
            public void onSuccess(final UploadResult uploadResult) {
                if (uploadResult != null) {
                    final LocalFeedBean feed = ImageUploadTask.this.task.manager.feed;
                    if (feed != null) {
                        // the result slot at the same position as the image in the list
                        final ImageResult imageResult = (ImageResult) feed.getImageResult().get(feed.getImageList().indexOf(ImageUploadTask.this.localMedia));
                        // The image must still be in the list, because indexOf returns -1
                        // otherwise and get then throws.
                        if (imageResult != null) {
                            final ImageResult realResult = uploadResult.imageResult;
                            // Fields are copied into the existing slot object, so the result list
                            // keeps its size and order for continueUpload's checks.
                            imageResult.fileId = realResult.fileId;
                            imageResult.filePath = realResult.filePath;
                            imageResult.httpInnerUrl = realResult.httpInnerUrl;
                            imageResult.shareUrl = realResult.shareUrl;
                        }

                        // Runs on every image's success. The last image to finish therefore
                        // triggers the publish, and earlier calls only report progress.
                        MuseUploadManager.continueUpload(ImageUploadTask.this.task.manager);
                    }
                }
            }

            @Override
            public void onFailure(final int n, final String s) {
                // A single failed image marks the whole feed failed and stops the pool's other
                // uploads.
                MuseUploadManager.onUploadFailed(ImageUploadTask.this.task.manager);
            }
        });
    }
}
