package app.image.util;

import android.graphics.Bitmap;

import java.util.Arrays;

import gif.drawable.GifFrame;
import gif.drawable.GifHeader;

/**
 * Renders the frames of a parsed GIF one after another: decodes the current frame's LZW image data
 * and draws it over what the previous frame's disposal left on the canvas (mainScratch).
 */
public class FrameRenderer {
    private static final int MAX_STACK_SIZE = 4096;
    private static final int DISPOSAL_NONE = 1;
    private static final int DISPOSAL_BACKGROUND = 2;
    private static final int DISPOSAL_PREVIOUS = 3;

    public GifHeader header;
    public int frameIndex = -1;
    public byte[] data;
    public int[] mainScratch;
    private int[] previousCanvas;

    private final short[] prefix = new short[MAX_STACK_SIZE];
    private final byte[] suffix = new byte[MAX_STACK_SIZE];
    private final byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];
    public byte[] mainPixels;
    /** The last frame handed out; the pool recycles it when the renderer comes back. */
    public Bitmap bitmap;

    public void setData(GifHeader header, byte[] data) {
        this.header = header;
        this.data = data;
        this.frameIndex = -1;
        this.mainScratch = new int[header.width * header.height];
        this.previousCanvas = null;
    }

    /** The current frame drawn over the canvas (mainScratch), or null when it cannot be decoded. */
    public Bitmap nextFrame() {
        if (header == null || header.frameCount <= 0 || frameIndex < 0 || header.width <= 0 || header.height <= 0) {
            return null;
        }
        GifFrame frame = header.frames.get(frameIndex);
        GifFrame previous = frameIndex > 0 ? header.frames.get(frameIndex - 1) : null;
        int[] table = frame.localColorTable != null ? frame.localColorTable : header.globalColorTable;
        if (table == null) {
            return null;
        }
        int saved = 0;
        if (frame.transparency) {
            saved = table[frame.transparentIndex];
            table[frame.transparentIndex] = 0;
        }
        try {
            if (frameIndex == 0) {
                Arrays.fill(mainScratch, 0);
            } else if (previous != null) {
                if (previous.disposalMethod == DISPOSAL_BACKGROUND) {
                    int bg = frame.transparency ? 0 : header.backgroundColor;
                    for (int y = previous.top; y < Math.min(previous.top + previous.height, header.height); y++) {
                        int start = y * header.width + previous.left;
                        Arrays.fill(mainScratch, start, Math.min(start + previous.width, (y + 1) * header.width), bg);
                    }
                } else if (previous.disposalMethod == DISPOSAL_PREVIOUS && previousCanvas != null) {
                    System.arraycopy(previousCanvas, 0, mainScratch, 0, mainScratch.length);
                }
            }
            if (frame.disposalMethod == DISPOSAL_PREVIOUS) {
                previousCanvas = mainScratch.clone();
            }
            if (!decodePixels(frame)) {
                return null;
            }
            drawPixels(frame, table);
            Bitmap bitmap = Bitmap.createBitmap(header.width, header.height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(mainScratch, 0, header.width, 0, 0, header.width, header.height);
            this.bitmap = bitmap;
            return bitmap;
        } finally {
            if (frame.transparency) {
                table[frame.transparentIndex] = saved;
            }
        }
    }

    private void drawPixels(GifFrame frame, int[] table) {
        int pass = 1;
        int inc = 8;
        int line = 0;
        for (int i = 0; i < frame.height; i++) {
            int row = i;
            if (frame.interlace) {
                if (line >= frame.height) {
                    pass++;
                    switch (pass) {
                        case 2: line = 4; break;
                        case 3: line = 2; inc = 4; break;
                        case 4: line = 1; inc = 2; break;
                        default: break;
                    }
                }
                row = line;
                line += inc;
            }
            row += frame.top;
            if (row >= header.height) {
                continue;
            }
            int dest = row * header.width + frame.left;
            int end = Math.min(dest + frame.width, (row + 1) * header.width);
            int src = i * frame.width;
            for (int d = dest; d < end; d++, src++) {
                int color = table[mainPixels[src] & 0xFF];
                if (color != 0) {
                    mainScratch[d] = color;
                }
            }
        }
    }

    /** LZW-decodes the frame's image data into mainPixels (one colour index per pixel). */
    private boolean decodePixels(GifFrame frame) {
        int npix = frame.width * frame.height;
        if (mainPixels == null || mainPixels.length < npix) {
            mainPixels = new byte[npix];
        }
        int pos = frame.bufferFrameStart;
        if (pos < 0 || pos >= data.length) {
            return false;
        }
        int dataSize = data[pos++] & 0xFF;
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0;
        int bits = 0;
        int count = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int bi = 0;
        byte[] block = new byte[256];
        for (int i = 0; i < npix; ) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        if (pos >= data.length) {
                            break;
                        }
                        count = data[pos++] & 0xFF;
                        if (count <= 0 || pos + count > data.length) {
                            break;
                        }
                        System.arraycopy(data, pos, block, 0, count);
                        pos += count;
                        bi = 0;
                    }
                    datum += (block[bi] & 0xFF) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                if (available >= MAX_STACK_SIZE) {
                    pixelStack[top++] = (byte) first;
                    oldCode = inCode;
                    continue;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            top--;
            mainPixels[pi++] = pixelStack[top];
            i++;
        }
        for (int i = pi; i < npix; i++) {
            mainPixels[i] = 0;
        }
        return true;
    }
}
