package app.res;

import com.iqiyi.beat.R;

/**
 * The attribute sets the app's custom views read from their layouts.
 */
public final class Styleable {
    /**
     * EmptyView's, by index: 0 button background, 1 button text, 2 button text colour, 3 image
     * bottom margin, 4 image top margin, 5 image, 6 lottie auto-play, 7 lottie file, 8 lottie
     * images folder, 9 lottie loop, 10 button visible, 11 tips text, 12 tips text colour.
     */
    public static final int[] EMPTY_VIEW = R.styleable.EmptyView;

    private Styleable() {
    }
}
