/*
 * Reads a whole GIF stream into memory, walks its block structure to record each frame's position,
 * delay, disposal and colour table, renders the first frame, and wraps the result in an animated
 * ImageDrawable. Parsers and renderers are borrowed from two static pools that every GifDecoder
 * instance shares. They are reset under each pool's lock and handed back in a finally block, so
 * they return to the pool whether parsing succeeds, yields null or throws. The result is null when
 * no frame was found, the header status marks a format error, or the first rendered frame is null.
 */
package app.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import gif.drawable.GifFrame;
import gif.drawable.GifHeader;
import gif.drawable.ImageDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Decoder for Gif files
 */
public class GifDecoder {

    public static final String TAG = GifDecoder.class.toString();

    /**
     * Created once per process, and the constructor points every instance's fields at them, so all
     * decoders draw from the same queues.
     */
    public final static HeaderPool sharedHeaderPool;
    public final static RendererPool sharedRendererPool;

    static {
        sharedHeaderPool = new HeaderPool();
        sharedRendererPool = new RendererPool();
    }

    public final Context context;
    public final HeaderPool headerPool;
    public final RendererPool rendererPool;

    /**
     * The queue is unbounded and only grows by release. Both release and the poll in decode lock
     * this same pool object.
     */
    public static class HeaderPool {
        public final Queue<GifHeaderParser> pool;

        public HeaderPool() {
            int unusedValue = HexDigits.ZERO; // read but not used
            pool = new ArrayDeque<>(0);
        }

        /**
         * Clears the parsed state before pooling, so an idle parser keeps no reference to the
         * previous image's bytes or header.
         */
        public synchronized void release(GifHeaderParser header) {
            header.buffer = null;
            header.header = null;
            pool.offer(header);
        }
    }

    public static class RendererPool {
        public final Queue<FrameRenderer> pool;

        public RendererPool() {
            int unusedValue = HexDigits.ZERO; // read but not used
            pool = new ArrayDeque<>(0);
        }

        /**
         * Drops every reference to the last image and recycles the held bitmap, freeing its pixel
         * memory instead of waiting for garbage collection.
         */
        public synchronized void release(FrameRenderer renderer) {
            renderer.header = null;
            renderer.data = null;
            renderer.mainPixels = null;
            renderer.mainScratch = null;
            if (renderer.bitmap != null) {
                renderer.bitmap.recycle();
            }
            renderer.bitmap = null;
            pool.offer(renderer);
        }
    }

    public ImageDrawable decode(final InputStream is, int imageWidth, int imageHeight) {
        // The stream is read to its end in 16 KiB chunks and is not closed here; the caller still
        // owns it.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
        } catch (IOException e) {
            Log.w(ImageDrawable.TAG + TAG, "Error reading data from stream", e);
        }

        final byte[] bytes = buffer.toByteArray();

        GifHeaderParser parser;
        // parseGifData rejects a parser whose buffer is null, so setData must run on the pooled
        // parser before parsing starts.
        synchronized (headerPool) {
            parser = headerPool.pool.poll();
            if (parser == null) {
                parser = new GifHeaderParser();
            }
            parser.buffer = null;
            parser.header = null;
            parser.setData(bytes);
        }
        FrameRenderer renderer;
        synchronized (rendererPool) {
            renderer = rendererPool.pool.poll();
            if (renderer == null) {
                renderer = new FrameRenderer();
            }
        }

        // Both objects go back to their pools even when parseGifData throws.
        try {
            return parseGifData(bytes, imageWidth, imageHeight, parser, renderer);
        } finally {
            headerPool.release(parser);
            rendererPool.release(renderer);
        }
    }


    /**
     * Parses the logical screen descriptor and then the block stream in one pass, using the
     * parser's read position as shared state. It keeps only offsets into the data, not decoded
     * pixels. The renderer then turns the collected header plus the same byte array into the first
     * bitmap.
     */
    public final ImageDrawable parseGifData(byte[] data, int imageWidth, int imageHeight, GifHeaderParser parser, FrameRenderer renderer) {
        if (parser.buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // If the parser is already in error the whole parse is skipped, and the status and frame
        // count checks further down decide the result.
        if (!parser.err()) {
            StringBuffer buffer = new StringBuffer();
            // Six signature bytes are consumed, but only the first three are checked, so the
            // version part is not validated.
            for (int i = 0; i < 6; i++) {
                buffer.append((char) parser.read());
            }
            if (!buffer.toString().startsWith("GIF")) {
                parser.header.status = 1; // format error
            } else {
                parser.header.width = parser.readShort();
                parser.header.height = parser.readShort();
                int packed = parser.read();
                // Bit 7 of the packed byte flags a global table and the low three bits n give its
                // size as 2 << n, for example n = 7 gives 256 entries and n = 0 gives 2.
                parser.header.hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
                parser.header.globalColorTableSize = 2 << (packed & 0x7); // 6 : color table size
                parser.header.backgroundColorIndex = parser.read(); // background color index
                parser.read(); // pixel aspect ratio, unused
                if (parser.header.hasGlobalColorTable && !parser.err()) {
                    parser.header.globalColorTable = parser.readColorTable(parser.header.globalColorTableSize);
                    int[] colorTable = parser.header.globalColorTable;
                    int bgIndex = parser.header.backgroundColorIndex;
                    // The background colour is taken only when the index falls inside the table;
                    // otherwise it keeps its default of 0.
                    if (colorTable != null && bgIndex >= 0 && bgIndex < colorTable.length) {
                        parser.header.backgroundColor = colorTable[bgIndex];
                    }
                }
            }

            if (!parser.err()) {
                boolean done = false;
                // Each pass reads one block introducer. An unknown byte sets status 1 but does not
                // stop the loop, so a later terminator or parser error still ends it, and the
                // status keeps the drawable from being built.
                while (!(done || parser.err())) {
                    int code = parser.read();
                    switch (code) {
                        case 0x2C: // image separator
                            // A graphics control extension just before this image may already have
                            // created currentFrame with its delay and disposal, so that frame is
                            // reused rather than replaced.
                            if (parser.header.currentFrame == null) {
                                parser.header.currentFrame = new GifFrame();
                            }
                            parser.header.currentFrame.left = parser.readShort();
                            parser.header.currentFrame.top = parser.readShort();
                            parser.header.currentFrame.width = parser.readShort();
                            parser.header.currentFrame.height = parser.readShort();

                            int packed = parser.read();
                            boolean lctFlag = (packed & 0x80) != 0; // 1 - local color table flag
                            // Same size rule as the global table: for low bits 3 the table holds
                            // 2^(3+1) = 16 entries.
                            int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
                            parser.header.currentFrame.interlace = (packed & 0x40) != 0; // 2 - interlace flag
                            if (lctFlag) {
                                parser.header.currentFrame.localColorTable = parser.readColorTable(lctSize); // read table
                            } else {
                                parser.header.currentFrame.localColorTable = null;
                            }
                            // Only the offset where the image data begins is stored. The LZW data
                            // is skipped here and decoded later by the renderer from the same
                            // array.
                            parser.header.currentFrame.bufferFrameStart = parser.buffer.position();

                            parser.read(); // min code size
                            parser.skip();

                            // A frame is counted and kept only if reading it caused no error.
                            // currentFrame is cleared so the next control extension starts a fresh
                            // frame.
                            if (!parser.err()) {
                                ++parser.header.frameCount;
                                parser.header.frames.add(parser.header.currentFrame);
                                parser.header.currentFrame = null;
                            }
                            break;

                        case 0x21: // extensions
                            switch (parser.read()) {
                                case 0xf9: // graphics control extension
                                    // A control extension always starts a new frame, so an earlier
                                    // one that no image block used is dropped.
                                    parser.header.currentFrame = new GifFrame();
                                    parser.read(); // block size
                                    int gcePacked = parser.read();
                                    GifFrame frame = parser.header.currentFrame;
                                    // The disposal method sits in bits 2 to 4 of the packed byte;
                                    // the value 0 is stored as 1.
                                    frame.disposalMethod = (gcePacked & 0x1c) >> 2;
                                    if (frame.disposalMethod == 0) {
                                        frame.disposalMethod = 1;
                                    }
                                    frame.transparency = (gcePacked & 1) != 0;
                                    int delayInHundredths = parser.readShort();
                                    // Delays under 3 hundredths become 10 hundredths, so a stored
                                    // 0 plays at 100 ms while 5 plays at 50 ms.
                                    if (delayInHundredths < 3) {
                                        delayInHundredths = 10;
                                    }
                                    parser.header.currentFrame.delay = delayInHundredths * 10; // milliseconds
                                    parser.header.currentFrame.transparentIndex = parser.read();
                                    parser.read(); // block terminator
                                    continue;

                                case 0xff: // application extension
                                    parser.readBlock();
                                    StringBuffer app = new StringBuffer();
                                    // The first 11 bytes of the extension's first sub-block are
                                    // read as the application identifier.
                                    for (int i = 0; i < 11; i++) {
                                        app.append((char) parser.block[i]);
                                    }
                                    if (!app.toString().equals("NETSCAPE2.0")) {
                                        parser.skip(); // don't care
                                    } else {
                                        // read all the blocks, the loop count is ignored
                                        do {
                                            // Sub-blocks are consumed until a zero-length block
                                            // ends the extension, keeping the read position
                                            // aligned for the next introducer.
                                            parser.readBlock();
                                            if (parser.block[0] == 1) { // loop count sub-block
                                                byte b1 = parser.block[1];
                                                byte b2 = parser.block[2];
                                            }
                                        } while ((parser.blockSize > 0) && !parser.err());
                                    }
                                    continue;

                                case 0xfe:// comment extension
                                    parser.skip();
                                    break;

                                case 0x01:// plain text extension
                                    parser.skip();
                                    break;

                                default: // uninteresting extension
                                    parser.skip();
                            }
                            break;
                        case 0x3b: // terminator
                            done = true;
                            break;
                        default:
                            // bad byte, but keep going and see what happens
                            parser.header.status = 1; // format error
                            break;
                    }
                }
                if (parser.header.frameCount < 0) {
                    parser.header.status = 1; // format error
                }
            }
        }

        final GifHeader header = parser.header;
        // A drawable is built only when at least one frame was found and no format error was
        // flagged.
        if (header.frameCount > 0 && header.status == 0) {
            Bitmap firstFrame = null;
            renderer.setData(header, data);
            // The index is stepped once and wrapped at frameCount before rendering. frameCount is
            // positive here, so the modulo cannot divide by zero.
            renderer.frameIndex = (renderer.frameIndex + 1) % renderer.header.frameCount;
            firstFrame = renderer.nextFrame();
            // GifState rejects a null first frame, so this case returns null before the state is
            // built.
            if(firstFrame == null) {
                return null;
            }
            ImageDrawable.GifState state = new ImageDrawable.GifState(header, data, context, imageWidth, imageHeight, firstFrame);
            ImageDrawable drawable = new ImageDrawable(state);
            drawable.running = true;
            return drawable;
        }
        return null;
    }

    /**
     * Every instance shares the static pools; the context is kept only to pass into the drawable's
     * state.
     */
    public GifDecoder(Context context) {
        this.context = context;
        headerPool = sharedHeaderPool;
        rendererPool = sharedRendererPool;
    }

}
