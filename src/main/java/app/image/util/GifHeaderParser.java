package app.image.util;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import gif.drawable.GifHeader;

/**
 * Reads the parts of a GIF file that GifDecoder walks through: bytes, little-endian shorts,
 * colour tables and data sub-blocks. A read past the end marks the header as a format error.
 */
public class GifHeaderParser {
    public ByteBuffer buffer;
    public GifHeader header;
    public final byte[] block = new byte[256];
    public int blockSize;

    public void setData(byte[] data) {
        buffer = ByteBuffer.wrap(data).asReadOnlyBuffer();
        buffer.position(0);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        header = new GifHeader();
        blockSize = 0;
    }

    public boolean err() {
        return header.status != 0;
    }

    public int read() {
        try {
            return buffer.get() & 0xFF;
        } catch (BufferUnderflowException e) {
            header.status = 1;
            return 0;
        }
    }

    public int readShort() {
        try {
            return buffer.getShort() & 0xFFFF;
        } catch (BufferUnderflowException e) {
            header.status = 1;
            return 0;
        }
    }

    /** ncolors RGB triples as opaque ARGB ints, or null when the file ends first. */
    public int[] readColorTable(int ncolors) {
        byte[] rgb = new byte[3 * ncolors];
        try {
            buffer.get(rgb);
        } catch (BufferUnderflowException e) {
            header.status = 1;
            return null;
        }
        int[] table = new int[256];
        for (int i = 0, j = 0; i < ncolors; i++) {
            int r = rgb[j++] & 0xFF;
            int g = rgb[j++] & 0xFF;
            int b = rgb[j++] & 0xFF;
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /** Reads the next data sub-block into block; returns its size (0 ends a run of blocks). */
    public int readBlock() {
        blockSize = read();
        int n = 0;
        if (blockSize > 0) {
            try {
                while (n < blockSize) {
                    int count = blockSize - n;
                    buffer.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                header.status = 1;
            }
        }
        return n;
    }

    /** Skips a run of data sub-blocks up to its terminator. */
    public void skip() {
        int size;
        do {
            size = read();
            int position = Math.min(buffer.position() + size, buffer.limit());
            buffer.position(position);
        } while (size > 0 && !err());
    }
}
