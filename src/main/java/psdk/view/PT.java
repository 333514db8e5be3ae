/*
 * A deprecated TextView. When apply() is called, it compares its current text colour with five
 * fixed hex colours, and on a match one of the setTextcolorOnLevel methods swaps in a theme
 * colour. Both #999999 and #e32024 map to colorTextLight. Every path through apply passes
 * PassportHelper.getConfig() to Objects.requireNonNull, so apply throws NullPointerException when
 * that returns null.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;
import app.ui.dialog.ApplyAction;

import java.util.Objects;

/**
 * @function 可以改变theme的TextView，根据当前文字颜色应用主题色
 */
@Deprecated
@Keep
public class PT extends TextView implements ApplyAction {
    public PT(Context context) {
        super(context);
    }

    public PT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void apply() {
        // Returns the colour for the view's current drawable state, so a view with a state list is
        // matched on whichever state it is in now.
        int color = getCurrentTextColor();
        int color333 = Color.parseColor("#333333");
        int color666 = Color.parseColor("#666666");
        int color999 = Color.parseColor("#999999");
        int color1 = Color.parseColor("#0bbe06");
        int color2 = Color.parseColor("#e32024");
        // The comparison is exact on the full ARGB int. A six-digit string parses with full alpha,
        // so a translucent version of any of these colours falls through to the else branch.
        if (color == color333) {
            setTextcolorOnLevel1();
        } else if (color == color666) {
            setTextcolorOnLevel2();
        } else if (color == color999) {
            setTextcolorOnLevel3();
        } else if (color == color1) {
            setTextcolorOnLevel4();
        } else if (color == color2) {
            setTextcolorOnLevel5();
        } else {
            //如果原来的颜色不是以上5种颜色，那么根据配置的值来判断是否改变
            Objects.requireNonNull(PassportHelper.getConfig());
            Objects.requireNonNull(PassportHelper.getConfig());
            if (!StringUtils.isEmpty(null)
                    && (color == Color.parseColor("#ffffff")) && getId() != R.id.phoneTitle
                    || (!StringUtils.isEmpty(null) && color == Color.parseColor("#23d41e"))) {
                setTextColor(Color.parseColor(null));
            }
            Objects.requireNonNull(PassportHelper.getConfig());
            if (!StringUtils.isEmpty(null) && getId() == R.id.phoneTitle) {
                setTextColor(Color.parseColor(null));
            }


        }
    }

    /**
     * Each level method starts from a theme colour string and passes it to StringUtils.parseColor.
     * Level 1 turns #333333 into colorTextDark. These methods are package-private, so classes in
     * psdk.view can call them without going through apply.
     */
    void setTextcolorOnLevel1() {
        String textColor = ThemeHolder.INSTANCE.colors.colorTextDark;
        Objects.requireNonNull(PassportHelper.getConfig());
        if (!TextUtils.isEmpty(null)) {
            Objects.requireNonNull(PassportHelper.getConfig());
            textColor = null;
        }
        setTextColor(StringUtils.parseColor(textColor));
    }

    /**
     * Turns #666666 into colorTextMedium.
     */
    void setTextcolorOnLevel2() {
        String textColor = ThemeHolder.INSTANCE.colors.colorTextMedium;
        Objects.requireNonNull(PassportHelper.getConfig());
        if (!TextUtils.isEmpty(null)) {
            Objects.requireNonNull(PassportHelper.getConfig());
            textColor = null;
        }
        setTextColor(StringUtils.parseColor(textColor));
    }

    /**
     * Turns #999999 into colorTextLight.
     */
    void setTextcolorOnLevel3() {
        String textColor = ThemeHolder.INSTANCE.colors.colorTextLight;
        Objects.requireNonNull(PassportHelper.getConfig());
        if (!TextUtils.isEmpty(null)) {
            Objects.requireNonNull(PassportHelper.getConfig());
            textColor = null;
        }
        setTextColor(StringUtils.parseColor(textColor));
    }

    /**
     * Turns #0bbe06 into colorAccentGreen.
     */
    void setTextcolorOnLevel4() {
        String textColor = ThemeHolder.INSTANCE.colors.colorAccentGreen;
        Objects.requireNonNull(PassportHelper.getConfig());
        if (!TextUtils.isEmpty(null)) {
            Objects.requireNonNull(PassportHelper.getConfig());
            textColor = null;
        }
        setTextColor(StringUtils.parseColor(textColor));
    }

    /**
     * Turns #e32024 into colorTextLight as well, the same colour that level 3 gives.
     */
    void setTextcolorOnLevel5() {
        String textColor = ThemeHolder.INSTANCE.colors.colorTextLight;
        Objects.requireNonNull(PassportHelper.getConfig());
        if (!TextUtils.isEmpty(null)) {
            Objects.requireNonNull(PassportHelper.getConfig());
            textColor = null;
        }
        setTextColor(StringUtils.parseColor(textColor));
    }
}
