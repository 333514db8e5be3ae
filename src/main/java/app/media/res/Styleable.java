package app.media.res;

import com.iqiyi.beat.R;

/**
 * The attribute sets the media widgets read from their layouts.
 */
public final class Styleable {
    /**
     * JCameraView's, by index: 0 longest recording time, 1 margin around the capture buttons,
     * 2 capture button size.
     */
    public static final int[] JCameraView = R.styleable.JCameraView;

    private Styleable() {
    }
}
