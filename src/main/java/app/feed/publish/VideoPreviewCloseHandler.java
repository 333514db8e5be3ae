package app.feed.publish;

import android.view.View;

import com.iqiyi.beat.feed.VideoPreviewActivity;

import app.model2.TaggedValue;
import app.model2.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Closing the video preview posts the media under fourthId before finishing the activity, so
 * listeners receive it.
 */
public final class VideoPreviewCloseHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final VideoPreviewActivity activity;

    @Override
    public Unit invoke(View it) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedValue(ViewIds.fourthId, activity.media));
        activity.finish();
        return Unit.INSTANCE;
    }

    public VideoPreviewCloseHandler(VideoPreviewActivity activity) {
        super(1);
        this.activity = activity;
    }
}
