/*
 * Finishes a server-side icon change after an upload. Failure posts message what 2 carrying the
 * error object, and success posts what 1 carrying the picture URL given at construction, both to
 * the uploader's handler.
 */
package app.profile.edit;

import android.os.Message;

import app.passport.util.ResponseListener;

public class PicUrlCallback implements ResponseListener<Void> {
    public final AvatarUploader uploader;
    public final String picUrl;

    public PicUrlCallback(AvatarUploader avatarUploader, String picUrl) {
        this.uploader = avatarUploader;
        this.picUrl = picUrl;
    }

    @Override // app.passport.util.ResponseListener
    public void onFailed(Object error) {
        // Message.obtain takes a message from the shared pool; obj may be null when the error is
        // null.
        Message obtain = Message.obtain();
        obtain.what = 2;
        obtain.obj = error;
        this.uploader.handler.sendMessage(obtain);
    }

    @Override // app.passport.util.ResponseListener
    public void onSuccess(Void result) {
        this.uploader.handler.obtainMessage(1, this.picUrl).sendToTarget();
    }
}
