/*
 * Glide RequestOptions subclass whose overrides narrow each return type to GlideRequestOptions by
 * casting the parent's result, so chained calls keep this type. The casts hold because Glide's
 * option methods return either this object or, once autoClone is set, a clone, and clone keeps the
 * runtime class. AppRequestManager wraps plain options in this class through applyFrom.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
	public GlideRequestOptions applyFrom(BaseRequestOptions<?> options) {
		// Same merge as apply: values set in options overwrite those here, and unset ones are
		// kept.
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> options) {
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	public GlideRequestOptions autoClone() {
		// After autoClone, each later change is made on a copy instead of this object, so shared
		// defaults are not altered.
		return (GlideRequestOptions) super.autoClone();
	}

	@Override
	public GlideRequestOptions clone() {
		// Object.clone underneath keeps the runtime class, which keeps this cast valid.
		return (GlideRequestOptions) super.clone();
	}

	@Override
	public GlideRequestOptions centerCrop() {
		return (GlideRequestOptions) super.centerCrop();
	}

	@Override
	public GlideRequestOptions decode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}

	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public GlideRequestOptions downsample(DownsampleStrategy strategy) {
		return (GlideRequestOptions) super.downsample(strategy);
	}

	@Override
	public GlideRequestOptions signature(Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	public GlideRequestOptions sizeMultiplier(float multiplier) {
		// Glide rejects multipliers outside 0 to 1 with IllegalArgumentException; 0.5 loads at
		// half the target size.
		return (GlideRequestOptions) super.sizeMultiplier(multiplier);
	}

	@Override
	public GlideRequestOptions error(int resourceId) {
		return (GlideRequestOptions) super.error(resourceId);
	}

	@Override
	public GlideRequestOptions lock() {
		// Once locked, further changes throw IllegalStateException unless autoClone is set.
		return (GlideRequestOptions) super.lock();
	}

	@Override
	public GlideRequestOptions skipMemoryCache(boolean enabled) {
		return (GlideRequestOptions) super.skipMemoryCache(enabled);
	}

	@Override
	public GlideRequestOptions optionalCenterCrop() {
		// The optional crop skips resource types Glide cannot transform instead of failing the
		// load.
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestOptions optionalCircleCrop() {
		return (GlideRequestOptions) super.optionalCircleCrop();
	}

	@Override
	public GlideRequestOptions optionalFitCenter() {
		return (GlideRequestOptions) super.optionalFitCenter();
	}

	@Override
	public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.transform(transformation);
	}

	@Override
	public GlideRequestOptions override(int width, int height) {
		// Width and height are pixel sizes that replace the target's measured size.
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	public GlideRequestOptions placeholder(int resourceId) {
		return (GlideRequestOptions) super.placeholder(resourceId);
	}

	@Override
	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	@Override
	public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	public GlideRequestOptions useAnimationPool(boolean enabled) {
		return (GlideRequestOptions) super.useAnimationPool(enabled);
	}
}
