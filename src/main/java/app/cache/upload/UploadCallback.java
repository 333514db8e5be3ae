/*
 * Turns upload-layer events into results for one UploadTask. On success it fills the task's
 * UploadResult (its listener) with file ids and a Base64 form of the returned URL, then reports
 * either success or an error. Errors, failures and progress become codes and percentages and go to
 * the task's callback. onUploadSuccess reuses onError for the no-URL case, so both paths end at
 * the same callback.
 */
package app.cache.upload;

import android.text.TextUtils;
import android.util.Base64;

import app.cache.model.ImageResult;
import app.cache.model.UploadResult;
import app.authcheck.PassportHelper;
import app.upload.model.PendingFeed;

import java.nio.charset.Charset;
import java.util.Objects;

import org.json.JSONObject;

public final class UploadCallback extends UploadListenerBase {
    /**
     * Shared with the caller: its listener is the UploadResult filled on success, and its callback
     * receives every outcome and progress value.
     */
    public final UploadTask uploadTask;

    @Override
    public void onUploadSuccess(PendingFeed result) {
        PassportHelper.logUploaderDebug("HybridCloudManager", "QYUploadManager, onUploadSuccess -> result: " + result.uploadType + ", " + result.url);
        boolean isHybridCloud = Objects.equals(result.uploadType, "hybridcloud");

        // Hybrid-cloud uploads take the file id and use the cover file id as filePath. Any other
        // upload type takes the OSS object id and leaves filePath untouched.
        if (!isHybridCloud) {
            uploadTask.listener.fileId = result.getOssObjectId();
        } else {
            uploadTask.listener.fileId = result.getFileId();
            uploadTask.listener.filePath = result.coverFileId;
        }
        UploadResult uploadResult = uploadTask.listener;
        String url = result.url;
        // NO_WRAP keeps the Base64 text on one line. For a URL "ab", the UTF-8 bytes 61 62 encode
        // to "YWI=". A null URL leaves httpInnerUrl null.
        uploadResult.httpInnerUrl = url != null ? Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP) : null;
        // Picture and recording callers read the uploaded file as an ImageResult: id, cover id, the
        // encoded address and the plain one.
        uploadResult.imageResult = new ImageResult(uploadResult.fileId, uploadResult.filePath, uploadResult.httpInnerUrl, url);
        String coverUrl = result.coverUrl;
        if (coverUrl != null) {
            // the encoded cover URL is computed but not stored
            Base64.encodeToString(coverUrl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }
        // Success is reported only when an encoded URL exists; an upload with a null or empty
        // URL is reported as failure 3.
        if (!TextUtils.isEmpty(uploadTask.listener.httpInnerUrl)) {
            UploadTask task = uploadTask;
            task.callback.onSuccess(task.listener);
        } else {
            // Code 3 has no case in onError, so the callback receives 3 with "unknown".
            onError(3, "imageNoHttpInnerUrl");
        }
    }

    public UploadCallback(UploadTask uploadTask) {
        super();
        this.uploadTask = uploadTask;
    }

    /**
     * Reports a verification request as failure 800001, with fallback and token packed into one
     * JSON object. JSONObject.quote escapes each value, so quotes inside them still give valid
     * JSON.
     */
    public void requestSecurityVerification(String fallback, String token) {
        PassportHelper.logUploaderDebug("HybridCloudManager", "onRequestSecurityVerification");
        String json = "{\"fallback\": " + JSONObject.quote(fallback) + ", \"token\": " + JSONObject.quote(token) + "}";

        uploadTask.callback.onFailure(800001, json);
    }

    @Override
    public void onError(int errorCode, String message) {
        String code;
        PassportHelper.logUploaderWarn("HybridCloudManager", "onUploadFailure, errorCode: " + errorCode);
        // Known upload error codes map to E5200x strings, for example 100 to E52003. Only
        // errorCode and the mapped string reach the callback.
        switch (errorCode) {
            case 101:
                code = "E52004";
                break;
            case 100:
                code = "E52003";
                break;
            case 0:
                code = "E52000";
                break;
            case 1:
                code = "E52001";
                break;
            case 2:
                code = "E52002";
                break;
            default:
                code = "unknown";
                break;
        }
        UploadTask task = uploadTask;
        task.callback.onFailure(errorCode, code);
    }

    @Override
    public void onFail(int errorCode, String message) {
        // Every failure here is reported with the fixed code E51001, whatever errorCode is.
        uploadTask.callback.onFailure(errorCode, "E51001");
    }

    @Override
    public void onSuccess(PendingFeed pendingFeed, int code, boolean flag, String text, long value, int extra, String info, String detail) {
    }

    @Override
    public void onProgress(int type, float progress) {
        PassportHelper.logUploaderDebug("HybridCloudManager", "onUploadProgress, " + progress);
        // Type 0 covers the upload itself and type 2 the final 90 to 100 band; other types are not
        // forwarded. With parallelUpload, progress 50 becomes 45. The int cast truncates, so 99.9
        // becomes 99.
        if (type == 0) {
            UploadTask task = uploadTask;
            int percent = (int) (task.parallelUpload ? 0.9F * progress : progress);
            task.callback.onProgress(percent);
        } else if (type == 2) {
            // Progress 50 gives 90 + 5 = 95, and 100 ends at 100.
            uploadTask.callback.onProgress(90 + (int) (progress * 0.1F));
        }
    }
}
