/*
 * Lets the XPopup image viewer load and download pictures through Glide. One method shows an image
 * at full resolution; the other fetches the underlying file.
 */
package app.player;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public final class GlideImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int placeHolderImage, Object uri, ImageView imageView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "imageView");
        Glide.with(imageView)
            .load(uri)
            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
            .into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object uri) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            // Blocks the calling thread until Glide has downloaded the file or found it in its
            // cache, so it belongs off the main thread. Interruption and download errors reach the
            // caller wrapped in IllegalStateException.
            return Glide.with(context)
                .downloadOnly()
                .load(uri)
                .submit()
                .get();
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            // The download's failure goes to the caller, as the Kotlin original let it.
            throw new IllegalStateException(e);
        }
    }

}
