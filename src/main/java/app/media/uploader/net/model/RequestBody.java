package app.media.uploader.net.model;

import app.core.upload.client.progress.ProgressCallback;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okio.BufferedSink;

/**
 * Upload body that streams its content from an InputStream and reports each written chunk to the
 * progress callback. At most contentLength bytes are sent when the length is known.
 */
public class RequestBody extends okhttp3.RequestBody {
    private static final int BUFFER_SIZE = 8192;

    public final MediaType contentType;
    public final long contentLength;
    public final ProgressCallback callback;
    public final InputStream stream;

    public RequestBody(MediaType contentType, long contentLength, ProgressCallback callback, InputStream stream) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.callback = callback;
        this.stream = stream;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (stream == null) {
            return;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        long written = 0;
        while (contentLength < 0 || written < contentLength) {
            int want = contentLength < 0 ? BUFFER_SIZE : (int) Math.min(BUFFER_SIZE, contentLength - written);
            int read = stream.read(buffer, 0, want);
            if (read == -1) {
                break;
            }
            sink.write(buffer, 0, read);
            written += read;
            if (callback != null) {
                callback.onProgress(written, contentLength);
            }
        }
    }
}
