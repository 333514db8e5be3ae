package app.device.util.stream;

import java.io.IOException;
import java.io.InputStream;

/** Reads big-endian values from the head of a stream (image header sniffing). */
public final class StreamReader {

    private final InputStream is;

    public StreamReader(InputStream is) {
        this.is = is;
    }

    /** Two bytes, big-endian, as 0..65535 (an early end of stream reads as -1 bytes). */
    public int getUInt16() throws IOException {
        return (is.read() << 8 & 0xFF00) | (is.read() & 0xFF);
    }

    /** The next byte as 0..255, or -1 at the end of the stream. */
    public int getByte() throws IOException {
        return is.read();
    }

    /** Skips up to total bytes; returns how many were skipped. */
    public long skip(long total) throws IOException {
        if (total < 0) {
            return 0;
        }
        long toSkip = total;
        while (toSkip > 0) {
            long skipped = is.skip(toSkip);
            if (skipped > 0) {
                toSkip -= skipped;
            } else {
                // skip() may return 0 before the end; read a byte to tell the end apart.
                if (is.read() == -1) {
                    break;
                }
                toSkip--;
            }
        }
        return total - toSkip;
    }
}
