package app.pay.core;

import com.iqiyi.beat.R;

/**
 * The attribute sets the pay widgets read from their layouts.
 */
public final class PayStyleable {
    /** VCodeView's, by index: 0 hint, 1 code length. */
    public static final int[] vcodeView = R.styleable.VCodeView;

    private PayStyleable() {
    }
}
