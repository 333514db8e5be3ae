/*
 * A ConstraintLayout whose background is chosen at construction from a style integer. The integer
 * is read from the first attribute of ResourceIds.loginIds and handed to
 * PassportHelper.setBackgroundByStyle; apply() does nothing.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.authcheck.PassportHelper;
import app.resources.ids.ResourceIds;
import app.ui.dialog.ApplyAction;

@Keep
public class PCL extends ConstraintLayout implements ApplyAction {
    /**
     * Chains down to the three-argument constructor so that instances created in code get the
     * background style too.
     */
    public PCL(Context context) {
        this(context, null);
    }

    public PCL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.loginIds, defStyleAttr, 0);
        int bgStyle = a.getInt(0, 0);
        // An absent attribute passes 0. Only the int already read is used, and recycle still
        // follows.
        PassportHelper.setBackgroundByStyle(this, bgStyle);
        a.recycle();
    }

    @Override
    public void apply() {

    }
}
