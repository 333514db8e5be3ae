package app.image.attr;

import com.iqiyi.beat.R;

/**
 * The attribute set AutoResizeImageView reads from its layout: index 0 showDeed (0 none, 1 or 2
 * the two resize modes).
 */
public final class ImageAttrs {
    public static final int[] attrs = R.styleable.AutoResizeImageView;

    private ImageAttrs() {
    }
}
