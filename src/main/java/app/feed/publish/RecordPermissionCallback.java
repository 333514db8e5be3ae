package app.feed.publish;

import com.iqiyi.beat.feed.PublishActivity;

import app.player.PopupController;

/**
 * Both choices in the permission popup end up playing audio.
 */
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
        // Requests the microphone permission; playback proceeds whether it is granted or not.
        new com.tbruyelle.rxpermissions3.RxPermissions(this.owner.activity).b("android.permission.RECORD_AUDIO").f(new io.reactivex.rxjava3.functions.Consumer() {
            @Override
            public void a(Object obj) {
                Boolean p = (Boolean) obj;
                PublishActivity.playAudio(RecordPermissionCallback.this.owner.activity);
            }
        });
    }
}
