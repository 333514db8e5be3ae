/*
 * Builds a themed button look in code. A style integer, read from XML or passed to
 * buildBgAndTextColor later, picks one of several builders. Each builder makes GradientDrawable
 * shapes for the normal, pressed and disabled looks, sets them as the background through a
 * StateListDrawable or LayerDrawable, and sets a matching text colour. Colours are read from
 * ThemeHolder.INSTANCE.colors at the moment of the call, so a theme change only shows after
 * buildBgAndTextColor runs again. Corner radii are passed through StringUtils.toPx before use.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;
import app.resources.ids.ResourceIds;

/**
 * @function 按钮
 */
@Keep
public class PB extends TextView {
    /**
     * Chains to the three-argument constructor with null attributes, so init still runs and the
     * default style 0 gives the green button.
     */
    public PB(Context context) {
        this(context, null);
    }

    public PB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only available from API 21. It also calls init, so every constructor path ends up styled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Index 0 of the returned array is the first attribute of ResourceIds.accountIds. When
        // that attribute is absent, getInt yields 0, which falls to the default green button.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.accountIds, defStyleAttr, defStyleRes);
        int style = a.getInt(0, 0);
        // Recycled before building because only the int is needed afterwards; the TypedArray must
        // not be touched after this.
        a.recycle();
        buildBgAndTextColor(style);
    }

    /**
     * Public so callers can restyle an existing button; each call replaces the background and text
     * colours outright. Values 1, 3, 4, 5, 7 and 11 select specific builders; anything else,
     * including 0, 2, 6 or a negative value, gives the solid green button with radius 25. Example:
     * 4 goes to buildLiteWhiteBtn, which calls buildWhiteBtn(2, true); 11 calls the same builder
     * with radius 25 instead.
     */
    public void buildBgAndTextColor(int style) {
        switch (style) {
            case 1:
                buildWhiteBtn();
                break;
            case 3:
                buildLiteGreenBtn();
                break;
            case 4:
                buildLiteWhiteBtn();
                break;
            case 11:
                buildWhiteBtn(25, true);
                break;
            case 5:
                buildWhiteGradientBtn(2);
                break;
            case 7:
                buildBlueGreenBtn(4);
                break;
            default:
                buildGreenBtn();
                break;
        }
    }

    /**
     * Here the gradient stops are fixed hex literals rather than theme values. Three stops are
     * spread evenly, so the repeated last colour makes the second colour fill the whole
     * upper-right half of the gradient. Disabled, shadow and text colours still come from the
     * theme.
     */
    private void buildBlueGreenBtn(int cornerRadius) {
        final int radius = StringUtils.toPx(cornerRadius);
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        //normal
        int[] colors = {
                StringUtils.parseColor("#19C4FF"),
                StringUtils.parseColor("#00E138"),
                StringUtils.parseColor("#00E138")
                };
        // BL_TR runs the gradient from the bottom-left corner to the top-right corner.
        GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        normal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normal.setCornerRadius(radius);
        //disabled
        GradientDrawable disabled = new GradientDrawable();
        disabled.setColor(StringUtils.parseColor(theme.colorAccentGreenTint));
        disabled.setCornerRadius(radius);
        //shadow
        GradientDrawable btnShadow = new GradientDrawable();
        btnShadow.setColor(StringUtils.parseColor(theme.colorShadow));
        btnShadow.setCornerRadius(radius);
        //pressed
        Drawable[] pressedArr = {normal, btnShadow};
        // The pressed look draws the normal shape first and the shadow shape on top of it. Both
        // use the same radius, so their corners line up.
        LayerDrawable pressed = new LayerDrawable(pressedArr);

        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed must come before
        // enabled. A pressed button is also enabled and would otherwise never show the pressed
        // layer. The empty set added last catches every remaining case.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_enabled}, normal);
        background.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        background.addState(new int[]{}, normal);
        setBackground(background);
        int defaultColor = StringUtils.parseColor(theme.colorCardWhite);
        int pressColor = StringUtils.parseColor(theme.colorInputWhite);
        int disabledColor = StringUtils.parseColor(theme.colorTabWhite);
        // Entries pair one-to-one with the rows of states below, and ColorStateList also takes the
        // first matching row. So pressed text is colorInputWhite, enabled text is colorCardWhite
        // and disabled text is colorTabWhite.
        int[] textColors = {pressColor, defaultColor, disabledColor, defaultColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}
        };
        ColorStateList setColor = new ColorStateList(states, textColors);
        setTextColor(setColor);
    }

    private void buildGreenBtn() {
        buildGreenBtn(25, false);
    }

    /**
     * Shared by the default button (25, false) and the lite green button (2, true). The gradient
     * flag swaps the solid colorAccentGreenTwo fill for a colorSuccessLight to colorSuccessMint
     * gradient. The disabled, shadow and text colours are the same either way.
     */
    private void buildGreenBtn(int radius, boolean gradient) {
        final int radiusPx = StringUtils.toPx(radius);
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        GradientDrawable normal;
        //normal
        if (gradient) {
            int leftColor = StringUtils.parseColor(theme.colorSuccessLight);
            int rightColor = StringUtils.parseColor(theme.colorSuccessMint);
            normal = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{leftColor, rightColor});
            normal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else {
            normal = new GradientDrawable();
            normal.setColor(StringUtils.parseColor(theme.colorAccentGreenTwo));
        }

        // Set after the branch so that both the gradient shape and the solid shape get the radius.
        normal.setCornerRadius(radiusPx);
        //disabled
        GradientDrawable disabled = new GradientDrawable();
        disabled.setColor(StringUtils.parseColor(theme.colorAccentGreenTint));
        disabled.setCornerRadius(radiusPx);
        //shadow
        GradientDrawable btnShadow = new GradientDrawable();
        btnShadow.setColor(StringUtils.parseColor(theme.colorShadow));
        btnShadow.setCornerRadius(radiusPx);
        //pressed
        Drawable[] pressedArr = {normal, btnShadow};
        LayerDrawable pressed = new LayerDrawable(pressedArr);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_enabled}, normal);
        background.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        background.addState(new int[]{}, normal);
        setBackground(background);
        int defaultColor = StringUtils.parseColor(theme.colorCardWhite);
        int pressColor = StringUtils.parseColor(theme.colorInputWhite);
        int disabledColor = StringUtils.parseColor(theme.colorTabWhite);
        int[] textColors = {pressColor, defaultColor, disabledColor, defaultColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}
        };
        ColorStateList setColor = new ColorStateList(states, textColors);
        setTextColor(setColor);
    }

    private void buildLiteGreenBtn() {
        buildGreenBtn(2, true);
    }

    private void buildLiteWhiteBtn() {
        buildWhiteBtn(2, true);
    }

    private void buildWhiteBtn() {
        buildWhiteBtn(25, false);
    }

    /**
     * The filled flag picks a second colour for the fill, outline, disabled fill, disabled outline
     * and text. The shadow colour is shared by both variants. Callers use (25, false) for style 1,
     * (25, true) for style 11 and (2, true) for style 4.
     */
    private void buildWhiteBtn(int radius, boolean filled) {
        // The normal and disabled shapes both get this stroke, so the outline keeps its width when
        // the button is disabled.
        final int strokeWidth = StringUtils.toPx(1f);
        final int radiusPx = StringUtils.toPx(radius);
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        //normal
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radiusPx);
        normal.setColor(StringUtils.parseColor(filled ? theme.colorToggleWhite : theme.colorWhite));
        normal.setStroke(strokeWidth, StringUtils.parseColor(filled ? theme.colorSelectGreen : theme.colorPressGreen));
        //disabled
        GradientDrawable disabled = new GradientDrawable();
        disabled.setColor(StringUtils.parseColor(filled ? theme.colorTagWhite : theme.colorWhiteAlt));
        disabled.setCornerRadius(radiusPx);
        disabled.setStroke(strokeWidth, StringUtils.parseColor(filled ? theme.colorSelectGreenTint : theme.colorPressGreenTint));
        //shadow
        GradientDrawable btnShadow = new GradientDrawable();
        btnShadow.setColor(StringUtils.parseColor(theme.colorShadowFaint));
        btnShadow.setCornerRadius(radiusPx);
        //pressed
        Drawable[] pressedArr = {normal, btnShadow};
        LayerDrawable pressed = new LayerDrawable(pressedArr);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_enabled}, normal);
        background.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        background.addState(new int[]{}, normal);
        setBackground(background);
        int defaultColor = StringUtils.parseColor(filled ? theme.colorCheckGreen : theme.colorFocusGreen);
        int disabledColor = StringUtils.parseColor(filled ? theme.colorCheckGreenTint : theme.colorFocusGreenTint);
        // There is no pressed row, so pressed text uses the enabled colour. The shadow layer is
        // the only press feedback.
        int[] textColors = {defaultColor, disabledColor, defaultColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}
        };
        ColorStateList setColor = new ColorStateList(states, textColors);
        setTextColor(setColor);
    }

    /**
     * Not state-aware: one LayerDrawable serves every state and the text has a single plain
     * colour, so disabling the view does not change its look. The outer layer is the gradient, and
     * the inner colorWhite layer is inset, which leaves a gradient ring around it.
     */
    private void buildWhiteGradientBtn(int radius) {
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        final int radiusPx = StringUtils.toPx(radius);
        int leftColor = StringUtils.parseColor(theme.colorSuccessLight);
        int rightColor = StringUtils.parseColor(theme.colorSuccessMint);
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{leftColor, rightColor});
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setCornerRadius(radiusPx);

        GradientDrawable shapeBorder = new GradientDrawable();
        shapeBorder.setColor(StringUtils.parseColor(theme.colorWhite));
        // The value 1 is passed straight to setCornerRadius, which takes pixels; it is not
        // converted with toPx the way radiusPx is.
        shapeBorder.setCornerRadius(1);

        LayerDrawable result = new LayerDrawable(new Drawable[]{shape, shapeBorder});
        int borderWidth = StringUtils.toPx(1.5f);
        // Layer index 1 is shapeBorder. Insetting it by borderWidth on all four sides leaves that
        // width of the gradient showing as the border.
        result.setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth);
        setBackground(result);
        setTextColor(StringUtils.parseColor(theme.colorFocusGreen));
    }
}
