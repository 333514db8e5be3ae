/*
 * Animates a container's children up into place with a chain of rebound springs. Each child starts
 * pushed down by a fraction of the first child's measured height, then springs back to zero
 * translation and fades in as it rises. The work lives in layoutRunnable. It reads measured
 * heights, so it must run after the container is measured, and springChain must be assigned before
 * it runs because nothing here creates it.
 */
package share.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;

import app.router.core.RouterUtils;

import java.util.List;

public class SpringRevealAnimator {

  // Spring parameters
  public static double heightFactor = 0.4; // How much of the original height should first child should pop up in
  public static int springTension = 120;
  public static int springFriction = 5;
  public static int springSpeed = 100;
  public static int velocityLimit = 10;
  public static long fadeDuration = 200;

  public ViewGroup container;
  public SpringChain springChain;

  public Runnable layoutRunnable = new Runnable() {
    @Override public void run() {
      // With no container or no first child there is no height to measure, so nothing is animated.
      if (container == null || container.getChildAt(0) == null) {
        return;
      }

      // The y position of the first child after popping out
      final double height = container.getChildAt(0).getMeasuredHeight() * heightFactor;

      final int childCount = container.getChildCount();

      for (int i = 0; i < childCount; i++) {
        final View child = container.getChildAt(i);

        // Add listener to each spring
        springChain.addSpring(new SimpleSpringListener() {
          @Override public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();

            // Fade up
            if (RouterUtils.floatsEqual(child.getAlpha(), 0) && value < height - 5) {
              // A first child measured at 100 px gives a start offset of 40 px, so the fade begins
              // once a child's spring value drops below 35 px. Setting alpha to 0.01 first keeps
              // later updates from restarting the fade.
              child.setAlpha(0.01f);
              child.animate()
                  .setDuration(fadeDuration)
                  .setInterpolator(new DecelerateInterpolator())
                  .alpha(1);
            }

            child.setTranslationY((float) value);
          }
        });
      }

      // Set start and end values
      List<Spring> springs = springChain.getAllSprings();

      for (int i = 0; i < springs.size(); i++) {
        Spring spring = springs.get(i);
        spring.setCurrentValue(height);
      }

      // Only spring 0 gets an end value. The chain pulls each following spring after its
      // neighbour, which staggers the children.
      springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }
  };

  public SpringRevealAnimator(ViewGroup container) {
    this.container = container;
  }
}
