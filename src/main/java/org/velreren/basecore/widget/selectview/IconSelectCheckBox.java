package org.velreren.basecore.widget.selectview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The round select box the sign-in pages put in front of the protocol text: checked means the
 * user agreed. Changes reach the OnCheckedChangeListener the page sets.
 */
public class IconSelectCheckBox extends CheckBox {
    public IconSelectCheckBox(Context context) {
        super(context);
    }

    public IconSelectCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconSelectCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
