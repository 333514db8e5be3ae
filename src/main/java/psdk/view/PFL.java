/*
 * A FrameLayout kept as an ApplyAction target. Its constructors only forward to FrameLayout.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import app.ui.dialog.ApplyAction;

@Keep
public class PFL extends FrameLayout implements ApplyAction {

    public PFL(Context context) {
        super(context);
    }

    public PFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty, so calling apply leaves this layout unchanged.
     */
    @Override
    public void apply() {

    }
}
