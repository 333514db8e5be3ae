/*
 * An image load request whose fields are copied from an ImageRequestBuilder at construction and
 * are final afterwards; loaders read them to decide where the image goes and how it is fetched.
 */
package app.image.loader3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class ImageRequest {

    public final Context context;
    public final String url;
    public final View target;
    public final AbstractImageLoader.ImageLoadListener loadListener;
    public final int errorResId;
    public final boolean skipMemoryCache;
    public final String cacheKey;
    public final AbstractImageLoader.FetchPolicy fetchPolicy;

    public ImageRequest(ImageRequestBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.target = builder.target;
        this.loadListener = builder.loadListener;
        this.errorResId = builder.errorResId;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.fetchPolicy = builder.fetchPolicy;
        this.cacheKey = builder.cacheKey;
    }

    public static class ImageRequestBuilder {
        public Context context;
        /**
         * Defaults: empty URL, null cache key, errorResId -1, both skip flags false and
         * FULL_FETCH.
         */
        public String url = "";
        public String cacheKey = null;
        public View target;
        public AbstractImageLoader.ImageLoadListener loadListener;
        public int errorResId = -1;
        public boolean skipMemoryCache = false;
        /**
         * Kept on the builder only; the request has no field for it.
         */
        public boolean skipDiskCache = false;
        public AbstractImageLoader.FetchPolicy fetchPolicy = AbstractImageLoader.FetchPolicy.FULL_FETCH;

        public ImageRequestBuilder setUrl(String url) {
            // Null or empty input keeps the previous URL, which starts as "".
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            return this;
        }
    }
}
