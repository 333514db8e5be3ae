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

    /** LimitedLinearLayout's, by index: 0 max height, 1 max width. */
    public static final int[] LIMITED_LINEAR_LAYOUT = R.styleable.LimitedLinearLayout;

    /** IViewImageView's, by index: 0 height-to-width ratio. */
    public static final int[] IViewImageView = R.styleable.IViewImageView;

    /**
     * BubbleTextView's, by index: 0 corner radius, 1 arrow corner radius, 2 centred arrow,
     * 3 arrow height, 4 arrow side, 5 arrow offset, 6 arrow width, 7 fill colour, 8 fill type,
     * 9 gradient end colour, 10 gradient start colour.
     */
    public static final int[] BubbleTextView = R.styleable.BubbleTextView;

    private Styleable() {
    }
}
