/*
 * Draws a download action button by hand: text passed to setText is replaced by an empty string,
 * and onDraw paints a rounded background plus a centered label taken from currentText. The state
 * field picks both the background style and, through updateButtonText, the label. setProgress
 * clamps the value, rebuilds the label and redraws. States 1, 3, 0 and -1 show a track in
 * backgroundColor with a cover in backgroundCoverColor, filled left to right in proportion to
 * progress over maxProgress. Colors and radius come from styled attributes at construction and can
 * be replaced through setters, which store values without requesting a redraw.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.beat.R;

import app.download.webview.AttrIds;
import app.util5.StringUtils;

public class WebDownloadButtonView extends AppCompatTextView {
    /**
     * Corner radius in pixels, used for both the x and y radius of every rounded rectangle drawn
     * in onDraw.
     */
    public int buttonRadius;

    public int backgroundColor;

    /**
     * Solid fill for states -2, 2 and 6, and the progress cover for states 1, 3, 0 and -1.
     */
    public int backgroundCoverColor;

    /**
     * Label color for the solid states -2, 2 and 6.
     */
    public int textCoverColor;

    /**
     * Label color for the progress states when nonzero; 0 means fall back to textColor, so a fully
     * transparent color cannot be chosen this way.
     */
    public int progressTextColor;

    public int maxProgress = 100;

    public int minProgress = 0;

    public int progress;

    // -2 开始下载, -1 重新下载, 0 继续下载, 1 下载中, 2 安装, 3 等待, 6 打开
    public int state;

    public int textColor;

    /**
     * Paint used for the label; its size is copied once from the TextView text size in the
     * constructor, so a later setTextSize does not change the drawn label.
     */
    public Paint textPaint;

    public Paint backgroundPaint;

    public String url, apkName;

    /**
     * Label drawn by onDraw; set by updateButtonText or setCurrentText, and turned into "" by
     * onDraw when null.
     */
    public CharSequence currentText;

    public WebDownloadButtonView(Context context) {
        this(context, null);
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebDownloadButtonView(Context context, AttributeSet attributeSet, int mainStyle) {
        super(context, attributeSet, mainStyle);

        // Indexes into AttrIds.attrIds: 0 is the track color, 1 the cover color, 4 the label color
        // for solid states and 3 the corner radius, each with a default when absent; recycle in
        // finally releases the array even if a read throws.
        TypedArray buttonAttr = context.obtainStyledAttributes(attributeSet, AttrIds.attrIds);
        try {
            backgroundColor = buttonAttr.getColor(0, Color.parseColor("#F5F5F5"));
            backgroundCoverColor = buttonAttr.getColor(1, Color.parseColor("#23D41E"));
            textCoverColor = buttonAttr.getColor(4, Color.parseColor("#FFFFFF"));
            buttonRadius = buttonAttr.getDimensionPixelSize(3, 0);
        } finally {
            buttonAttr.recycle();
        }

        maxProgress = 100;
        minProgress = 0;
        progress = 0;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        // A software layer backs the view, so the SRC_ATOP blend used for the progress cover
        // composes against the pixels this view has just drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        state = -2;
        // Read after the superclass constructor applied XML attributes, so it reflects any text
        // color set there; setTextColor keeps it in sync afterwards.
        textColor = getTextColors().getDefaultColor();
        // Sets the initial label for state -2 before the first draw.
        updateButtonText(state);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF givenRect = new RectF();
        givenRect.left = 0;
        givenRect.top = 0;
        givenRect.right = getMeasuredWidth();
        givenRect.bottom = getMeasuredHeight();

        // 先绘制canvas
        switch (state) {
            case -2:
                backgroundPaint.setColor(backgroundCoverColor);
                canvas.drawRoundRect(givenRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            case 1:
            case 3:
            case 0:
            case -1:
                // Progress over maxProgress, made a float by adding 0f; progress 40 of 100 in a
                // 200px-wide view gives a cover 0.4 * 200 = 80px wide.
                final float fillRadio = progress / (maxProgress + 0f);
                backgroundPaint.setColor(backgroundColor);
                canvas.save();
                canvas.drawRoundRect(givenRect, buttonRadius, buttonRadius, backgroundPaint);
                // SRC_ATOP keeps the cover only where the rounded track already has pixels, so the
                // cover's left end follows the rounded corners instead of drawing a square block.
                PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                backgroundPaint.setColor(backgroundCoverColor);
                backgroundPaint.setXfermode(porterDuffXfermode);
                float width = givenRect.right * fillRadio;
                canvas.drawRect(givenRect.left, givenRect.top, width, givenRect.bottom, backgroundPaint);
                canvas.restore();
                // The same paint draws the solid states, so the blend mode must be cleared here or
                // it would apply to them too.
                backgroundPaint.setXfermode(null);
                break;
            case 2:
                backgroundPaint.setColor(backgroundCoverColor);
                canvas.drawRoundRect(givenRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            case 6:
                backgroundPaint.setColor(backgroundCoverColor);
                canvas.drawRoundRect(givenRect, buttonRadius, buttonRadius, backgroundPaint);
                break;

        }


        // 再绘制文字
        float textHeight = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        // A null label is replaced once and stays "" afterwards.
        if (null == currentText) {
            currentText = "";
        }
        // The label is centered horizontally at (width - textWidth) / 2; the baseline above,
        // (height - descent - ascent) / 2 with a negative ascent, centers the glyph box
        // vertically, e.g. height 100, ascent -30, descent 8 gives (100 - 8 + 30) / 2 = 61.
        float textWidth = textPaint.measureText(currentText.toString());
        switch (state) {
            case -2:
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textWidth) / 2, textHeight, textPaint);
                break;
            case 1:
            case 3:
            case 0:
            case -1:
                int defaultInt = StringUtils.defaultInt;
                // A nonzero progressTextColor overrides textColor for the progress states.
                if (progressTextColor != 0) {
                    textPaint.setShader(null);
                    textPaint.setColor(progressTextColor);
                } else {
                    textPaint.setColor(textColor);
                }
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textWidth) / 2, textHeight, textPaint);
                break;
            case 2:
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textWidth) / 2, textHeight, textPaint);
                break;
            case 6:
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - textWidth) / 2, textHeight, textPaint);
                break;
            // Any state not listed, such as 4 or 5, draws no label, and the first switch draws no
            // background for it either.
            default:
                break;
        }

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Every incoming text is dropped in favor of "", so TextView itself draws nothing and the
        // label comes only from currentText; change it through setCurrentText or updateButtonText.
        super.setText("", type);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Also kept here so progress states without progressTextColor draw in this color.
        textColor = color;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values within [minProgress, maxProgress] are stored as given; values below minProgress store
     * 0 and values above maxProgress store maxProgress, e.g. 150 with max 100 stores 100. Either
     * way the label is rebuilt for the current state, so state 1 shows the new percentage, and the
     * view redraws.
     */
    public void setProgress(int progress) {
        if (progress >= minProgress && progress <= maxProgress) {
            this.progress = progress;
            /**
             * 每次进度变化，更新DownloadButton的文字显示
             */
            updateButtonText(state);
            invalidate();
            return;
        }
        if (progress < minProgress) {
            this.progress = 0;
        } else if (progress > maxProgress) {
            this.progress = maxProgress;
        }
        updateButtonText(state);
        invalidate();
    }

    /**
     * Passing the current state returns without a redraw. The label is rebuilt for the new state
     * only when withAnimation is true; otherwise the old currentText stays on screen with the new
     * state's colors until updateButtonText runs.
     */
    public void setStateWithAnimation(int state, boolean withAnimation) {
        if (this.state == state) {
            return;
        }
        if (withAnimation) {
            updateButtonText(state);
        }
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    public int getTextColor() {
        return textColor;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Stores the track color used by onDraw without calling the superclass, so the view's own
     * background is left unchanged, and no redraw is requested.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    public void setButtonRadius(int buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
    }

    /**
     * Maps a state to its label from string resources; state 1 shows progress as a percentage,
     * e.g. 37 becomes "37%". Unknown states return early and leave currentText as it was. Only the
     * text is set; callers invalidate.
     */
    public final void updateButtonText(int state) {
        String text;
        switch (state) {
            case -2:
                text = getResources().getString(R.string.web_phone_ad_download_start);
                break;
            case 1:
                text = progress + "%";
                break;
            case 0:
                text = getResources().getString(R.string.web_phone_ad_download_continue);
                break;
            case -1:
                text = getResources().getString(R.string.web_phone_ad_download_restart);
                break;
            case 2:
                text = getResources().getString(R.string.web_phone_ad_apk_install);
                break;
            case 6:
                text = getResources().getString(R.string.web_phone_ad_apk_open);
                break;
            case 3:
                text = getResources().getString(R.string.web_phone_ad_download_wait);
                break;
            default:
                return;
        }
        setCurrentText(text);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public int getmBackgroundCoverColor() {
        return backgroundCoverColor;
    }

    public void setBackgroundCoverColor(int backgroundCoverColor) {
        this.backgroundCoverColor = backgroundCoverColor;
    }


}
