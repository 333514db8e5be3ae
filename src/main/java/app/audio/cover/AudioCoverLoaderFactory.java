/*
 * Factory that Glide calls to create the loader for AudioCover models producing InputStreams. Each
 * build returns a new stateless AudioCoverLoader, and the multi-model factory is only checked for
 * null.
 */
package app.audio.cover;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class AudioCoverLoaderFactory implements ModelLoaderFactory<AudioCover, InputStream> {

    @Override
    public ModelLoader<AudioCover, InputStream> build(MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
        return new AudioCoverLoader();
    }

    @Override
    public void teardown() {
        // Nothing to release.
    }
}
