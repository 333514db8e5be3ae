package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;

import java.util.Map;

import app.cache.model.ImageResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Publishes a feed with a recording: the uploaded audio file and its length.
 */
public final class AudioPublishTask extends FeedPublishTask {
    public AudioPublishTask(LocalFeedBean feed, Continuation<?> continuation, MuseUploadManager manager) {
        super(feed, continuation, manager);
    }

    @Override
    void putMedia(Map<String, Object> params) {
        ImageResult audio = feed.getAudioResult();
        if (audio != null) {
            params.put("audioUrl", audio.fileId);
        }
        if (feed.getAudioMedia() != null) {
            params.put("audioDuration", feed.getAudioMedia().getDuration());
        }
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new AudioPublishTask(feed, completion, manager);
    }
}
