/*
 * Image view that clips its picture to a rounded rectangle and can derive its height from its
 * width. onMeasure stores the measured bounds in rect. onDraw clips the canvas to a rounded path
 * built from that rect.
 */
package org.velreren.basecore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iqiyi.beat.R;

public class RoundRectImageView extends ImageView {


    public RoundRectImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoundRectImageView, 0, 0);
        try {
            // Attribute index 0 is the height-to-width ratio. When it is unset, the value is 0,
            // which falls back to normal measuring. The other constructors keep the field's
            // default of 1.
            aspectRatio = typedArray.getFloat(0, 0);

        } finally {
            typedArray.recycle();
        }
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public float aspectRatio = 1;


    public Path clipPath = null;
    public RectF rect = null;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void init() {
        setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        clipPath = new Path();
        rect = new RectF();
    }


    @Override
    public void onDraw(Canvas canvas) {
        clipPath.reset();
        // Corner radii scale with the view's size. For example, a 130x65 view gets 10px horizontal
        // and 5px vertical radii.
        clipPath.addRoundRect(rect, getWidth() / 13.0F, getHeight() / 13.0F,
                Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (0 < aspectRatio) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 300 and ratio 0.5 give height 150. The height spec is ignored in
            // this branch.
            int height = (int) (width * aspectRatio);
            setMeasuredDimension(width, height);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
