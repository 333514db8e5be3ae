package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Publishes a feed that has only text (and mentions).
 */
public final class FinishPublishTask extends FeedPublishTask {
    public FinishPublishTask(LocalFeedBean feed, Continuation<?> continuation, MuseUploadManager manager) {
        super(feed, continuation, manager);
    }

    @Override
    void putMedia(Map<String, Object> params) {
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new FinishPublishTask(feed, completion, manager);
    }
}
