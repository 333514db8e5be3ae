package app.card.scan.core.frame;

/**
 * A crop of a camera luminance frame (the Y plane of a planar YUV frame) that the card-align
 * check reads: the whole frame's bytes with its row stride, and the crop's left/top/width/height.
 */
public final class AlignFrame {
    public final byte[] data;
    /** Bytes per row of data: the whole frame's width. */
    public final int stride;
    public final int dataHeight;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    /** With reverse the crop's rows are mirrored left to right in data. */
    public AlignFrame(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverse) {
        this.data = data;
        this.stride = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        if (reverse) {
            for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
                for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < x2; x1++, x2--) {
                    byte b = data[x1];
                    data[x1] = data[x2];
                    data[x2] = b;
                }
            }
        }
    }
}
