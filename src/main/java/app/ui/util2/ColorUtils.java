/*
 * Groups small static helpers: quiet closing, per-channel color blending, float and int clamping,
 * an empty-text test and null-tolerant equality. Only blendColor depends on another helper here,
 * clampFloat.
 */
package app.ui.util2;

import android.graphics.Color;

import java.io.Closeable;
import java.io.IOException;

/** this class is to provide some color funcs */
public final class ColorUtils
{
    /**
     * Closes quietly.
     * 
     * @param closeable
     *            the closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught and printed; a runtime exception thrown by close
                // still propagates.
                e.printStackTrace();
            }
        }
    }

    public static int blendColor(int colorA, int colorB, float t) {

        // Keeps t within 0..1 so no channel overshoots either color. A NaN t passes the clamp
        // unchanged, and because (int) of NaN is 0, the result is then colorA.
        t = clampFloat(t, 0.0F, 1.0F);
        int a = Color.alpha(colorA);
        // Each channel moves t of the way from A to B and is truncated toward zero: alpha 0 to 255
        // at t = 0.5 gives (int) 127.5 = 127.
        int dA = (int) (t * (Color.alpha(colorB) - a)) + a;
        int r = Color.red(colorA);
        int dR = (int) (t * (Color.red(colorB) - r)) + r;
        int g = Color.green(colorA);
        int dG = (int) (t * (Color.green(colorB) - g)) + g;
        int b = Color.blue(colorA);
        int dB = (int) (t * (Color.blue(colorB) - b)) + b;

        return Color.argb(dA, dR, dG, dB);
    }

    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }

    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }

    public static boolean isEmpty(CharSequence text) {
        if (text == null || text.length() == 0 ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean equalsSafe(Object a, Object b) {
        if(a == b) {
            return true;
        } else if(a == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }
}
