package com.facebook.drawee.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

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

  public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context);
    setHierarchy(hierarchy);
  }

  public void inflateHierarchy(Context context, AttributeSet attrs) {
    FrescoSystrace.b();
    FrescoSystrace.b();
    Resources resources = context.getResources();
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);
    boolean roundTopLeft = true;
    boolean roundBottomLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomRight = true;
    boolean roundTopStart = true;
    boolean roundTopEnd = true;
    boolean roundBottomStart = true;
    boolean roundBottomEnd = true;
    int roundedCornerRadius = 0;
    int progressBarAutoRotateInterval = 0;
    if (attrs != null) {
      TypedArray gdhAttrs =
          context.obtainStyledAttributes(
              attrs,
              R.styleable.GenericDraweeHierarchy);
      try {
        final int indexCount = gdhAttrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
          int attr = gdhAttrs.getIndex(i);

          if (attr == R.styleable.GenericDraweeHierarchy_actualImageScaleType) {
            builder.mActualImageScaleType = ResourceAttrs.getScaleType(gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_placeholderImage) {
            builder.mPlaceholderImage = ResourceAttrs.getDrawable(context, gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage) {
            Drawable drawable = ResourceAttrs.getDrawable(context, gdhAttrs, attr);
            if (drawable == null) {
              builder.mPressedStateOverlay = null;
            } else {
              StateListDrawable stateListDrawable = new StateListDrawable();
              stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, drawable);
              builder.mPressedStateOverlay = stateListDrawable;
            }
          } else if (attr == R.styleable.GenericDraweeHierarchy_progressBarImage) {
            builder.mProgressBarImage = ResourceAttrs.getDrawable(context, gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_fadeDuration) {
            builder.mFadeDuration = gdhAttrs.getInt(attr, 0);

          } else if (attr == R.styleable.GenericDraweeHierarchy_viewAspectRatio) {
            builder.mDesiredAspectRatio = gdhAttrs.getFloat(attr, 0);

          } else if (attr == R.styleable.GenericDraweeHierarchy_placeholderImageScaleType) {
            builder.mPlaceholderImageScaleType = ResourceAttrs.getScaleType(gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_retryImage) {
            builder.mRetryImage = ResourceAttrs.getDrawable(context, gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_retryImageScaleType) {
            builder.mRetryImageScaleType = ResourceAttrs.getScaleType(gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_failureImage) {
            builder.mFailureImage = ResourceAttrs.getDrawable(context, gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_failureImageScaleType) {
            builder.mFailureImageScaleType = ResourceAttrs.getScaleType(gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_progressBarImageScaleType) {
            builder.mProgressBarImageScaleType = ResourceAttrs.getScaleType(gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_backgroundImage) {
            builder.mBackground = ResourceAttrs.getDrawable(context, gdhAttrs, attr);

          } else if (attr == R.styleable.GenericDraweeHierarchy_overlayImage) {
            Drawable drawable = ResourceAttrs.getDrawable(context, gdhAttrs, attr);
            builder.mOverlays = (drawable != null) ? Arrays.asList(drawable) : null;

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundAsCircle) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            builder.mRoundingParams.mRoundAsCircle = gdhAttrs.getBoolean(attr, false);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundedCornerRadius) {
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
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            builder.mRoundingParams.setOverlayColor(gdhAttrs.getColor(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundingBorderWidth) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            RoundingParams roundingParams = builder.mRoundingParams;
            float borderWidth = gdhAttrs.getDimensionPixelSize(attr, 0);
            ResourceAttrs.checkArgument(borderWidth >= 0, "the border width cannot be < 0");
            roundingParams.mBorderWidth = borderWidth;

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundingBorderColor) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            builder.mRoundingParams.mBorderColor = gdhAttrs.getColor(attr, 0);

          } else if (attr == R.styleable.GenericDraweeHierarchy_roundingBorderPadding) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            builder.mRoundingParams.setPadding(gdhAttrs.getDimensionPixelSize(attr, 0));

          } else if (attr == R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval) {
            progressBarAutoRotateInterval = gdhAttrs.getInteger(attr, progressBarAutoRotateInterval);
          }
        }
      } finally {
        gdhAttrs.recycle();
      }
      // resolve the start/end corners against the layout direction
      final boolean isRtl =
          (context.getResources().getConfiguration().getLayoutDirection() ==
                  View.LAYOUT_DIRECTION_RTL);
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
    if (builder.mProgressBarImage != null && progressBarAutoRotateInterval > 0) {
      builder.mProgressBarImage =
          new AutoRotateDrawable(builder.mProgressBarImage, progressBarAutoRotateInterval);
    }
    // build final rounding params
    if (roundedCornerRadius > 0) {
      if (builder.mRoundingParams == null) {
        builder.mRoundingParams = new RoundingParams();
      }
      builder.mRoundingParams.setCornersRadii(
          (roundTopLeft ? roundedCornerRadius : 0),
          (roundTopRight ? roundedCornerRadius : 0),
          (roundBottomRight ? roundedCornerRadius : 0),
          (roundBottomLeft ? roundedCornerRadius : 0));
    }

    FrescoSystrace.b();
    setAspectRatio(builder.mDesiredAspectRatio);
    setHierarchy(builder.build());
    FrescoSystrace.b();
  }
}
