package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import d.f.a.n.x.g.c;

/**
 * Request manager that creates RequestBuilder instances so loads return the app's builder type.
 */
public class AppRequestManager extends d.f.a.j {
    @Override
    public d.f.a.i c(Class aClass) {
        // Every builder this manager hands out is created here, so the casts in the other methods
        // hold.
        return new RequestBuilder<>(f, this, aClass, g_3);
    }

    @Override
    public d.f.a.i e() {
        return (RequestBuilder) super.e();
    }

    @Override
    public d.f.a.i h() {
        return (RequestBuilder) super.h();
    }

    @Override
    public d.f.a.i m() {
        // Builds for c.class and applies the shared options from d.f.a.j.r to each new request.
        return (RequestBuilder) c(c.class).P_2(d.f.a.j.r);
    }

    @Override
    public d.f.a.i o() {
        return (RequestBuilder) super.o();
    }

    @Override
    public d.f.a.i p(Drawable drawable) {
        return (RequestBuilder) h().b0(drawable);
    }

    @Override
    public d.f.a.i q(Integer resourceId) {
        return (RequestBuilder) h().c0(resourceId);
    }

    @Override
    public d.f.a.i r(Object model) {
        // Loads start from h(), so they get its transcode type and defaults.
        d.f.a.i request = h();
        request.h0(model);
        return (RequestBuilder) request;
    }

    @Override
    public d.f.a.i s(String model) {
        d.f.a.i request = h();
        request.i0(model);
        return (RequestBuilder) request;
    }

    // Plain options are wrapped so the stored defaults are always GlideRequestOptions.
    @Override
    public void v(d.f.a.r.g requestOptions) {
        super.v(!(requestOptions instanceof GlideRequestOptions) ? new GlideRequestOptions().applyFrom(requestOptions) : requestOptions);
    }

    /**
     * Typed helpers that match p, q, r and s but return RequestBuilder.
     */
    public RequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (RequestBuilder) h().c0(resourceId);
    }

    public RequestBuilder<Drawable> loadObject(Object model) {
        d.f.a.i request = h();
        request.h0(model);
        return (RequestBuilder) request;
    }

    public RequestBuilder<Drawable> loadString(String model) {
        d.f.a.i request = h();
        request.i0(model);
        return (RequestBuilder) request;
    }

    public AppRequestManager(d.f.a.c loader, d.f.a.o.h layout, d.f.a.o.m manager, Context context) {
        super(loader, layout, manager, context);
    }
}
