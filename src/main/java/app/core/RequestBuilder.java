/*
 * Glide RequestBuilder subclass that AppRequestManager creates for every typed request. Most
 * overrides call Glide's method and cast the result back to this type, so option calls chain
 * without losing it. listener, load(Object) and load(String) return this builder directly instead.
 * applyFrom, overrideSize, useAnimation and transformArray are other names for apply, override,
 * useAnimationPool and transform.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class RequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Reached through AppRequestManager.as, which passes the manager's Glide, the manager itself
	 * and its context along with the transcode class.
	 */
	public RequestBuilder(Glide loader, RequestManager manager, Class<TranscodeType> transcodeClass, Context context) {
		super(loader, manager, transcodeClass, context);
	}

	/**
	 * Same as apply, under a clearer name for callers.
	 */
	public RequestBuilder<TranscodeType> applyFrom(BaseRequestOptions<?> options) {
		return (RequestBuilder<TranscodeType>) super.apply(options);
	}

	@Override
	public RequestBuilder<TranscodeType> centerCrop() {
		return (RequestBuilder<TranscodeType>) super.centerCrop();
	}

	@Override
	public RequestBuilder<TranscodeType> clone() {
		// Copies the builder, its options and its model, so changing the copy leaves this one
		// untouched.
		return (RequestBuilder<TranscodeType>) super.clone();
	}

	public RequestBuilder<TranscodeType> downsample(DiskCacheStrategy strategy) {
		return (RequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	@Override
	public RequestBuilder<TranscodeType> error(int resourceId) {
		return (RequestBuilder<TranscodeType>) super.error(resourceId);
	}

	/**
	 * Alias of override; for example, overrideSize(200, 100) asks for a 200 by 100 pixel result.
	 */
	public RequestBuilder<TranscodeType> overrideSize(int width, int height) {
		return (RequestBuilder<TranscodeType>) super.override(width, height);
	}

	@Override
	public RequestBuilder<TranscodeType> placeholder(int resourceId) {
		return (RequestBuilder<TranscodeType>) super.placeholder(resourceId);
	}

	public RequestBuilder<TranscodeType> useAnimation(boolean enabled) {
		return (RequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
	}

	/**
	 * Alias of transform(varargs): the transformations run in the given order.
	 */
	public RequestBuilder<TranscodeType> transformArray(Transformation<Bitmap>... transformations) {
		return (RequestBuilder<TranscodeType>) super.transform(transformations);
	}

	@Override
	public RequestBuilder<TranscodeType> signature(Key key) {
		return (RequestBuilder<TranscodeType>) super.signature(key);
	}

	@Override
	public RequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
		// Glide rejects values outside 0 to 1; 0.25 loads at a quarter of the target size.
		return (RequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
	}

	@Override
	public RequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
		// true skips Glide's memory cache for this request; disk caching still follows
		// diskCacheStrategy.
		return (RequestBuilder<TranscodeType>) super.skipMemoryCache(enabled);
	}

	@Override
	public RequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		// Replaces earlier bitmap transformations with this one.
		return (RequestBuilder<TranscodeType>) super.transform(transformation);
	}

	@Override
	public RequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations) {
		// Glide combines them into one transformation applied in array order, so crop then round
		// differs from round then crop.
		return (RequestBuilder<TranscodeType>) super.transform(transformations);
	}

	@Override
	public RequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
		return (RequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
	}

	@Override
	public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
		// Glide's listener drops previously added listeners before adding this one, so only the
		// last one set stays.
		super.listener(listener);
		return this;
	}

	/**
	 * Merging options goes through the builder's apply.
	 */
	@Override
	public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
		// Glide fails on null options; fields set in options override those already on this
		// builder.
		return (RequestBuilder<TranscodeType>) super.apply(options);
	}

	@Override
	public RequestBuilder<TranscodeType> load(Drawable drawable) {
		return (RequestBuilder<TranscodeType>) super.load(drawable);
	}

	@Override
	public RequestBuilder<TranscodeType> load(Integer resourceId) {
		// Glide also sets a signature from the context, so cached images for the same resource id
		// can differ by configuration.
		return (RequestBuilder<TranscodeType>) super.load(resourceId);
	}

	@Override
	public RequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		// Tells Glide which resource class to decode into, such as Bitmap, before transcoding to
		// TranscodeType.
		return (RequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	@Override
	public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
		// Chooses which of source data and transformed results Glide keeps on disk.
		return (RequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	/**
	 * Stores the model, without the parent's extra handling for other model types.
	 */
	@Override
	public RequestBuilder<TranscodeType> load(Object model) {
		super.load(model);
		// Returning this keeps the subclass type without a cast.
		return this;
	}

	@Override
	public RequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
		return (RequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	/**
	 * Same as load(Object) for string models.
	 */
	@Override
	public RequestBuilder<TranscodeType> load(String model) {
		super.load(model);
		return this;
	}

	@Override
	public RequestBuilder<TranscodeType> optionalCenterCrop() {
		// Applies center crop only to resource types Glide can transform; centerCrop would fail
		// for others.
		return (RequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	public RequestBuilder<TranscodeType> optionalCircleCrop() {
		return (RequestBuilder<TranscodeType>) super.optionalCircleCrop();
	}

	@Override
	public RequestBuilder<TranscodeType> optionalFitCenter() {
		return (RequestBuilder<TranscodeType>) super.optionalFitCenter();
	}

	@Override
	public RequestBuilder<TranscodeType> override(int width, int height) {
		return (RequestBuilder<TranscodeType>) super.override(width, height);
	}

	@Override
	public RequestBuilder<TranscodeType> priority(Priority priority) {
		// Priority orders this request against others waiting in Glide's queue.
		return (RequestBuilder<TranscodeType>) super.priority(priority);
	}

	@Override
	public <Y> RequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
		// The value is stored under option and read by the decoders and encoders that look it up.
		return (RequestBuilder<TranscodeType>) super.set(option, value);
	}
}
