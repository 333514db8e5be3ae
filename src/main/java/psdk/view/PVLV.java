/*
 * Shows a one-dp horizontal line whose color follows the view's state. It does this by setting as
 * background a state list of three line drawables, each colored from the current theme. Gray marks
 * disabled, primary green marks enabled, and the warning red marks selected.
 */
package psdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import com.iqiyi.beat.util.UiUtils;

@Keep
public class PVLV extends View {

    public PVLV(Context context) {
        this(context, null);
    }

    public PVLV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PVLV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ThemeColors colors = ThemeHolder.INSTANCE.colors;
        GradientDrawable disableDrawable = new GradientDrawable();
        // A LINE shape draws a horizontal line across the middle of its bounds, using the stroke
        // set on the next line.
        disableDrawable.setShape(GradientDrawable.LINE);
        disableDrawable.setStroke(UiUtils.dpToPx(1f), UiUtils.resolveColor(colors.colorBorderGrayFour));

        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setShape(GradientDrawable.LINE);
        enableDrawable.setStroke(UiUtils.dpToPx(1f), UiUtils.resolveColor(colors.colorPrimaryGreen));

        GradientDrawable errorDrawable = new GradientDrawable();
        errorDrawable.setShape(GradientDrawable.LINE);
        errorDrawable.setStroke(UiUtils.dpToPx(1f), UiUtils.resolveColor(colors.colorWarningRed));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. Selected is listed first, so a
        // selected, enabled view shows the red line rather than green.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                errorDrawable
        );
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                enableDrawable);
        // A negative attribute matches states where enabled is absent, so this entry covers
        // disabled views.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                disableDrawable);
        stateListDrawable.addState(new int[]{},
                enableDrawable);
        setBackground(stateListDrawable);
    }
}
