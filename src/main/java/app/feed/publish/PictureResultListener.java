/*
 * Receives the audio gallery pick: the first item becomes the activity's audioMedia, and the audio
 * is shown through showAudio.
 */
package app.feed.publish;

import app.util.AppUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PictureResultListener implements OnResultCallbackListener<LocalMedia> {

    public final PickAudioLambda owner;

    public PictureResultListener(final PickAudioLambda owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // An empty result leaves any earlier audio in place, and cancelling does nothing.
        if (!AppUtils.isEmptyValue(result)) {
            owner.activity.audioMedia = result.get(0);
            owner.activity.showAudio();
        }
    }

    @Override
    public void onCancel() {
    }
}
