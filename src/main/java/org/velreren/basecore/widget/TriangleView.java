/*
 * Draws a filled triangle spanning the view's bounds, pointing up by default or down when flipped,
 * in a color set from attributes or setColor.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.beat.R;

/**
 * 三角形的view
 */
public class TriangleView extends View {
    public Paint paint;
    public Path path;
    public int color;
    public boolean flipped;

    public TriangleView(Context context) {
        super(context);
    }


    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the color and the flipped flag from the TriangleView styleable; without values, the
     * color stays 0 and the triangle points up.
     */
    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        if (typedArray.hasValue(0)) {
            // Attribute 0 is the color and 1 is flipped.
            color = typedArray.getColor(0, 0);
        }
        if (typedArray.hasValue(1)) {
            flipped = typedArray.getBoolean(1, false);
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is built only once, on the first draw, using the color held at that moment.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        if (path == null) {
            path = new Path();
        }
        // The path is reset, so each draw holds just one triangle of the current size.
        path.reset();
        int height = getHeight();
        int width = getWidth();
        // Flipped puts the base along the top and the apex at bottom center; for a 40x20 view the
        // points are (0,0), (20,20) and (40,0). Otherwise the base runs along the bottom and the
        // apex is at top center.
        if (flipped) {
            path.moveTo(0, 0);
            path.lineTo(width / 2, height);
            path.lineTo(width, 0);
            path.lineTo(0, 0);
        } else {
            path.moveTo(0, height);
            path.lineTo(width / 2, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
