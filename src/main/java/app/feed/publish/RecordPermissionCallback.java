/*
 * Handles the microphone permission popup's two outcomes, and both end by playing the selected
 * audio. cancel() plays it at once, while dismiss() first requests RECORD_AUDIO through
 * RxPermissions.
 */
package app.feed.publish;

import com.iqiyi.beat.feed.PublishActivity;

import app.player.PopupController;

public final class RecordPermissionCallback implements PopupController {

    public final RecordPermissionLambda owner;

    public RecordPermissionCallback(final RecordPermissionLambda owner) {
        this.owner = owner;
    }

    @Override
    public void cancel() {
        PublishActivity.playAudio(this.owner.activity);
    }

    @Override
    public void dismiss() {
        new com.tbruyelle.rxpermissions3.RxPermissions(this.owner.activity).request("android.permission.RECORD_AUDIO").subscribe(new io.reactivex.rxjava3.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean p) {
                // Playback follows whatever the user answers, since the granted flag is not
                // checked.
                PublishActivity.playAudio(RecordPermissionCallback.this.owner.activity);
            }
        });
    }
}
