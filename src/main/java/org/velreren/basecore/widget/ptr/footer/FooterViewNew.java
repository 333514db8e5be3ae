/*
 * FooterView variant that computes its height as 53dp from the current context on each call
 * instead of reading the footerHeight field. Because setupView runs inside the parent constructor,
 * this override is what sizes the footer there. Its setupView adds nothing of its own.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.util.AttributeSet;

import display.compat.DensityUtils;

public class FooterViewNew extends FooterView {

    public FooterViewNew(Context context) {
        super(context);
    }

    public FooterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getFooterHeight() {
        return DensityUtils.dpToPxWithContext(getContext(), 53);
    }

    @Override
    public void setupView(Context context) {
        super.setupView(context);
    }
}
