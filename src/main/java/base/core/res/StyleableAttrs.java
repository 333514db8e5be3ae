package base.core.res;

import com.iqiyi.beat.R;

/**
 * The attribute sets custom views read in their constructors. Each view reads its attributes by
 * index, in the order noted on the set.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    /**
     * SlidingOffLayout: 0 slide-off factor (float, share of the width that closes the page).
     */
    public static final int[] slidingOffLayout = R.styleable.SlidingOffLayout;

    /**
     * KeepHeightRatioImageView: 0 width-to-height ratio (float).
     */
    public static final int[] HeightRatioImage = R.styleable.KeepHeightRatioImageView;

    /**
     * KeepRatioImageView: 0 height-to-width ratio (float).
     */
    public static final int[] RatioImage = R.styleable.KeepRatioImageView;

    /**
     * NumberProgressBar: 0 unreached colour, 1 max value (integer), 2 reached colour, 3 text size
     * (dimension).
     */
    public static final int[] PROGRESS_ATTRS = R.styleable.NumberProgressBar;

    /**
     * DWebView: 0 show progress (boolean), 1 apply the default web settings (boolean).
     */
    public static final int[] WEBVIEW_ATTRS = R.styleable.DWebView;
}
