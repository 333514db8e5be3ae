package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

import app.core.AppRequestManager;
import app.network.LocalServer;

/**
 * What Glide's annotation processor generates for the app's Glide module: Glide builds its request
 * managers as the app's {@link AppRequestManager} (so GlideApp and ImageLoader hand out the app's
 * request builders), and network images go where the app's other HTTP calls go (the local server
 * when the beat.server setting names one, with the original host in its header).
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new LocalServerUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }

    /** Glide's URL loader, with the address moved to the local server when one is set. */
    static final class LocalServerUrlLoader implements ModelLoader<GlideUrl, InputStream> {
        private final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
            String url = model.toStringUrl();
            String target = LocalServer.rewrite(url);
            if (target.equals(url)) {
                return http.buildLoadData(model, width, height, options);
            }
            GlideUrl moved = new GlideUrl(target, new LazyHeaders.Builder()
                    .addHeader(LocalServer.HOST_HEADER, android.net.Uri.parse(url).getHost()).build());
            LoadData<InputStream> data = http.buildLoadData(moved, width, height, options);
            return new LoadData<>(model, data.fetcher);
        }

        @Override
        public boolean handles(@NonNull GlideUrl model) {
            return true;
        }

        static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new LocalServerUrlLoader();
            }

            @Override
            public void teardown() {
            }
        }
    }
}
