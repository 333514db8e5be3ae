package app.upload.env;

import app.upload.model.PendingFeed;

/**
 * What one upload task hands its uploader: the upload type the service chose, the feed being
 * filled in, the file to send and the feed's JSON, if any.
 */
public final class UploadTaskInfo {
    public final String uploadType;
    public final PendingFeed feed;
    public final String filePath;
    public final String feedJson;

    public UploadTaskInfo(String uploadType, PendingFeed feed, String filePath, String feedJson) {
        this.uploadType = uploadType;
        this.feed = feed;
        this.filePath = filePath;
        this.feedJson = feedJson;
    }
}
