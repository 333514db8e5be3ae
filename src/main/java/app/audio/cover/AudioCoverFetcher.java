/*
 * Supplies Glide with an InputStream fetcher for an AudioCover model whose load step reports
 * failure instead of producing data. Each fetcher creates its own MediaMetadataRetriever when it
 * is constructed and frees it in cleanup, which Glide calls once a load has finished. The data
 * source is reported as local.
 */
package app.audio.cover;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AudioCoverFetcher implements DataFetcher<InputStream> {

    public final AudioCover model;
    public final MediaMetadataRetriever retriever;

    public AudioCoverFetcher(AudioCover option) {
        Intrinsics.checkNotNullParameter(option, "model");
        this.model = option;
        // Created eagerly, so each fetcher holds a retriever from construction until cleanup runs,
        // and cleanup is where it is released.
        this.retriever = new MediaMetadataRetriever();
    }

    @Override
    public void cleanup() {
        try {
            Intrinsics.checkNotNullParameter("AudioCoverFetch", "tag");
            retriever.release();
        } catch (Throwable throwable) {
            // Any throwable from release, checked or not, is rethrown as it is rather than
            // wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Nothing is left in flight to stop, because loadData finishes synchronously before it
     * returns.
     */
    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Intrinsics.checkNotNullParameter(priority, "priority");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // No cover source is available for the model, so loading always fails.
        try {
            Objects.requireNonNull(model);
            callback.onLoadFailed(new FileNotFoundException());
            return;
        } catch (Exception e) {
            // A null model makes requireNonNull throw, and that exception goes to the callback
            // too, so loadData never throws for it.
            callback.onLoadFailed(e);
            return;
        }
    }

    // Lets a checked exception from release() pass through unchanged.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
