package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

/**
 * Publishes a feed of pictures: the uploaded files (comma separated) and the first picture's size.
 */
public final class ImagesPublishTask extends FeedPublishTask {
    public final Ref.ObjectRef imagePath;
    public final Ref.IntRef width;
    public final Ref.IntRef height;

    public ImagesPublishTask(Ref.ObjectRef imagePath, LocalFeedBean feed, Ref.IntRef width, Ref.IntRef height,
                             Continuation<?> continuation, MuseUploadManager manager) {
        super(feed, continuation, manager);
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    @Override
    void putMedia(Map<String, Object> params) {
        params.put("imageUrls", String.valueOf(imagePath.element));
        params.put("width", width.element);
        params.put("height", height.element);
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ImagesPublishTask(imagePath, feed, width, height, completion, manager);
    }
}
