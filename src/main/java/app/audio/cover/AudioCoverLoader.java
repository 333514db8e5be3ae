/*
 * Connects AudioCover to Glide's loader pipeline by claiming every AudioCover model. For each
 * request it pairs an ObjectKey built from the model with a new AudioCoverFetcher. Because all
 * covers are equal, requests share one cache key.
 */
package app.audio.cover;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import kotlin.jvm.internal.Intrinsics;

public final class AudioCoverLoader implements ModelLoader {

    @Override
    public boolean handles(Object obj) {
        // A model of another type fails this cast with ClassCastException before the null check
        // runs.
        AudioCover model = (AudioCover) obj;
        Intrinsics.checkNotNullParameter(model, "model");
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object obj, int width, int height, Options options) {
        AudioCover model = (AudioCover) obj;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(options, "options");
        return new ModelLoader.LoadData<>(new ObjectKey(model), new AudioCoverFetcher(model));
    }
}
