/*
 * Starts image uploads on worker threads and tracks them in static state that all callers share.
 * uploadImage starts a thread named hybrid-cloud that runs an UploadTask, then returns a tag built
 * from that thread's id. The task stores its UploadHolder in uploadTasks under the same tag.
 * deviceModel is computed once, when the class loads, from Build.MODEL.
 */
package app.cache.upload;

import android.os.Build;

import app.cache.model.UploadResult;
import app.authcheck.PassportHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.concurrent.ThreadsKt;

/**
 * 上传图片到混合云
 */
public final class HybridCloudManager {

    public static final HybridCloudManager instance;

    public static final String deviceModel;

    public static final Map<String, String> deviceTags;

    public static final Map<String, UploadHolder> uploadTasks;

    static {
        instance = new HybridCloudManager();
        // A null or whitespace-only model becomes "NUL". Otherwise each space becomes an
        // underscore: "Pixel 7 Pro" gives "Pixel_7_Pro", and " A" gives "_A", because trim is used
        // only for the blank test.
        String model = Build.MODEL;

        boolean blank;
        if (model != null && !model.trim().isEmpty()) {
            blank = false;
        } else {
            blank = true;
        }

        boolean valid = blank ^ true;
        if (!valid) {
            model = null;
        }

        if (model != null) {
            model = model.replace(" ", "_");
        } else {
            model = "NUL";
        }

        deviceModel = model;
        deviceTags = new LinkedHashMap<String, String>();
        uploadTasks = new LinkedHashMap<String, UploadHolder>();
    }

    /**
     * Thread id 42 gives "hybrid-cloud-42". UploadTask builds the same key from
     * Thread.currentThread, so the tag that uploadImage returns matches the task's key in
     * uploadTasks.
     */
    public final String threadTag(String threadId) {
        return "hybrid-cloud-" + threadId;
    }

    /**
     * The call returns at once with the tag. The Kotlin thread helper starts a non-daemon thread
     * at default priority, and all results then reach callBack from that thread.
     */
    public final String uploadImage(String uploadAppKey, String imagePath, UploadCallback callBack) {
        Intrinsics.checkParameterIsNotNull(uploadAppKey, "uploadAppKey");
        Intrinsics.checkParameterIsNotNull(imagePath, "imagePath");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        UploadResult result = new UploadResult();
        // the tag is built from the id of the worker thread that runs the upload
        String threadTag = threadTag(String.valueOf(ThreadsKt.thread(true, false, null, "hybrid-cloud", -1,
                new UploadTask(uploadAppKey, imagePath, null, null, null, callBack, result, false)).getId()));
        PassportHelper.logUploaderDebug("HybridCloudManager", "uploadImage, " + threadTag);

        return threadTag;
    }

    // output
    public interface UploadCallback {

        void onSuccess(UploadResult result);

        /**
         * errMsg is either a mapped code such as E52000 from ImageUploadListener.onError or the
         * raw setup message from onFail.
         */
        void onFailure(int errCode, String errMsg);

        void onProgress(int progress);
    }
}
