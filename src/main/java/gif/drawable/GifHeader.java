package gif.drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An intermediary step between the byte data for a gif and an image that is ready to be drawn
 */
public class GifHeader {
    public int[] globalColorTable = null;
    public int status = 0; // 0 = ok, 1 = format error
    public int width, height; // full image width, height
    public List<GifFrame> frames; // set of frames
    /**
     * Counts only frames appended to frames without a read error.
     */
    public int frameCount;
    /**
     * Frame being built while parsing. A graphics control extension creates it before its image
     * descriptor fills in the rest.
     */
    public GifFrame currentFrame;
    public int backgroundColorIndex;
    public int backgroundColor; // background color
    public int globalColorTableSize;
    public boolean hasGlobalColorTable;

    public GifHeader() {
        frames = new ArrayList<>();
        frameCount = 0;
    }
}
