/*
 * A title bar built on SkinTitleBar. It adds a right-side TextView to the parent's menu container
 * and makes the title end in an ellipsis when it is too long. Every constructor runs init after
 * super, so the parent's mTitleView and getmMenuContainer() must be ready by then. Callers reach
 * the added text view through getRightTv.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;

import org.velreren.video.qyskin.view.SkinTitleBar;

@Keep
public class PSTB extends SkinTitleBar {

    /**
     * Created once per instance in init and never replaced, so getRightTv returns the same view
     * for the whole life of the bar.
     */
    private TextView mRightTv;

    public PSTB(Context context) {
        super(context);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        createRightTv(context);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void createRightTv(Context context) {
        mRightTv = new TextView(context);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        // All three states read colorOverlayWhite, so the ColorStateList gives the same colour
        // whether the view is pressed, enabled or disabled.
        int pressColor = StringUtils.parseColor(theme.colorOverlayWhite);
        int disabledColor = StringUtils.parseColor(theme.colorOverlayWhite);
        int defaultColor = StringUtils.parseColor(theme.colorOverlayWhite);
        int[] textColors = {pressColor, defaultColor, disabledColor, defaultColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}
        };
        ColorStateList setColor = new ColorStateList(states, textColors);
        mRightTv.setTextColor(setColor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A right margin of toPx(12f). addView without an index appends, so this view goes after
        // any views already in the container.
        params.setMargins(0, 0, StringUtils.toPx(12f), 0);
        getmMenuContainer().addView(mRightTv, params);
    }

    public TextView getRightTv() {
        return mRightTv;
    }
}
