package gif.drawable;

/**
 * One frame of a GIF as its header describes it: placement, whether it is interlaced, its own
 * colour table, where its image data starts in the file, how it is disposed of, its transparent
 * colour and how long it shows (ms).
 */
public class GifFrame {
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean interlace;
    public boolean transparency;
    public int disposalMethod;
    public int transparentIndex;
    public int delay;
    public int bufferFrameStart;
    public int[] localColorTable;
}
