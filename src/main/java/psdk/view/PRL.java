/*
 * A RelativeLayout that picks its background at construction from a style integer in the first
 * attribute of ResourceIds.bannerIds, via PassportHelper.setBackgroundByStyle. apply() is empty.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import app.authcheck.PassportHelper;
import app.resources.ids.ResourceIds;
import app.ui.dialog.ApplyAction;

@Keep
public class PRL extends RelativeLayout implements ApplyAction {
    public PRL(Context context) {
        this(context, null);
    }

    public PRL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.bannerIds, defStyleAttr, 0);
        int bgStyle = a.getInt(0, 0);
        // Uses only the int already read, and recycle still runs afterwards. An absent attribute
        // gives 0.
        PassportHelper.setBackgroundByStyle(this, bgStyle);
        a.recycle();

    }

    @Override
    public void apply() {

    }
}
