/*
 * A small clickable tag that shows a brand name, cut with a trailing ellipsis to fit 50dp at 10sp
 * text, and opens BrandHomeActivity for that brand on tap. It stays hidden until bindBrand
 * receives a non-empty name.
 */
package com.iqiyi.beat.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.common.util.DensityUtil;

import java.util.HashMap;

import kotlin.text.StringsKt;

/**
 * @Description 品牌的标签UI
 */
public final class BrandTagView extends FrameLayout {

    public HashMap _$_findViewCache;
    /**
     * Sent as the brand_id extra that BrandHomeActivity reads.
     */
    public long brandId;
    public String brandName;
    public float maxWidth;
    public float textSize;
    public String ellipsis;
    public String displayText;
    public float textWidth;
    /**
     * Zero means no ellipsis has been appended yet; any other value marks that it has been.
     */
    public float ellipsisWidth;
    /**
     * Own Paint set to textSize, used to measure the name when deciding where to cut.
     */
    public Paint textPaint;

    public final long getBrandId() {
        return this.brandId;
    }

    public final void setBrandId(long id) {
        this.brandId = id;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final void setBrandName(String name) {
        this.brandName = name;
    }

    //绑定品牌信息，修改UI
    public final void bindBrand(long id, String name) {
        setVisibility(!TextUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        this.brandId = id;
        this.brandName = name;

        //根据名字长度获取需要显示的名字
        String brandName2 = this.brandName;
        // With a null name, displayText keeps its previous value, which starts empty.
        if (brandName2 != null) {
            this.displayText = brandName2;
            this.textPaint.setTextSize(this.textSize);
            this.textWidth = this.textPaint.measureText(this.displayText);
            this.ellipsisWidth = 0.0f;
            // On the first pass "..." is appended, then each pass deletes the one character just
            // before it and re-measures. For example "ABCDEFG" becomes "ABCDEFG...", then
            // "ABCDEF...", "ABCDE..." and so on until the width is no more than maxWidth.
            while (this.textWidth > this.maxWidth) {
                if (this.ellipsisWidth == 0.0f) {
                    this.displayText = new StringBuilder().append(this.displayText).append(this.ellipsis).toString();
                    this.ellipsisWidth = this.textPaint.measureText(this.ellipsis);
                }
                // Cutting stops once only the ellipsis would remain.
                if (this.displayText.length() > this.ellipsis.length()) {
                    String current = this.displayText;
                    // Removes the range from length - 4 up to length - 3, which is the single
                    // character just before the three-character ellipsis; for length 10 that is
                    // index 6.
                    this.displayText = StringsKt.removeRange(current, current.length() - this.ellipsis.length() - 1, this.displayText.length() - this.ellipsis.length()).toString();
                }
                this.textWidth = this.textPaint.measureText(this.displayText);
            }
        }
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // Same lazy id cache as the other views use, written out inline for the single brand_name
        // view.
        View view = (View) this._$_findViewCache.get(R.id.brand_name);
        if (view == null) {
            view = findViewById(R.id.brand_name);
            this._$_findViewCache.put(R.id.brand_name, view);
        }
        TextView textView = (TextView) view;
        textView.setText(this.displayText);
    }

    public BrandTagView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public BrandTagView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BrandTagView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Pixel values for 50dp and 10sp, so the cut follows the device density.
        this.maxWidth = DensityUtil.dpToPx(context, 50.0f);
        this.textSize = DensityUtil.spToPx(context, 10.0f);
        this.ellipsis = "...";
        this.displayText = "";
        this.textPaint = new Paint();
        inflate(context, R.layout.view_brand_tag, this);
        //进入品牌主页
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps do nothing for an empty name or when the context is not an Activity.
                if (!TextUtils.isEmpty(BrandTagView.this.getBrandName())) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(activity, BrandHomeActivity.class);
                        //要打开品牌主页的时候，需要传入品牌的id
                        intent.putExtra("brand_id", BrandTagView.this.getBrandId());
                        activity.startActivity(intent);
                    }
                }
            }
        });
        // Hidden by default; bindBrand decides visibility.
        setVisibility(View.GONE);
    }
}
