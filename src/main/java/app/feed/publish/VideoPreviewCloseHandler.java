package app.feed.publish;

import android.view.View;

import com.iqiyi.beat.feed.VideoPreviewActivity;

import app.util.event.EventBusData;
import app.util.event.EventType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The preview's delete button: posts DELETE_VIDEO (the publish screen drops its video) and closes
 * the preview.
 */
public final class VideoPreviewCloseHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final VideoPreviewActivity activity;

    @Override
    public Unit invoke(View it) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusData(EventType.DELETE_VIDEO));
        activity.finish();
        return Unit.INSTANCE;
    }

    public VideoPreviewCloseHandler(VideoPreviewActivity activity) {
        super(1);
        this.activity = activity;
    }
}
