package app.feed.publish;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import java.io.File;

/**
 * Loads images for the image viewer popup, with a dark background and a placeholder for loading
 * and errors.
 */
public final class FeedImageLoader implements d.o.b.f.c {
    @Override
    public void a(int position, Object uri, ImageView imageView) {
        imageView.setBackgroundColor(Color.parseColor("#0d0d0f"));
        // Integer.MIN_VALUE is passed for both sizes instead of view bounds.
        com.bumptech.glide.request.RequestOptions options = (new com.bumptech.glide.request.RequestOptions()).u(Integer.MIN_VALUE, Integer.MIN_VALUE);
        com.bumptech.glide.Glide.with(imageView).load(uri).placeholder(R.drawable.bg_default_comment_item).error(R.drawable.bg_default_comment_item).apply(options).into(imageView);
    }

    @Override
    public File b(Context context, Object uri) {
        // get() blocks until the download finishes, so this must not run on the main thread.
        Object file = com.bumptech.glide.Glide.e(context).o().h0(uri).l0().get();
        return (File)file;
    }
}
