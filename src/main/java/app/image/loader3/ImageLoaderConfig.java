/*
 * Settings for the image loaders, created only through ConfigBuilder, whose fields the private
 * constructor copies one by one into the new config.
 */
package app.image.loader3;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoaderConfig {
    public Context context;
    public boolean enabled;
    public Bitmap.Config bitmapConfig;

    /**
     * These defaults are overwritten by the constructor; the builder's own defaults are what
     * apply.
     */
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;

    public boolean diskCacheEnabled = true;

    public long fadeDuration = 300L;

    private ImageLoaderConfig(ConfigBuilder builder) {
        context = builder.context;
        enabled = builder.enabled;
        bitmapConfig = builder.bitmapConfig;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        diskCacheEnabled = builder.diskCacheEnabled;
        fadeDuration = builder.fadeDuration;
    }

    public static class ConfigBuilder {

        public Context context;
        public boolean enabled;
        /**
         * Builder defaults: ARGB_8888, 10000 for each timeout, disk cache on and 300 for the fade
         * duration.
         */
        public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        public int connectTimeout = 10000;
        public int readTimeout = 10000;
        public int writeTimeout = 10000;
        public boolean diskCacheEnabled = true;
        public long fadeDuration = 300L;

        public ConfigBuilder(Context context) {
            // Keeps the application context; a null context throws NullPointerException.
            this.context = context.getApplicationContext();
            this.enabled = true;
        }


        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }

    public interface ConfigCallback {}
}
