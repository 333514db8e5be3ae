package app.core;

import d.f.a.n.t;
import d.f.a.r.a;

/**
 * Options subclass whose overrides return GlideRequestOptions so chained calls keep this type.
 */
public final class GlideRequestOptions extends d.f.a.r.g implements Cloneable {
	public GlideRequestOptions applyFrom(a<?> options) {
		return (GlideRequestOptions) super.b(options);
	}

	@Override
	public a b(a options) {
		return (GlideRequestOptions) super.b(options);
	}

	@Override
	public a c() {
		return (GlideRequestOptions) super.c();
	}

	@Override
	public Object clone() {
		// clone goes through e_4, so both return the same kind of copy.
		return (GlideRequestOptions) super.e_4();
	}

	@Override
	public a d() {
		return (GlideRequestOptions) super.d();
	}

	@Override
	public a e_4() {
		return (GlideRequestOptions) super.e_4();
	}

	@Override
	public a f(Class resourceClass) {
		return (GlideRequestOptions) super.f(resourceClass);
	}

	@Override
	public a g(d.f.a.n.v.k strategy) {
		return (GlideRequestOptions) super.g(strategy);
	}

	@Override
	public a i(d.f.a.n.x.c.m strategy) {
		return (GlideRequestOptions) super.i(strategy);
	}

	@Override
	public a A(d.f.a.n.m key) {
		return (GlideRequestOptions) super.A(key);
	}

	@Override
	public a D(float multiplier) {
		return (GlideRequestOptions) super.D(multiplier);
	}

	@Override
	public a j(int resourceId) {
		return (GlideRequestOptions) super.j(resourceId);
	}

	/**
	 * Sets the flag directly and returns this without calling the parent method.
	 */
	@Override
	public a m() {
		y = true;
		return this;
	}

	@Override
	public a F(boolean enabled) {
		return (GlideRequestOptions) super.F(enabled);
	}

	@Override
	public a n() {
		return (GlideRequestOptions) super.n();
	}

	@Override
	public a r() {
		return (GlideRequestOptions) super.r();
	}

	@Override
	public a s() {
		return (GlideRequestOptions) super.s();
	}

	/**
	 * H is called with true instead of delegating to the parent G.
	 */
	@Override
	public a G(t transformation) {
		return (GlideRequestOptions) H(transformation, true);
	}

	@Override
	public a u(int width, int height) {
		return (GlideRequestOptions) super.u(width, height);
	}

	@Override
	public a w(int resourceId) {
		return (GlideRequestOptions) super.w(resourceId);
	}

	@Override
	public a x(d.f.a.g priority) {
		return (GlideRequestOptions) super.x(priority);
	}

	@Override
	public a z(d.f.a.n.o option, Object value) {
		return (GlideRequestOptions) super.z(option, value);
	}

	@Override
	public a M(boolean enabled) {
		return (GlideRequestOptions) super.M(enabled);
	}
}
