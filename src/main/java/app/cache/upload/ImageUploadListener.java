/*
 * Turns the lower-level upload events of one UploadTask into calls on that task's UploadCallback.
 * onStart serves as the success path: UploadTask calls it after the upload returns a share URL,
 * and it fills task.result before forwarding it. onError turns numeric codes into E-codes, onFail
 * passes the code and message through unchanged, and onProgress truncates progress to an int.
 * onSuccess does nothing beyond its null check.
 */
package app.cache.upload;

import app.cache.model.ImageResult;
import app.cache.model.UploadResult;
import app.authcheck.PassportHelper;
import app.upload.model.PendingFeed;
import app.upload.model.SmallFileEntity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 上传结果监听
 */
public final class ImageUploadListener extends UploadListenerBase {

    // input
    public final UploadTask task;

    public ImageUploadListener(UploadTask task) {
        this.task = task;
    }

    /**
     * For uploadType "hybridcloud", the file id comes from getFileId and filePath comes from
     * coverFileId. Any other type takes the OSS object id and leaves filePath as it was.
     */
    @Override
    public void onStart(PendingFeed result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        PassportHelper.logUploaderDebug("HybridCloudManager", "QYUploadManager, onUploadSuccess -> result: " + result.uploadType + ", " + result.url);
        boolean isHybrid = Intrinsics.areEqual(result.uploadType, "hybridcloud");
        if (!isHybrid) {
            task.result.fileId = result.getOssObjectId();
        } else {
            task.result.fileId = result.getFileId();
            task.result.filePath = result.coverFileId;
        }

        UploadResult uploadResult = task.result;

        // With no smallFileEntity, every ImageResult field is null. The ImageResult is still
        // created and onSuccess is still called.
        SmallFileEntity entity = result.smallFileEntity;
        String fileId;
        if (entity != null) {
            fileId = entity.fileId;
        } else {
            fileId = null;
        }

        String filePath;
        if (entity != null) {
            filePath = entity.filePath;
        } else {
            filePath = null;
        }

        String httpInnerUrl;
        if (entity != null) {
            httpInnerUrl = entity.httpInnerUrl;
        } else {
            httpInnerUrl = null;
        }

        String shareUrl;
        if (entity != null) {
            shareUrl = entity.shareUrl;
        } else {
            shareUrl = null;
        }

        uploadResult.imageResult = new ImageResult(fileId, filePath, httpInnerUrl, shareUrl);
        task.callback.onSuccess(uploadResult);
    }

    /**
     * Throws if pendingFeed is null and otherwise has no effect.
     */
    @Override
    public void onSuccess(PendingFeed pendingFeed, int uploadType, boolean isSuccess, String fileId, long fileSize, int width, String filePath, String httpInnerUrl) {
        Intrinsics.checkParameterIsNotNull(pendingFeed, "pendingFeed");
    }

    @Override
    public void onError(int errorCode, String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        PassportHelper.logUploaderWarn("HybridCloudManager", "onUploadFailure, errorCode: " + errorCode);
        // Codes map as follows: 0 to E52000, 3 to E52005, 100 to E52003, 101 to E52004, and any
        // other code to "unknown". The message is only null-checked and is not forwarded.
        // UploadTask reports upload failures with code 3, so the callback receives (3, "E52005").
        String errorCodeStr = "unknown";
        if (errorCode != 0) {
            if (errorCode != 3) {
                if (errorCode != 100) {
                    if (errorCode == 101) {
                        errorCodeStr = "E52004";
                    }
                } else {
                    errorCodeStr = "E52003";
                }
            } else {
                errorCodeStr = "E52005";
            }
        } else {
            errorCodeStr = "E52000";
        }
        task.callback.onFailure(errorCode, errorCodeStr);
    }

    /**
     * Carries the setup failures from UploadTask, such as 400, 402, 405 and 406, with their
     * original text.
     */
    @Override
    public void onFail(int errorCode, String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        PassportHelper.logUploaderDebug("HybridCloudManager", "onError, reason: " + errorCode + ", message: " + message);
        task.callback.onFailure(errorCode, message);
    }

    /**
     * actionType is ignored, and the cast truncates toward zero, so 42.9 becomes 42.
     */
    @Override
    public void onProgress(int actionType, float progress) {
        PassportHelper.logUploaderDebug("HybridCloudManager", "onUploadProgress, " + progress);
        task.callback.onProgress((int)progress);
    }
}
