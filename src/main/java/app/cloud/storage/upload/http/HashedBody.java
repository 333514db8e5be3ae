package app.cloud.storage.upload.http;

import java.io.IOException;
import java.io.InputStream;

import app.media.uploader.net.base.RestartableInputStream;

/**
 * The body of an upload part: it reads through the given stream (which may compute a digest as
 * it is read) and can go back to the start of the content, so the part can be read once to
 * hash it and again to send it, or sent again on a retry. The start is the wrapped stream's
 * position when this body is made; the wrapped stream must support mark and reset.
 */
public class HashedBody extends RestartableInputStream {

    private final InputStream in;

    public HashedBody(InputStream in) {
        this.in = in;
        if (in.markSupported()) {
            in.mark(Integer.MAX_VALUE);
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    /**
     * Goes back to the start of the content.
     */
    @Override
    public void rewind() {
        if (!in.markSupported()) {
            throw new IllegalStateException("the wrapped stream cannot go back to its start");
        }
        try {
            in.reset();
        } catch (IOException e) {
            throw new IllegalStateException("cannot rewind the body", e);
        }
    }

    /**
     * Ends one pass over the content and goes back to its start, so the content can be read
     * again.
     */
    public void finish() {
        rewind();
    }
}
