/*
 * A LinearLayout that picks its background at construction from a style integer in the first
 * attribute of ResourceIds.thirdPartyIds, via PassportHelper.setBackgroundByStyle. apply() is
 * empty.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import app.authcheck.PassportHelper;
import app.resources.ids.ResourceIds;
import app.ui.dialog.ApplyAction;

@Keep
public class PLL extends LinearLayout implements ApplyAction {
    public PLL(Context context) {
        this(context, null);
    }

    public PLL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An absent attribute reads as 0. defStyleRes is passed as 0, since no constructor takes
        // one.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.thirdPartyIds, defStyleAttr, 0);
        int bgStyle = a.getInt(0, 0);
        PassportHelper.setBackgroundByStyle(this, bgStyle);
        a.recycle();
    }

    @Override
    public void apply() {

    }
}
