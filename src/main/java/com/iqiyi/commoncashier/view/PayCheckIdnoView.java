/*
 * Holds the views of a name and ID-number check panel and styles its submit button from the
 * current theme. updateButtonState enables submit only when both fields hold non-blank text, and
 * it rebuilds a rounded background each time it runs. dismiss hides the panel, detaches the two
 * stored text watchers and hides the soft keyboard. The views, watchers, activity and callback are
 * public fields set from outside, so updateButtonState needs nameEdit, idnoEdit and submitButton
 * assigned before it runs.
 */
package com.iqiyi.commoncashier.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;

public class PayCheckIdnoView extends LinearLayout {

    public View container;
    public View nameLayout;
    public View idnoLayout;
    public EditText nameEdit, idnoEdit;
    public TextView titleView;
    public TextView submitButton;
    public TextView hintView;
    public TextView errorView;
    public ImageView clearNameIcon, clearIdnoIcon;
    public View nameDivider, idnoDivider;
    /** The title bar, its back button and the two row labels, themed when the check shows. */
    public View titlePanel, backButton;
    public TextView nameLabel, idnoLabel;

    public String partner;
    public ResultCallback resultCallback;
    public Activity activity;
    /**
     * Kept so that dismiss can detach the same watcher instances that were added to the two
     * fields.
     */
    public TextWatcher nameWatcher, idnoWatcher;

    public interface ResultCallback {
        /** "SUCC" when the check passed; anything else ("" when closed) when it did not. */
        void onResult(String result);
    }

    public PayCheckIdnoView(Context context) {
        super(context);
    }

    public PayCheckIdnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCheckIdnoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public final void updateButtonState() {
        boolean enableState = !AppUtils.isBlank(idnoEdit.getText().toString())
                && !AppUtils.isBlank(nameEdit.getText().toString());
        submitButton.setEnabled(enableState);
        ThemeViews.setTextColorByName(submitButton, "color_ffffffff_fix");
        // rounded gradient background built from the theme colors
        ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
        int startColor = themeReader.getBaseColor("color_ffff7e00_ffeb7f13");
        int endColor = themeReader.getBaseColor("color_ffff7e00_ffeb7f13");
        // Every corner gets 22dp converted to pixels for the screen, which rounds the button's
        // ends.
        int topLeftRadius = AppUtils.dipToPx(getContext(), 22.0f);
        int topRightRadius = AppUtils.dipToPx(getContext(), 22.0f);
        int bottomRightRadius = AppUtils.dipToPx(getContext(), 22.0f);
        int bottomLeftRadius = AppUtils.dipToPx(getContext(), 22.0f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, hence eight values.
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{startColor, endColor});
        submitButton.setBackgroundDrawable(drawable);
        // A disabled submit button stays visible at 0.8 alpha, while an enabled one is fully
        // opaque.
        submitButton.setAlpha(enableState ? 1 : 0.8f);
    }

    public void dismiss() {
        setVisibility(GONE);
        // Each watcher is removed only when both it and its field are set.
        if(nameWatcher!=null && nameEdit!=null) nameEdit.removeTextChangedListener(nameWatcher);
        if(idnoEdit!=null && idnoWatcher!=null) idnoEdit.removeTextChangedListener(idnoWatcher);
        // Uses the activity given to setActivity to hide the soft keyboard, so setActivity should
        // be called before dismiss.
        AppUtils.hideSoftInput(activity);
    }

}
