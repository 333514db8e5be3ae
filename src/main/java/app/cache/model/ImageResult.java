/*
 * Holds four strings that describe an uploaded image and compares them by value.
 * ImageUploadListener.onStart builds one from the upload's SmallFileEntity and stores it in
 * UploadResult.imageResult. The fields are public and mutable, so equals and hashCode reflect
 * whatever values they hold at call time.
 */
package app.cache.model;

import app.util.text.StringHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ImageResult {

    public String fileId;
    public String filePath;
    public String httpInnerUrl;
    public String shareUrl;

    public ImageResult(String fileId, String filePath, String httpInnerUrl, String shareUrl) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.httpInnerUrl = httpInnerUrl;
        this.shareUrl = shareUrl;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so two results with the same null fields
     * compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ImageResult) {
                ImageResult that = (ImageResult) other;
                if (Intrinsics.areEqual(this.fileId, that.fileId) && Intrinsics.areEqual(this.filePath, that.filePath) && Intrinsics.areEqual(this.httpInnerUrl, that.httpInnerUrl) && Intrinsics.areEqual(this.shareUrl, that.shareUrl)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * A null field adds 0, and the running value is multiplied by 31 before each next field. For
     * example, all fields null gives 0, and only shareUrl set to "a" gives 97. Changing a field
     * while the object sits in a hash-based collection moves it to a different bucket.
     */
    @Override
    public int hashCode() {
        String value = this.fileId;
        int part;
        if (value != null) {
            part = value.hashCode();
        } else {
            part = 0;
        }

        int hash = part * 31;
        value = this.filePath;
        if (value != null) {
            part = value.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        value = this.httpInnerUrl;
        if (value != null) {
            part = value.hashCode();
        } else {
            part = 0;
        }

        hash = (hash + part) * 31;
        value = this.shareUrl;
        if (value != null) {
            part = value.hashCode();
        } else {
            part = 0;
        }

        return hash + part;
    }

    @Override
    public String toString() {
        // Builds text of the form ImageResult(fileId=…, filePath=…, httpInnerUrl=…, shareUrl=…,
        // and StringHelper.appendAndClose adds the last value and the closing text.
        StringBuilder builder = StringHelper.newBuilder("ImageResult(fileId=");
        builder.append(this.fileId);
        builder.append(", filePath=");
        builder.append(this.filePath);
        builder.append(", httpInnerUrl=");
        builder.append(this.httpInnerUrl);
        builder.append(", shareUrl=");
        return StringHelper.appendAndClose(builder, this.shareUrl, ")");
    }
}
