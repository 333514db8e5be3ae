/*
 * A drawee view subclass that adds no behaviour: every constructor forwards its arguments
 * unchanged to QiyiDraweeView. @Keep stops code shrinking from removing or renaming the class.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import org.velreren.basecore.widget.QiyiDraweeView;

@Keep
public class PDV extends QiyiDraweeView {

    /**
     * Takes a drawee hierarchy and passes it straight to the parent.
     */
    public PDV(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PDV(Context context) {
        super(context);
    }

    public PDV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument form with a default style resource, passed on as given.
     */
    public PDV(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
    }
}
