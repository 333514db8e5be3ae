/*
 * Holds one loader per LoaderType and picks which serves a request: the Fresco loader when the
 * config is enabled and a Fresco loader is set, otherwise the legacy one. The Glide slot can be
 * set, but selectLoader never returns it.
 */
package app.image.loader3;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageLoaderManager {
    public AbstractImageLoader legacyLoader;
    public AbstractImageLoader frescoLoader;

    public AbstractImageLoader glideLoader;

    public ImageLoaderConfig config;

    public ImageLoaderManager(ImageLoaderConfig config) {
        this.config = config;
    }

    public void setLoader(AbstractImageLoader.LoaderType loaderType, AbstractImageLoader loader) {
        // A null loaderType throws NullPointerException from the switch.
        switch (loaderType) {
            case LEGACY_LOADER:
                this.legacyLoader = loader;
                break;
            case FRESCO_LOADER:
                this.frescoLoader = loader;
                break;
            case GLIDE_LOADER:
                this.glideLoader = loader;
                break;
        }
    }

    public AbstractImageLoader selectLoader(ImageRequest request) {
        AbstractImageLoader loader;
        if (request.target != null) {
            if (request.target instanceof SimpleDraweeView) {
                loader = useFresco() ? frescoLoader : legacyLoader;
            } else if (request.target instanceof ImageView) {
                loader = useFresco() ? frescoLoader : legacyLoader;
            } else {
                // Any target view that is not an ImageView is rejected here; SimpleDraweeView
                // passes the first check.
                throw new IllegalStateException("unsupported view type=" + request.target.getClass().getName());
            }
        } else { // non-view case
            loader = (useFresco() ? frescoLoader : legacyLoader);
        }

        return loader;
    }

    public final boolean useFresco() {
        // Example: enabled true but no Fresco loader set gives false, so the legacy loader is
        // used.
        return (config.enabled && frescoLoader != null);
    }
}
