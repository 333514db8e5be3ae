/*
 * An ImageView fixed to matrix scaling that keeps a public Matrix and replaces it with a new
 * identity Matrix after every setImageBitmap or setImageResource. The matrix is not passed to
 * setImageMatrix here.
 */
package org.velreren.basecore.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView{
    public Matrix matrix;

    public ScaleImageView(Context context) {
        super(context);
        resetMatrix();
    }
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetMatrix();
    }


    /**
     * 重置Matrix(当setImageBitmap或者setImageResource时调用)
     */
    public final void resetMatrix() {
        // Reapplied on every reset, so a scale type set elsewhere is overridden once a new image
        // is set.
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId); resetMatrix();
    }
}
