/*
 * Builds a Fresco drawee hierarchy for an image view from XML attributes, or takes a ready-made
 * hierarchy from the caller. Every constructor except the one given a hierarchy runs
 * inflateHierarchy. That method walks the styled attributes present on the view, feeds each one
 * into a GenericDraweeHierarchyBuilder, and collects rounding and auto-rotate values in locals.
 * After the loop it resolves start and end corners against the layout direction, wraps the
 * progress image for rotation and applies the corner radius. It then sets the aspect ratio and
 * installs the built hierarchy.
 */
package com.facebook.drawee.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.R;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.systrace.FrescoSystrace;
import com.shared.util.res.xml.ResourceAttrs;

import java.util.Arrays;

public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {
  public GenericDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }

  public GenericDraweeView(Context context) {
    super(context);
    inflateHierarchy(context, null);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GenericDraweeView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateHierarchy(context, attrs);
  }

  public GenericDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateHierarchy(context, attrs);
  }

  /**
   * Skips attribute parsing entirely; the caller's hierarchy is installed as given, and no aspect
   * ratio is taken from XML.
   */
  public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context);
    setHierarchy(hierarchy);
  }

  /**
   * With null attrs this installs a plain builder hierarchy with no rounding, since the radius
   * stays 0; each call replaces the hierarchy through setHierarchy.
   */
  public void inflateHierarchy(Context context, AttributeSet attrs) {
    FrescoSystrace.isTracing();
    FrescoSystrace.isTracing();
    Resources resources = context.getResources();
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);
    // All eight corner flags start true, so a corner is rounded unless an attribute turns it off;
    // the left/right flags and the start/end flags are combined after the loop.
    boolean roundTopLeft = true;
    boolean roundBottomLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomRight = true;
    boolean roundTopStart = true;
    boolean roundTopEnd = true;
    boolean roundBottomStart = true;
    boolean roundBottomEnd = true;
    // These values are held in locals because they depend on other attributes; corners and
    // rotation are applied only after every attribute has been read, whatever the XML order.
    int roundedCornerRadius = 0;
    int progressBarAutoRotateInterval = 0;
    if (attrs != null) {
      TypedArray gdhAttrs =
          context.obtainStyledAttributes(
              attrs,
              R.styleable.GenericDraweeHierarchy);
      try {
        // getIndexCount covers only attributes that actually have values, so absent ones keep the
        // builder's defaults instead of being reset.
        final int indexCount = gdhAttrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
          int attr = gdhAttrs.getIndex(i);

          if (attr == R.styleable.GenericDraweeHierarchy_actualImageScaleType) {
            builder.setActualImageScaleType(ResourceAttrs.getScaleType(gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_placeholderImage) {
            builder.setPlaceholderImage(ResourceAttrs.getDrawable(context, gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage) {
            // the builder wraps the drawable in a pressed-state StateListDrawable itself (null clears it)
            Drawable drawable = ResourceAttrs.getDrawable(context, gdhAttrs, attr);
            builder.setPressedStateOverlay(drawable);
          } else if (attr == R.styleable.GenericDraweeHierarchy_progressBarImage) {
            builder.setProgressBarImage(ResourceAttrs.getDrawable(context, gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_fadeDuration) {
            builder.setFadeDuration(gdhAttrs.getInt(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_viewAspectRatio) {
            builder.setDesiredAspectRatio(gdhAttrs.getFloat(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_placeholderImageScaleType) {
            builder.setPlaceholderImageScaleType(ResourceAttrs.getScaleType(gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_retryImage) {
            builder.setRetryImage(ResourceAttrs.getDrawable(context, gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_retryImageScaleType) {
            builder.setRetryImageScaleType(ResourceAttrs.getScaleType(gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_failureImage) {
            builder.setFailureImage(ResourceAttrs.getDrawable(context, gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_failureImageScaleType) {
            builder.setFailureImageScaleType(ResourceAttrs.getScaleType(gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_progressBarImageScaleType) {
            builder.setProgressBarImageScaleType(ResourceAttrs.getScaleType(gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_backgroundImage) {
            builder.setBackground(ResourceAttrs.getDrawable(context, gdhAttrs, attr));

          } else if (attr == R.styleable.GenericDraweeHierarchy_overlayImage) {
            Drawable drawable = ResourceAttrs.getDrawable(context, gdhAttrs, attr);
            // A single overlay drawable becomes a one-element list; null is passed when the
            // drawable resolves to nothing.
            builder.setOverlays((drawable != null) ? Arrays.asList(drawable) : null);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundAsCircle) {
            // The first rounding attribute creates the RoundingParams, and later ones share it, so
            // circle, overlay color and border settings all accumulate on one object.
            if (builder.getRoundingParams() == null) {
              builder.setRoundingParams(new RoundingParams());
            }
            builder.getRoundingParams().setRoundAsCircle(gdhAttrs.getBoolean(attr, false));

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundedCornerRadius) {
            // Read as whole pixels; a radius of 0 means no per-corner radii are set after the
            // loop.
            roundedCornerRadius = gdhAttrs.getDimensionPixelSize(attr, roundedCornerRadius);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundTopStart) {
            roundTopStart = gdhAttrs.getBoolean(attr, roundTopStart);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundBottomEnd) {
            roundBottomEnd = gdhAttrs.getBoolean(attr, roundBottomEnd);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundTopLeft) {
            roundTopLeft = gdhAttrs.getBoolean(attr, roundTopLeft);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundTopRight) {
            roundTopRight = gdhAttrs.getBoolean(attr, roundTopRight);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundTopEnd) {
            roundTopEnd = gdhAttrs.getBoolean(attr, roundTopEnd);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundBottomStart) {
            roundBottomStart = gdhAttrs.getBoolean(attr, roundBottomStart);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundBottomLeft) {
            roundBottomLeft = gdhAttrs.getBoolean(attr, roundBottomLeft);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundBottomRight) {
            roundBottomRight = gdhAttrs.getBoolean(attr, roundBottomRight);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundWithOverlayColor) {
            if (builder.getRoundingParams() == null) {
              builder.setRoundingParams(new RoundingParams());
            }
            builder.getRoundingParams().setOverlayColor(gdhAttrs.getColor(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundingBorderWidth) {
            if (builder.getRoundingParams() == null) {
              builder.setRoundingParams(new RoundingParams());
            }
            RoundingParams roundingParams = builder.getRoundingParams();
            // The dimension is read as whole pixels and widened to float; a negative value makes
            // checkArgument throw IllegalArgumentException, which aborts inflation.
            float borderWidth = gdhAttrs.getDimensionPixelSize(attr, 0);
            Preconditions.checkArgument(borderWidth >= 0, "the border width cannot be < 0");
            roundingParams.setBorderWidth(borderWidth);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundingBorderColor) {
            if (builder.getRoundingParams() == null) {
              builder.setRoundingParams(new RoundingParams());
            }
            builder.getRoundingParams().setBorderColor(gdhAttrs.getColor(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundingBorderPadding) {
            if (builder.getRoundingParams() == null) {
              builder.setRoundingParams(new RoundingParams());
            }
            builder.getRoundingParams().setPadding(gdhAttrs.getDimensionPixelSize(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval) {
            // Kept for after the loop, because the progress image may be declared after the
            // interval.
            progressBarAutoRotateInterval = gdhAttrs.getInteger(attr, progressBarAutoRotateInterval);
          }
        }
      } finally {
        // Recycled in finally, so a thrown precondition still releases the TypedArray.
        gdhAttrs.recycle();
      }
      // resolve the start/end corners against the layout direction
      final boolean isRtl =
          (context.getResources().getConfiguration().getLayoutDirection() ==
                  View.LAYOUT_DIRECTION_RTL);
      // A physical corner stays rounded only if both its own flag and the matching start/end flag
      // allow it: in LTR, roundTopStart=false clears top-left, while in RTL it clears top-right.
      roundTopLeft = roundTopLeft && (isRtl ? roundTopEnd : roundTopStart);
      roundTopRight = roundTopRight && (isRtl ? roundTopStart : roundTopEnd);
      roundBottomRight =
          roundBottomRight
              && (isRtl
                  ? roundBottomStart
                  : roundBottomEnd);
      roundBottomLeft =
          roundBottomLeft
              && (isRtl
                  ? roundBottomEnd
                  : roundBottomStart);
    }
    // wrap the progress bar image in an auto-rotating drawable only if an interval was specified
    if (builder.getProgressBarImage() != null && progressBarAutoRotateInterval > 0) {
      // The interval is passed to AutoRotateDrawable unchanged; a progress image with an interval
      // of 0 stays static.
      builder.setProgressBarImage(
          new AutoRotateDrawable(builder.getProgressBarImage(), progressBarAutoRotateInterval));
    }
    // build final rounding params
    if (roundedCornerRadius > 0) {
      if (builder.getRoundingParams() == null) {
        builder.setRoundingParams(new RoundingParams());
      }
      // Corners whose flag ended up false get radius 0: with a radius of 16 and only roundTopLeft
      // false, the radii are 0, 16, 16 and 16, in top-left, top-right, bottom-right, bottom-left
      // order.
      builder.getRoundingParams().setCornersRadii(
          (roundTopLeft ? roundedCornerRadius : 0),
          (roundTopRight ? roundedCornerRadius : 0),
          (roundBottomRight ? roundedCornerRadius : 0),
          (roundBottomLeft ? roundedCornerRadius : 0));
    }

    FrescoSystrace.isTracing();
    // The aspect ratio is set on the view itself, so it is copied out of the builder separately
    // from build().
    setAspectRatio(builder.getDesiredAspectRatio());
    setHierarchy(builder.build());
    FrescoSystrace.isTracing();
  }
}
