package app.media.sdk.upload.body;

import okhttp3.MediaType;

/**
 * Content types of the upload service's request bodies.
 */
public final class MediaTypes {
    public static final MediaTypes INSTANCE = new MediaTypes();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private MediaTypes() {
    }
}
