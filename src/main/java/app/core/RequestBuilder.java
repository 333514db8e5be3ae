package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.f.a.c;
import d.f.a.n.t;
import d.f.a.r.a;

/**
 * Request builder whose overrides return RequestBuilder so chained calls keep this type.
 */
public class RequestBuilder<TranscodeType> extends d.f.a.i<TranscodeType> implements Cloneable {
	public RequestBuilder(c loader, d.f.a.j manager, Class<TranscodeType> transcodeClass, Context context) {
		super(loader, manager, transcodeClass, context);
	}

	/**
	 * Same as P_2, under a clearer name for callers.
	 */
	public RequestBuilder<TranscodeType> applyFrom(a<?> options) {
		return (RequestBuilder) super.P_2(options);
	}

	@Override
	public RequestBuilder<TranscodeType> d() {
		return (RequestBuilder) super.d();
	}

	@Override
	public RequestBuilder<TranscodeType> clone() {
		return (RequestBuilder) super.clone();
	}

	public RequestBuilder<TranscodeType> downsample(d.f.a.n.v.k strategy) {
		return (RequestBuilder) super.g(strategy);
	}

	@Override
	public RequestBuilder<TranscodeType> j(int resourceId) {
		return (RequestBuilder) super.j(resourceId);
	}

	public RequestBuilder<TranscodeType> overrideSize(int width, int height) {
		return (RequestBuilder) super.u(width, height);
	}

	@Override
	public RequestBuilder<TranscodeType> w(int resourceId) {
		return (RequestBuilder) super.w(resourceId);
	}

	public RequestBuilder<TranscodeType> useAnimation(boolean enabled) {
		return (RequestBuilder) super.F(enabled);
	}

	public RequestBuilder<TranscodeType> transformArray(t<Bitmap>... transformations) {
		return (RequestBuilder) super.L(transformations);
	}

	@Override
	public a A(d.f.a.n.m key) {
		return (RequestBuilder) super.A(key);
	}

	@Override
	public a D(float multiplier) {
		return (RequestBuilder) super.D(multiplier);
	}

	@Override
	public a F(boolean enabled) {
		return (RequestBuilder) super.F(enabled);
	}

	@Override
	public a G(t transformation) {
		return (RequestBuilder) H(transformation, true);
	}

	@Override
	public a L(t[] transformations) {
		return (RequestBuilder) super.L(transformations);
	}

	@Override
	public a M(boolean enabled) {
		return (RequestBuilder) super.M(enabled);
	}

	@Override
	public d.f.a.i N(d.f.a.r.f listener) {
		super.N(listener);
		return this;
	}

	@Override
	public d.f.a.i P_2(a options) {
		return (RequestBuilder) super.P_2(options);
	}

	/**
	 * Merging options routes through P_2, so b and P_2 have the same effect.
	 */
	@Override
	public a b(a options) {
		return (RequestBuilder) super.P_2(options);
	}

	@Override
	public d.f.a.i b0(Drawable drawable) {
		return (RequestBuilder) super.b0(drawable);
	}

	@Override
	public d.f.a.i c0(Integer resourceId) {
		return (RequestBuilder) super.c0(resourceId);
	}

	@Override
	public a f(Class resourceClass) {
		return (RequestBuilder) super.f(resourceClass);
	}

	@Override
	public a g(d.f.a.n.v.k strategy) {
		return (RequestBuilder) super.g(strategy);
	}

	/**
	 * Stores the model and sets O directly, without the parent's extra handling.
	 */
	@Override
	public d.f.a.i h0(Object model) {
		K = model;
		O = true;
		return this;
	}

	@Override
	public a i(d.f.a.n.x.c.m strategy) {
		return (RequestBuilder) super.i(strategy);
	}

	/**
	 * Same as h0 for string models: stores the model and sets O.
	 */
	@Override
	public d.f.a.i i0(String model) {
		K = model;
		O = true;
		return this;
	}

	@Override
	public a n() {
		return (RequestBuilder) super.n();
	}

	@Override
	public a r() {
		return (RequestBuilder) super.r();
	}

	@Override
	public a s() {
		return (RequestBuilder) super.s();
	}

	@Override
	public a u(int width, int height) {
		return (RequestBuilder) super.u(width, height);
	}

	@Override
	public a x(d.f.a.g priority) {
		return (RequestBuilder) super.x(priority);
	}

	@Override
	public a z(d.f.a.n.o option, Object value) {
		return (RequestBuilder) super.z(option, value);
	}

	/**
	 * Copies through clone so both copy paths return a RequestBuilder.
	 */
	@Override
	public a e_4() {
		return clone();
	}
}
