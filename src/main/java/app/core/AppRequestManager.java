/*
 * Glide request manager that hands out the app's RequestBuilder subclass and keeps its default
 * options as GlideRequestOptions. The as method creates each typed builder. The inherited
 * asBitmap, asDrawable, asGif and asFile reach it through Glide's own calls to as, so their casts
 * hold. Every load overload starts from asDrawable, so a loaded model is transcoded to Drawable
 * with the manager's defaults.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> aClass) {
        // Glide calls this for every typed builder; passing this manager ties the request to the
        // manager's lifecycle.
        return new RequestBuilder<>(glide, this, aClass, context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        // Glide adds its bitmap decode option here, so the builder decodes straight to Bitmap.
        return (RequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (RequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public RequestBuilder<GifDrawable> asGif() {
        // Builds for GifDrawable and applies the manager's gif decode options to each new request.
        return (RequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public RequestBuilder<File> asFile() {
        return (RequestBuilder<File>) super.asFile();
    }

    @Override
    public RequestBuilder<Drawable> load(Drawable drawable) {
        return (RequestBuilder<Drawable>) asDrawable().load(drawable);
    }

    @Override
    public RequestBuilder<Drawable> load(Integer resourceId) {
        return (RequestBuilder<Drawable>) asDrawable().load(resourceId);
    }

    @Override
    public RequestBuilder<Drawable> load(Object model) {
        // Loads start from asDrawable(), so they get its transcode type and defaults.
        RequestBuilder<Drawable> request = asDrawable();
        request.load(model);
        return request;
    }

    @Override
    public RequestBuilder<Drawable> load(String model) {
        RequestBuilder<Drawable> request = asDrawable();
        request.load(model);
        return request;
    }

    // Plain options are wrapped so the stored defaults are always GlideRequestOptions.
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // applyFrom copies every setting of the plain options onto a fresh GlideRequestOptions, so
        // later casts in the options chain do not fail.
        super.setRequestOptions(!(requestOptions instanceof GlideRequestOptions) ? new GlideRequestOptions().applyFrom(requestOptions) : requestOptions);
    }

    /**
     * Typed helpers that match load(Integer), load(Object) and load(String).
     */
    public RequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (RequestBuilder<Drawable>) asDrawable().load(resourceId);
    }

    public RequestBuilder<Drawable> loadObject(Object model) {
        RequestBuilder<Drawable> request = asDrawable();
        request.load(model);
        return request;
    }

    public RequestBuilder<Drawable> loadString(String model) {
        RequestBuilder<Drawable> request = asDrawable();
        request.load(model);
        return request;
    }

    /**
     * All four arguments pass straight to Glide's RequestManager: the lifecycle starts and pauses
     * this manager's requests, and the tree node finds related managers.
     */
    public AppRequestManager(Glide loader, Lifecycle layout, RequestManagerTreeNode manager, Context context) {
        super(loader, layout, manager, context);
    }
}
