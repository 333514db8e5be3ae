package app.image.style;

import com.iqiyi.beat.R;

/**
 * The attribute set CombinedTextView reads from its layout, by index (CombinedTextView.readAttributes):
 * 0 icon background, 1 icon drawable, 2 icon height, 3 icon orientation (the view takes it from
 * its own orientation), 4 icon resize mode, 5 icon-text margin, 6 icon view type, 7 icon weight,
 * 8 icon width, 9 text, 10 text colour, 11 ellipsize, 12 text gravity, 13 include font padding,
 * 14 lines, 15 max ems, 16 max length, 17 max lines, 18 single line, 19 text size, 20 text weight.
 */
public final class ImageStyleAttrs {
    public static final int[] attrs = R.styleable.CombinedTextView;

    private ImageStyleAttrs() {
    }
}
