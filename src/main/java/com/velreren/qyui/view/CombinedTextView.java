/*
 * A LinearLayout that pairs an optional icon with an optional text view, creating each child only
 * when needed. The fields are pending settings: setters store a value and apply it to the child
 * only if that child exists, and ensureTextView applies the stored text settings when it creates
 * the text view. The constructor reads XML attributes into the fields, then creates the text view
 * if there is text and the icon if there is a drawable. applyIconOrientation sets the layout
 * direction and moves the icon before or after the text.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.image.style.ImageStyleAttrs;

public class CombinedTextView extends LinearLayout {

    public ImageView iconView;
    public TextView textView;
    public int iconOrientation;// 0 icon left, 1 icon right, 2 icon top, 3 icon bottom


    /**
     * LinearLayout weights given to each child's layout params when the child is created or the
     * weight setter runs.
     */
    public float textLayoutWeight, iconLayoutWeight;
    public boolean includeFontPadding = true;

    /**
     * 1 or 2 is passed to AutoResizeImageView.setShowDeed; other values set nothing.
     */
    public int iconResizeMode = 0;
    // icon view type
    public int iconViewType = 0; // 1 = plain ImageView, otherwise AutoResizeImageView
    // mark whether icon view type has been changed
    public boolean iconViewTypeChanged = false;

    public int defaultIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int iconWidth = defaultIconSize;
    public int iconHeight = defaultIconSize;
    public int iconTextMargin = 0;
    public Drawable iconDrawable = null;
    /**
     * For the numeric settings below, -1 means unset; ensureTextView applies them only when they
     * are positive or, for maxLength and maxEms, not negative.
     */
    public CharSequence text = "";
    public int textColor = 0;
    public float textSize = -1f;
    public boolean singleLine = false;
    public int maxLines = -1;
    public int lines = -1;
    public int maxLength = -1;
    public int ellipsize = -1;
    public int maxEms = -1;
    /**
     * The default of 4 maps to CENTER_VERTICAL through toGravity.
     */
    public int textLayoutGravity = 4;

    public CombinedTextView(Context context) {
        this(context, null);
    }

    public CombinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CombinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, ImageStyleAttrs.attrs);

            try {
                // By now the LinearLayout constructor has applied the orientation attribute, which
                // readAttributes uses for iconOrientation.
                readAttributes(a);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }

        }

        // The text view is made before the icon, so applyIconOrientation can put the icon at index
        // 1 for orientations 1 and 3.
        if (!TextUtils.isEmpty(text)) {
            ensureTextView();
        }

        if (iconDrawable != null) {
            updateIconView();
        }

        setGravity(toGravity(textLayoutGravity));

    }

    private void setIconMargin(LayoutParams lp) {
        // A zero margin returns early and leaves any margins already on lp.
        if (iconTextMargin == 0 || lp == null) {
            return;
        }

        // Sets the margin on the side facing the text; e.g. an icon on the left (0) gets
        // rightMargin.
        switch (iconOrientation) {
            case 0: {
                lp.rightMargin = iconTextMargin;
            }
            break;
            case 1: {
                lp.leftMargin = iconTextMargin;
            }
            break;
            case 2: {
                lp.bottomMargin = iconTextMargin;
            }
            break;
            case 3: {
                lp.topMargin = iconTextMargin;
            }
            break;
        }
    }

    public final int toGravity(int textLayoutGravity) {
        // Codes 0, 1 and any value other than 2 to 6 give NO_GRAVITY.
        switch (textLayoutGravity) {
            case 2:
                return Gravity.CENTER;
            case 3:
                return Gravity.CENTER_HORIZONTAL;
            case 4:
                return Gravity.CENTER_VERTICAL;
            case 5:
                return Gravity.LEFT;
            case 6:
                return Gravity.RIGHT;
        }
        return Gravity.NO_GRAVITY;
    }

    public final void applyIconOrientation(ImageView iconView, int orientation) {
        // -1 when the icon is not yet a child.
        final int pos = indexOfChild(iconView);

        switch (orientation) {
            case 0: {
                setOrientation(HORIZONTAL);
                if (pos == 0) {
                    return;
                }
                removeView(iconView);
                addView(iconView, 0);
            }
            break;
            case 1: {
                setOrientation(HORIZONTAL);
                if (pos == 1) {
                    return;
                }
                // With no text view, index 1 cannot be reached: the icon is added at 0 if it is
                // absent, and the method ends without setting the changed flag.
                if (textView == null) {
                    if (pos == -1) {
                        addView(iconView, 0);
                    }
                    return;
                }
                removeView(iconView);
                addView(iconView, 1);
            }
            break;
            case 2: {
                setOrientation(VERTICAL);
                if (pos == 0) {
                    return;
                }
                removeView(iconView);
                addView(iconView, 0);
            }
            break;
            case 3: {
                setOrientation(VERTICAL);
                if (pos == 1) {
                    return;
                }
                if (textView == null) {
                    if (pos == -1) {
                        addView(iconView, 0);
                    }
                    return;
                }
                removeView(iconView);
                addView(iconView, 1);
            }
            break;
            default:
                return;
        }

        // Reached only when the icon was actually moved or added; each early return skips it.
        setIconViewTypeChanged(true);
    }

    public final void ensureTextView() {
        if (textView == null) {
            QyUiTextView treeTextView = new QyUiTextView(getContext());
            textView = treeTextView;

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.weight = textLayoutWeight;

            // The text goes at index 0 unless the icon already sits at index 0 for orientation 0
            // or 2; e.g. icon at 0 and orientation 0 give icon, then text.
            if (iconView == null || iconOrientation == 1
                    || iconOrientation == 3
                    || indexOfChild(iconView) != 0) {
                addView(treeTextView, 0, lp);
            } else {
                addView(treeTextView, 1, lp);
            }

            TextView wrapTextView = textView;
            if (!TextUtils.isEmpty(text)) {
                wrapTextView.setText(text);
            }
            if (textColor != 0) {
                wrapTextView.setTextColor(textColor);
            }
            if (textSize > 0) {
                wrapTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (singleLine) {
                wrapTextView.setSingleLine();
            }
            if (!includeFontPadding) {
                wrapTextView.setIncludeFontPadding(false);
            }
            if (lines > 0) {
                wrapTextView.setLines(lines);
            }
            if (maxLines > 0) {
                wrapTextView.setMaxLines(maxLines);
            }
            if (maxLength >= 0) {
                // TextView applies its filters to setText as well, so longer text is cut to
                // maxLength characters.
                wrapTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (maxEms >= 0) {
                wrapTextView.setMaxEms(maxEms);
            }
            // A single-line, non-editable text with no ellipsize chosen ends with END;
            // readAttributes stores 0 when attributes are present, so this default applies only
            // without attributes or after a negative setEllipsize.
            if (singleLine && wrapTextView.getKeyListener() == null) {
                if (ellipsize < 0) {
                    ellipsize = 3;
                }
            }


            applyEllipsize(wrapTextView, ellipsize);
            wrapTextView.setGravity(toGravity(textLayoutGravity));
        }
    }

    public final void updateIconView() {
        // An existing icon is kept unless it is a LottieAnimationView, which is removed and
        // replaced.
        if (iconView != null && !(iconView instanceof LottieAnimationView)) {
            return;
        }

        if (this.iconView != null) {
            removeView(iconView);
            iconView = null;
            setIconViewTypeChanged(true);
        }

        // iconViewType 1 gives a plain ImageView; any other value gives an AutoResizeImageView.
        if (iconViewType != 1) {
            AutoResizeImageView resizeImageView = new AutoResizeImageView(getContext());
            iconView = resizeImageView;
            switch (iconResizeMode) {
                case 1: {
                    resizeImageView.setShowDeed(1);
                }
                break;
                case 2: {
                    resizeImageView.setShowDeed(2);
                }
                break;
            }

        } else {
            iconView = new ImageView(getContext());
        }
        iconView.setImageDrawable(iconDrawable);

        switch (iconResizeMode) {
            case 1: {
                if (iconView instanceof AutoResizeImageView) {
                    ((AutoResizeImageView) iconView).setShowDeed(1);
                }
            }
            break;
            case 2: {
                if (iconView instanceof AutoResizeImageView) {
                    ((AutoResizeImageView) iconView).setShowDeed(2);
                }
            }
            break;
        }


        // AutoResizeImageView.setLayoutParams recomputes showDeed from these sizes and replaces
        // the value set above; e.g. the default WRAP_CONTENT for both gives 0.
        LayoutParams childLayoutParams = new LayoutParams(iconWidth, iconHeight);

        childLayoutParams.weight = iconLayoutWeight;

        setIconMargin(childLayoutParams);
        iconView.setLayoutParams(childLayoutParams);

        applyIconOrientation(iconView, iconOrientation);

    }


    public void readAttributes(TypedArray a) {
        if (a == null) {
            return;
        }

        textColor = a.getColor(10, 0);
        // -1 when absent, so ensureTextView keeps the TextView's own size.
        textSize = a.getDimensionPixelSize(19, -1);
        textLayoutWeight = a.getFloat(20, 0);

        iconLayoutWeight = a.getFloat(7, 0);

        // A horizontal layout puts the icon on the left (0), a vertical one puts it on top (2).
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            iconOrientation = 0;
        } else if (getOrientation() == LinearLayout.VERTICAL) {
            iconOrientation = 2;
        }

        iconDrawable = a.getDrawable(1);
        iconWidth = a.getDimensionPixelSize(8, defaultIconSize);
        iconHeight = a.getDimensionPixelSize(2, defaultIconSize);
        iconViewType = a.getInteger(6, 0);
        iconTextMargin = a.getDimensionPixelSize(5, 0);
        text = a.getString(9);
        singleLine = a.getBoolean(18, false);
        includeFontPadding = a.getBoolean(13, includeFontPadding);
        maxLines = a.getInteger(17, -1);
        lines = a.getInteger(14, -1);
        maxLength = a.getInteger(16, -1);
        maxEms = a.getInteger(15, -1);
        // Defaults to 0 here, unlike the field's -1, which affects the single-line default in
        // ensureTextView.
        ellipsize = a.getInteger(11, 0);
        textLayoutGravity = a.getInteger(12, 4);
        iconResizeMode = a.getInteger(4, 0);
    }

    /**
     * 1 to 4 give START, MIDDLE, END and MARQUEE; other values leave the TextView's ellipsize as
     * it is.
     */
    public void applyEllipsize(TextView textView, int ellipsize) {
        TextUtils.TruncateAt where;
        switch (ellipsize) {
            case 1:
                where = TextUtils.TruncateAt.START;
                break;
            case 2:
                where = TextUtils.TruncateAt.MIDDLE;
                break;
            case 3:
                where = TextUtils.TruncateAt.END;
                break;
            case 4:
                where = TextUtils.TruncateAt.MARQUEE;
                break;
            default:
                return;
        }
        textView.setEllipsize(where);
    }

    public ViewGroup getView() {
        return this;
    }

    public void setTextLayoutGravity(int gravity) {
        if (gravity != this.textLayoutGravity) {
            this.textLayoutGravity = gravity;
        }

        // Updates only this layout's gravity; the text view's gravity is set once when it is
        // created.
        setGravity(toGravity(textLayoutGravity));
    }

    public int getEllipsize() {
        return this.ellipsize;
    }

    public int getMaxEms() {
        return this.maxEms;
    }

    public void setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
        if (textView != null) {
            setTextEllipsize(ellipsize);
        }
    }

    public void setTextEllipsize(int ellipsize) {
        applyEllipsize(textView, ellipsize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageView getIconView() {
        // Creates the icon if there is none, even with no drawable, so this never returns a null
        // icon.
        updateIconView();
        return iconView;
    }

    public TextView getTextView() {
        ensureTextView();
        return textView;
    }

    public float getTextLayoutWeight() {
        return textLayoutWeight;
    }

    public void setIconLayoutWeight(int iconWidthWeight) {
        if (Float.compare(this.iconLayoutWeight, iconWidthWeight) == 0) {
            return;
        }
        this.iconLayoutWeight = iconWidthWeight;

        if (iconView != null) {
            LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
            if (lp == null) {
                // Falls back to LinearLayout's default params when the icon has none.
                lp = generateDefaultLayoutParams();
            }
            lp.weight = this.iconLayoutWeight;
            iconView.setLayoutParams(lp);
        }
    }

    public void setTextLayoutWeight(int iconTextWeight) {
        if (Float.compare(this.textLayoutWeight, iconTextWeight) == 0) {
            return;
        }

        this.textLayoutWeight = iconTextWeight;
        if (textView != null) {
            LayoutParams lp = (LayoutParams) textView.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            lp.weight = textLayoutWeight;
            textView.setLayoutParams(lp);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;

        // Any non-null text, even an empty string, creates the text view; null only clears an
        // existing one.
        if (text != null) {
            ensureTextView();
        }

        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * The size is stored, so a text view created later uses it.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        if (textView != null) {
            // The size is in pixels, matching the dimension read from attributes.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setIconOrientation(int iconOrientation) {
        if (iconOrientation != this.iconOrientation) {
            // getIconView creates the icon first if needed; the field is updated after the move.
            applyIconOrientation(getIconView(), iconOrientation);
            this.iconOrientation = iconOrientation;
        }
    }

    public void setIcon(Drawable drawable) {
        this.iconDrawable = drawable;

        // Creates the icon if it is missing; an existing one is kept and only gets the new
        // drawable below.
        updateIconView();

        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * The margin goes on the icon's side that faces the text, for the icon orientation; the
     * margin set before is cleared.
     */
    public void setIconTextMargin(int margin) {
        if (this.iconTextMargin != margin) {
            this.iconTextMargin = margin;
            // Makes sure iconView is non-null before its params are read.
            updateIconView();
            LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
            // Clears the old margin, which may sit on another side if the orientation changed.
            lp.setMargins(0, 0, 0, 0);
            setIconMargin(lp);
            iconView.setLayoutParams(lp);
        }
    }

    public void setMaxLines(int liens) {
        // Zero or negative values are ignored and keep the previous limit.
        if (liens <= 0) {
            return;
        }
        if (this.maxLines != liens) {
            this.maxLines = liens;
            if (textView != null) {
                textView.setMaxLines(liens);
            }
        }
    }

    public void setMaxEms(int ems) {
        this.maxEms = ems;
        // A negative value is stored but not applied to the text view.
        if (textView != null && ems >= 0) {
            textView.setMaxEms(maxEms);
        }
    }

    public void setIconWidth(int width) {
        this.iconWidth = width;
        if (iconView != null) {
            // Changes the params in place without setLayoutParams, so it takes effect on the next
            // layout pass and does not recompute showDeed.
            iconView.getLayoutParams().width = this.iconWidth;
        }
    }

    public void setIconHeight(int height) {
        this.iconHeight = height;
        if (iconView != null) {
            iconView.getLayoutParams().height = this.iconHeight;
        }
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;

        if (textView != null) {
            textView.setSingleLine(singleLine);
        }
    }

    public void setIncludeFontPadding(boolean include) {
        this.includeFontPadding = include;

        if (textView != null) {
            textView.setIncludeFontPadding(include);
        }
    }

    public void setIconViewTypeChanged(boolean iconViewTypeChanged) {
        this.iconViewTypeChanged = iconViewTypeChanged;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }
}
