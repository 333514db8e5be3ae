package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;
import com.iqiyi.beat.main.model.SearchUserData;

import java.util.HashMap;
import java.util.Map;

import app.beat.net.BaseResp2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The last step of a feed's upload: posting the feed (its text, the people it mentions and the
 * uploaded media) to /feed/publish. Success finishes the feed; any failure (answer or transport)
 * marks it failed so it can be retried.
 */
abstract class FeedPublishTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final LocalFeedBean feed;
    public final MuseUploadManager manager;
    private int label;

    FeedPublishTask(LocalFeedBean feed, Continuation<?> continuation, MuseUploadManager manager) {
        super(2, (Continuation<Object>) continuation);
        this.feed = feed;
        this.manager = manager;
    }

    /** The media fields of this kind of feed. */
    abstract void putMedia(Map<String, Object> params);

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((FeedPublishTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            if (label == 0) {
                ResultKt.throwOnFailure(result);
                label = 1;
                result = manager.uploadService.publishFeed(params(), this);
                if (result == suspended) {
                    return suspended;
                }
            } else {
                ResultKt.throwOnFailure(result);
            }
            BaseResp2<?> response = (BaseResp2<?>) result;
            if (response != null && response.isSuccess()) {
                manager.updateProgress(100);
                MuseUploadManager.onUploadSuccess(manager);
            } else {
                MuseUploadManager.onUploadFailed(manager);
            }
        } catch (Throwable e) {
            MuseUploadManager.onUploadFailed(manager);
        }
        return Unit.INSTANCE;
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", feed.getContent() == null ? "" : feed.getContent());
        StringBuilder uids = new StringBuilder();
        for (SearchUserData user : feed.getAtPersons()) {
            if (uids.length() > 0) {
                uids.append(',');
            }
            uids.append(user.getUid());
        }
        if (uids.length() > 0) {
            params.put("uidList", uids.toString());
        }
        putMedia(params);
        return params;
    }
}
