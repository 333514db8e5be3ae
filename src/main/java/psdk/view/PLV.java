/*
 * A divider view whose background colour is set once at construction from a level integer in the
 * first attribute of ResourceIds.dialogIds. Levels 1, 2 and 4 each pick a different theme border
 * colour. Level 3, level 5 and any other value all use colorBorderGrayTwo.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;
import app.resources.ids.ResourceIds;

/**
 * @function 分割线
 */
@Keep
public class PLV extends View {
    public PLV(Context context) {
        this(context, null);
    }

    public PLV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PLV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.dialogIds, defStyleAttr, defStyleRes);
        // Defaults to 3 when unset, which matches the switch's default branch. So an out-of-range
        // level such as 0 or 9 looks the same as level 3.
        int level = typedArray.getInt(0, 3);
        typedArray.recycle();
        setLineBgOnLevel(level);
    }

    /**
     * Called only from init, so the colour is not refreshed when the theme changes later.
     */
    private void setLineBgOnLevel(int level) {
        switch (level) {
            case 1:
                setLineBgLevel1();
                break;
            case 2:
                setLineBgLevel2();
                break;
            case 4:
                setLineBgLevel4();
                break;
            case 5:
                setLineBgLevel5();
                break;
            default:
                setLineBgLevel3();
        }
    }

    private void setLineBgLevel1() {
        setBackgroundColor(StringUtils.parseColor(ThemeHolder.INSTANCE.colors.colorBorderGrayAlt));
    }

    private void setLineBgLevel2() {
        setBackgroundColor(StringUtils.parseColor(ThemeHolder.INSTANCE.colors.colorBorderGray));
    }

    private void setLineBgLevel3() {
        setBackgroundColor(StringUtils.parseColor(ThemeHolder.INSTANCE.colors.colorBorderGrayTwo));
    }

    private void setLineBgLevel4() {
        setBackgroundColor(StringUtils.parseColor(ThemeHolder.INSTANCE.colors.colorBorderGrayThree));
    }

    /**
     * Kept as a separate level but delegates to level 3, so the two always match.
     */
    private void setLineBgLevel5() {
        setLineBgLevel3();
    }
}
