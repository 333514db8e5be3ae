package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Map;

import app.cache.model.UploadResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Publishes a feed with a video: the uploaded video and cover files, the video's size and length.
 */
public final class PublishVideoTask extends FeedPublishTask {
    public PublishVideoTask(LocalFeedBean feed, Continuation<?> continuation, MuseUploadManager manager) {
        super(feed, continuation, manager);
    }

    @Override
    void putMedia(Map<String, Object> params) {
        UploadResult video = feed.getVideoResult();
        if (video != null) {
            params.put("videoUrl", video.fileId);
            if (video.filePath != null) {
                params.put("coverUrl", video.filePath);
            }
        }
        LocalMedia media = feed.getVideoMedia();
        if (media != null) {
            params.put("videoDuration", media.getDuration());
            params.put("width", media.getWidth());
            params.put("height", media.getHeight());
        }
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new PublishVideoTask(feed, completion, manager);
    }
}
