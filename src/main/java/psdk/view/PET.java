/*
 * A deprecated EditText whose constructors set nothing. Its text and hint colours come from the
 * theme only when apply() is called, and each call reads ThemeHolder.INSTANCE.colors again.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.ui.dialog.ApplyAction;

/**
 * @function 支持Theme
 */
@Deprecated
@Keep
public class PET extends EditText implements ApplyAction {

    public PET(Context context) {
        super(context);
    }

    public PET(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PET(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public PET(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void apply() {
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        // Uses android.graphics.Color.parseColor directly rather than StringUtils.parseColor, so a
        // theme string it cannot parse throws IllegalArgumentException.
        setTextColor(Color.parseColor(theme.colorTextDark));

        setHintTextColor(Color.parseColor(theme.colorTextLight));
    }
}
