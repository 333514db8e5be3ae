package app.upload;

import app.upload.model.PendingFeed;

/**
 * Events of one upload: its start, progress per stage (0 the transfer, 2 the completion), success
 * with the filled-in feed, and errors (upload failures) or fails (refused before uploading).
 * A listener overrides the events it handles; the others are ignored.
 */
public interface UploadListener {
    default void onStart(PendingFeed feed) {
    }

    default void onProgress(int stage, float percent) {
    }

    default void onUploadSuccess(PendingFeed feed) {
    }

    default void onSuccess(PendingFeed feed, int code, boolean flag, String text, long value, int extra, String info, String detail) {
    }

    default void onError(int errorCode, String message) {
    }

    default void onFail(int errorCode, String message) {
    }
}
