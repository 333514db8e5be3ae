package app.upload;

import app.upload.base.BaseUploader;

/**
 * Holds the uploader an upload task prepared and starts it.
 */
public final class UploadStarter {
    public BaseUploader uploader;

    public UploadStarter(BaseUploader uploader) {
        this.uploader = uploader;
    }

    /** Runs the prepared upload on the calling thread; without an uploader there is nothing to do. */
    public void checkAndUpload() {
        if (uploader != null) {
            uploader.upload();
        }
    }
}
