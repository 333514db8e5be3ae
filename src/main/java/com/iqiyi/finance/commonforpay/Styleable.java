package com.iqiyi.finance.commonforpay;

import com.iqiyi.beat.R;

/**
 * The attribute sets the finance pay widgets read from their layouts.
 */
public final class Styleable {
    /**
     * CodeInputLayout's, by index: 0 text size, 1 cursor width, 2 last cell background, 3 mask the
     * input, 4 cell background, 5 code length, 6 cell spacing, 7 first cell background.
     */
    public static final int[] f_PayProcessKeyboard = R.styleable.f_PayProcessKeyboard;

    private Styleable() {
    }
}
