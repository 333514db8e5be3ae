/*
 * An EditText that reads a style integer at construction from the first attribute of
 * ResourceIds.pageIds. From the current theme it sets the text colour, the hint colour and, for
 * the two lite fullscreen types, the keyboard action. The colours are set once here, and no other
 * code in the class sets them again.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;
import app.resources.ids.ResourceIds;

/**
 * @function 输入框
 */
@Keep
public class PE extends EditText {

    /**
     * Values of the XML style attribute; any value other than 1 or 2 is handled the same as
     * TYPE_DEFAULT.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_LITE_FULLSCREEN_NEXT = 1;
    private static final int TYPE_LITE_FULLSCREEN_DONE = 2;

    /**
     * Each constructor calls super directly rather than chaining, so each one must call init
     * itself.
     */
    public PE(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.pageIds, defStyleAttr, defStyleRes);
        int style = a.getInt(0, TYPE_DEFAULT);
        a.recycle();
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        switch (style) {
            case TYPE_LITE_FULLSCREEN_NEXT:
            case TYPE_LITE_FULLSCREEN_DONE:
                setTextColor(StringUtils.parseColor(theme.colorLinkDark));
                // Both lite types add IME_FLAG_NO_FULLSCREEN. Type 1 shows a Next action and type
                // 2 shows Done.
                setImeOptions(style == TYPE_LITE_FULLSCREEN_NEXT ? EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_FULLSCREEN : EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
                break;
            default:
                setTextColor(StringUtils.parseColor(theme.colorTextDark));
        }
        // The hint colour is the same for every style.
        setHintTextColor(StringUtils.parseColor(theme.colorTextLight));
    }
}
