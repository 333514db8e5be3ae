package app.cloud.storage.upload.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passes a stream through unchanged while computing the MD5 of every byte read from it. Once the
 * stream has been read to its end, {@link #digest()} gives the MD5 of the whole content.
 */
public class HashingInputStream extends FilterInputStream {

    private final MessageDigest messageDigest;

    private byte[] result;

    public HashingInputStream(InputStream in) {
        super(in);
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            messageDigest.update((byte) b);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = in.read(buffer, offset, length);
        if (count > 0) {
            messageDigest.update(buffer, offset, count);
        }
        return count;
    }

    /**
     * Skipped bytes are read through, so they are part of the digest too.
     */
    @Override
    public long skip(long n) throws IOException {
        byte[] buffer = new byte[(int) Math.min(8192, Math.max(n, 0))];
        long skipped = 0;
        while (skipped < n) {
            int count = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
            if (count < 0) {
                break;
            }
            skipped += count;
        }
        return skipped;
    }

    /**
     * Mark and reset would make bytes count twice in the digest, so they are not offered.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readLimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    /**
     * The MD5 of the bytes read so far. The first call ends the hashing; later calls return the
     * same value.
     */
    public byte[] digest() {
        if (result == null) {
            result = messageDigest.digest();
        }
        return result;
    }

    public byte[] getDigest() {
        return digest();
    }
}
