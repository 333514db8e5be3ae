package app.upload.base;

import android.content.Context;
import android.os.SystemClock;

import java.util.List;

import app.log2.MixLogger;
import app.upload.UploadListener;
import app.upload.env.UploadTaskInfo;
import app.upload.model.PendingFeed;
import app.upload2.ParamRepository;
import d.q.i.g.signing.BaseResponse;
import d.q.i.g.signing.ResponseSuccess;
import upload.model.HybridCloudFinishInfo;
import upload.model.HybridCloudFinishResponse;
import upload.model.PartInfo;

/**
 * One file's upload to the store the upload service chose. An upload task prepares it with the
 * service's answer (expiry, parts already known, parallel mode) and the feed; upload() sends the
 * file, tells the service it is complete and reports the filled-in feed to the listener.
 */
public abstract class BaseUploader {
    public final Context context;
    public UploadListener listener;
    /** The upload key the file is sent under; logs and statistics are kept per key. */
    public String business;
    public PendingFeed pendingFeed;
    public UploadTaskInfo taskInfo;
    public long expiresIn;
    public List<PartInfo> partInfos;
    public boolean useParallelUpload;
    /** When the transfer started (elapsedRealtime), for the speed and time reports. */
    public long startOffset;

    public BaseUploader(Context context) {
        this.context = context;
    }

    public void prepare(String business, UploadTaskInfo taskInfo) {
        this.business = business;
        this.taskInfo = taskInfo;
        this.pendingFeed = taskInfo.feed;
    }

    /** Sends the file and reports the outcome to the listener; runs on the calling thread. */
    public abstract void upload();

    /**
     * After the store holds the file: a hybrid-cloud upload is finished with the upload service,
     * which answers the file's address; the feed then goes to the listener.
     */
    public void complete(String objectUrl, int totalParts) {
        PendingFeed feed = pendingFeed;
        feed.setUrl(objectUrl);
        if ("hybridcloud".equals(feed.uploadType) && feed.getFileId() != null) {
            HybridCloudFinishInfo info = new HybridCloudFinishInfo();
            info.setTotalPartNum(totalParts);
            try {
                BaseResponse<HybridCloudFinishResponse> response = ParamRepository.finishUpload(business, feed.getFileId(), info);
                if (!(response instanceof ResponseSuccess) || ((ResponseSuccess<HybridCloudFinishResponse>) response).successData == null) {
                    fail(3, "finish failed: " + response.getMsg());
                    return;
                }
                HybridCloudFinishResponse finished = ((ResponseSuccess<HybridCloudFinishResponse>) response).successData;
                feed.setUrl(finished.getYunpanPath());
                feed.coverFileId = finished.getCoverFileId();
                feed.coverUrl = finished.getCoverYunpanPath();
            } catch (Exception e) {
                fail(3, e.getMessage() == null ? "finish failed" : e.getMessage());
                return;
            }
        }
        MixLogger.INSTANCE.info(business, "Uploader", "upload finished in " + (SystemClock.elapsedRealtime() - startOffset) + " ms");
        if (listener != null) {
            listener.onProgress(2, 100f);
            listener.onUploadSuccess(feed);
        }
    }

    public void fail(int errorCode, String message) {
        MixLogger.INSTANCE.error(business, "Uploader", "upload failed: (" + errorCode + ") " + message);
        if (listener != null) {
            listener.onError(errorCode, message);
        }
    }
}
