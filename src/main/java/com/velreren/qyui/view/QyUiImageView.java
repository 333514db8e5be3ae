/*
 * Wraps a Fresco drawee view that sizes its decode requests from layout params or from its max
 * width and height capped at the screen, fades to a set alpha while pressed, and can start and
 * stop an animation with the host lifecycle. The three-argument setImageURI builds each request
 * and chains the view's own ForwardingListener with an optional caller listener; the view's
 * listener keeps a weak reference to the final ImageInfo for getImageInfo. Lifecycle registration
 * happens on attach only while observeLifecycle is true and the context is a LifecycleOwner, and
 * removal happens on detach or on ON_DESTROY.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.image.loader3.ImageLoaderFacade;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.ref.WeakReference;

public class QyUiImageView extends SimpleDraweeView implements LifecycleEventObserver {
	/**
	 * Screen size used to cap the decode size; the constructor fills it in, and getResizeOption
	 * refreshes it when it is missing or zero.
	 */
	public DisplayMetrics displayMetrics;
	/**
	 * 当前动画对象,随生命周期启动/停止
	 */
	public WeakReference<Animatable> animatableRef;
	/**
	 * 按下状态
	 */
	public int[] pressedStateSet = {android.R.attr.state_pressed};
	/**
	 * Alpha applied while pressed; the default 1.0 leaves the pressed look unchanged.
	 */
	public float pressAlpha = 1.0f;
	/**
	 * Alpha restored when the press ends; drawableStateChanged overwrites it with the live alpha
	 * whenever it sees the pressed state.
	 */
	public float normalAlpha = 1.0f;
	/**
	 * Read only in onAttachedToWindow, and the three-argument setImageURI resets it to false, so
	 * it must be set after loading an image to take effect on the next attach.
	 */
	public boolean observeLifecycle;
	/**
	 * Mirrored from setMaxWidth and setMaxHeight so that getResizeOption can read them; both stay
	 * 0 until those setters run.
	 */
	public int maxWidth, maxHeight;
	/**
	 * Holds only the string passed to setImageURI(String).
	 */
	public String imageUri;
	/**
	 * Weak, so getImageInfo may return null once the image info has been collected.
	 */
	public WeakReference<ImageInfo> imageInfoRef;

	public QyUiImageView(Context context) {
		this(context, null);
	}

	public QyUiImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QyUiImageView(Context context, AttributeSet attributeSet, int defStyle) {
		super(init(context, attributeSet), attributeSet, defStyle);
		// The null check keeps any metrics already set while the super constructor ran; otherwise
		// they are read from resources.
		if (displayMetrics == null) {
			displayMetrics = getContext().getResources().getDisplayMetrics();
		}
	}

	/**
	 * Each axis is resolved on its own: a positive layout-param size wins, and otherwise the max
	 * size is used, capped at the screen. For example, width WRAP_CONTENT (-2) with maxWidth 2000
	 * on a 1080-pixel-wide screen gives 1080, while a fixed layout width of 300 gives 300 whatever
	 * maxWidth is. The third ResizeOptions argument, 2048, is the maximum bitmap size.
	 */
	private ResizeOptions getResizeOption() {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Metrics are re-read when absent or reporting a zero size, because a zero screen size
		// would cap the fallback to 0.
		if (displayMetrics == null || displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
			displayMetrics = getResources().getDisplayMetrics();
		}
		int width = 0, height = 0;
		if (layoutParams != null && layoutParams.width > 0) {
			width = layoutParams.width;
		} else {
			width = maxWidth > displayMetrics.widthPixels ? displayMetrics.widthPixels : maxWidth;
		}
		if (layoutParams != null && layoutParams.height > 0) {
			height = layoutParams.height;
		} else {
			height = maxHeight > displayMetrics.heightPixels ? displayMetrics.heightPixels : maxHeight;
		}
		return new ResizeOptions(width, height, 2048);
	}

	public ForwardingListener createListener() {
		return new ForwardingListener();
	}

	/**
	 * While the pressed state matches, the current alpha is saved into normalAlpha before
	 * pressAlpha is applied; any other state restores normalAlpha. Example: alpha 0.8 and
	 * pressAlpha 0.5 give 0.5 on press and 0.8 on release.
	 */
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		int[] states = getDrawableState();
		float alpha = normalAlpha;
		if (StateSet.stateSetMatches(pressedStateSet, states)) {
			normalAlpha = getAlpha();
			alpha = pressAlpha;
		}
		setAlpha(alpha);
	}

	/**
	 * Null until a final image has been set through the view's listener, or after the weak
	 * reference is cleared.
	 */
	public ImageInfo getImageInfo() {
		return null != imageInfoRef ? imageInfoRef.get() : null;
	}

	public String getImageUriString() {
		return imageUri;
	}

	public float getPressAlpha() {
		return pressAlpha;
	}

	// Runs before SimpleDraweeView's own set-up, which needs the image loader ready.
	private static Context init(Context context, AttributeSet attributeSet) {
		ImageLoaderFacade.initialize(context);
		return context;
	}

	/**
	 * Registers only when observeLifecycle is set and the context itself implements
	 * LifecycleOwner; a wrapping context is not unwrapped.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (observeLifecycle && getContext() instanceof LifecycleOwner) {
			LifecycleOwner owner = (LifecycleOwner) getContext();
			owner.getLifecycle().addObserver(this);
		}
	}

	/**
	 * Removal ignores observeLifecycle; removing an observer that was never added has no effect.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (getContext() instanceof LifecycleOwner) {
			LifecycleOwner owner = (LifecycleOwner) getContext();
			Lifecycle lifecycle = owner.getLifecycle();
			if (lifecycle != null) {
				// 移除生命周期监听
				lifecycle.removeObserver(this);
			}
		}
	}

	/**
	 * ON_RESUME starts the held animation and every other event stops it, so ON_START and
	 * ON_CREATE also stop it; nothing happens when no animation is held or it has been collected.
	 * ON_DESTROY also unregisters the view, so the owner stops holding it.
	 */
	@Override
	public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
		if (animatableRef != null) {
			Animatable animatable = animatableRef.get();
			if (null != animatable) {
				if (event == Lifecycle.Event.ON_RESUME) {
					animatable.start();
				} else {
					animatable.stop();
				}
			}
		}
		if (event == Lifecycle.Event.ON_DESTROY) {
			// 移除生命周期监听
			owner.getLifecycle().removeObserver(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Sends the two-argument form through the three-argument one, so inherited overloads that end
	 * here also get the view's listener.
	 */
	@Override
	public void setImageURI(Uri uri, Object callerContext) {
		setImageURI(uri, callerContext, listener);
	}

	/**
	 * Builds a new controller on each call and passes the old one to setOldController for reuse. A
	 * null uri leaves the request null, so the controller has no image to load. Resize options are
	 * taken from getResizeOption at call time, so layout params or max sizes set later do not
	 * affect this request. The caller's listener is added after the view's own and runs second.
	 */
	public void setImageURI(Uri uri, Object callerContext, ControllerListener<ImageInfo> listener) {
		observeLifecycle = false;
		ForwardingControllerListener<ImageInfo> forwardingListener = new ForwardingControllerListener<>();
		forwardingListener.addListener(this.listener);
		if (listener != null) {
			forwardingListener.addListener(listener);
		}
		ImageRequest imageRequest = null;
		if (uri != null) {
			ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
			request.setResizeOptions(getResizeOption());
			// Progressive rendering is off, so partial scans are not shown; the decode options ask
			// for a preview frame of animated images.
			request.setProgressiveRenderingEnabled(false);
			ImageDecodeOptionsBuilder imageDecodeOptions = new ImageDecodeOptionsBuilder();
			imageDecodeOptions.setDecodePreviewFrame(true);
			request.setImageDecodeOptions(imageDecodeOptions.build());
			imageRequest = request.build();
		}

		AbstractDraweeControllerBuilder rBuilder = Fresco.newDraweeControllerBuilder();
		rBuilder.setImageRequest(imageRequest);
		rBuilder.setCallerContext(callerContext);
		rBuilder.setControllerListener(forwardingListener);
		// Animated images start playing as soon as they are set.
		rBuilder.setAutoPlayAnimations(true);
		rBuilder.setOldController(getController());
		setController(rBuilder.build());
	}

	@Override
	public void setImageURI(String id) {
		super.setImageURI(id);
		// Only this overload updates imageUri, so a load made with a Uri leaves the earlier string
		// in place.
		imageUri = id;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		super.setMaxHeight(maxHeight);
		this.maxHeight = maxHeight;
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		super.setMaxWidth(maxWidth);
		this.maxWidth = maxWidth;
	}

	public void setPressAlpha(float pressAlpha) {
		this.pressAlpha = pressAlpha;
	}

	/**
	 * Maps the ImageView scale type onto Fresco's actual-image scale type. Null, CENTER_CROP and
	 * any type without a case here, such as MATRIX, become CENTER_CROP. The mapping is skipped
	 * while no hierarchy is set.
	 */
	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		super.setScaleType(scaleType);
		if (hasHierarchy() && getHierarchy() != null) {
			GenericDraweeHierarchy hierarchy = getHierarchy();
			// 将ImageView的ScaleType转换为Fresco的ScaleType
			ScalingUtils.ScaleType actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
			if (scaleType != null) {
				switch (scaleType) {
					case CENTER:
						actualScaleType = ScalingUtils.ScaleType.CENTER;
						break;
					case CENTER_INSIDE:
						actualScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
						break;
					case FIT_CENTER:
						actualScaleType = ScalingUtils.ScaleType.FIT_CENTER;
						break;
					case FIT_END:
						actualScaleType = ScalingUtils.ScaleType.FIT_END;
						break;
					case FIT_START:
						actualScaleType = ScalingUtils.ScaleType.FIT_START;
						break;
					case FIT_XY:
						actualScaleType = ScalingUtils.ScaleType.FIT_XY;
						break;
					default:
						break;
				}
			}
			hierarchy.setActualImageScaleType(actualScaleType);
		}

	}

	/**
	 * Set by the field initializer after the super constructor returns; the same instance is
	 * chained into every request from the three-argument setImageURI, so its delegate sees every
	 * such load.
	 */
	public ForwardingListener listener = createListener();

	/**
	 * 转换DraweeListener,接管ImageInfo 回调
	 */
	public class ForwardingListener implements ControllerListener {
		/**
		 * Optional receiver for the callbacks; each method forwards only when it is set, and the
		 * final-image callback reaches it only after imageInfoRef has been updated.
		 */
		public ControllerListener delegate;

		@Override
		public void onIntermediateImageSet(String id, Object imageInfo) {
			ImageInfo info = (ImageInfo) imageInfo;
			if (delegate != null) {
				delegate.onIntermediateImageSet(id, info);
			}
		}

		public void onImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			// Only final images update the stored info; intermediate images leave it as it was.
			imageInfoRef = new WeakReference<>(imageInfo);
			if (null != delegate) {
				delegate.onFinalImageSet(id, imageInfo, animatable);
			}
		}

		@Override
		public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
			// The raw interface passes info as Object, so it is cast to ImageInfo and routed
			// through onImageSet, which keeps the reference update in one place.
			onImageSet(id, (ImageInfo) imageInfo, animatable);
		}

		@Override
		public void onIntermediateImageFailed(String id, Throwable throwable) {
			if (null != delegate) {
				delegate.onIntermediateImageFailed(id, throwable);
			}
		}

		@Override
		public void onRelease(String id) {
			if (null != delegate) {
				delegate.onRelease(id);
			}
		}

		@Override
		public void onSubmit(String id, Object info) {
			if (null != delegate) {
				delegate.onSubmit(id, info);
			}
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			if (null != delegate) {
				delegate.onFailure(id, throwable);
			}
		}
	}

}
