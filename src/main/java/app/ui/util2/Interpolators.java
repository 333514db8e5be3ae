/*
 * Shares single Interpolator instances as public constants for animation code, mixing framework,
 * AndroidX and one hand-written curve.
 */
package app.ui.util2;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/** this class is to provide some general interpolators for animation uses */
public class Interpolators
{
    static {
        new FastOutSlowInInterpolator();
    }

    public static final Interpolator accelerateInterpolator = new FastOutLinearInInterpolator();

    public static final Interpolator anticipateInterpolator = new LinearOutSlowInInterpolator();

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    public static final Interpolator quinticEaseOutInterpolator = new Interpolator()
    {
        @Override
        public float getInterpolation(float input) {
            // Computes 1 + (x - 1)^5, which is 0 at x = 0, 1 at x = 1 and 0.96875 at x = 0.5, so
            // most of the change happens early.
            return 1 + (input - 1) * (input - 1) * (input - 1) * (input - 1)
                    * (input - 1);
        }
    };

    public static final Interpolator linearInterpolator = new LinearInterpolator();
}
