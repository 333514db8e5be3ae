/*
 * Handles the reply to an avatar upload and turns it into a message on the uploader's handler.
 * Failure, a null body or a reply with no picture URL posts what 2; otherwise what 1 is posted
 * carrying the URL. With syncToServer set, the URL is first passed to PassportUtils.modifyIcon,
 * and PicUrlCallback posts the message once that call replies.
 */
package app.profile.edit;

import org.json.JSONObject;

import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.util5.StringUtils;

public class AvatarUploadCallback implements ResponseListener<JSONObject> {
    public final AvatarUploader uploader;
    public final boolean syncToServer;

    public AvatarUploadCallback(AvatarUploader avatarUploader, boolean syncToServer) {
        this.uploader = avatarUploader;
        this.syncToServer = syncToServer;
    }

    @Override // app.passport.util.ResponseListener
    public void onFailed(Object error) {
        if (this.uploader.handler != null) {
            this.uploader.handler.sendEmptyMessage(2);
        }
    }

    @Override // app.passport.util.ResponseListener
    public void onSuccess(JSONObject response) {
        // A null body is treated as a failure, so a handler still receives a what 2 message
        // instead of nothing.
        if (response == null) {
            onFailed(null);
            return;
        }
        String picUrl = AvatarUploader.parsePicUrl(response.toString());
        // With no handler attached, a successful reply ends here and nobody is notified.
        if (this.uploader.handler != null) {
            if (StringUtils.isEmpty(picUrl)) {
                this.uploader.handler.sendEmptyMessage(2);
            } else if (this.syncToServer) {
                PassportUtils.modifyIcon(picUrl, new PicUrlCallback(this.uploader, picUrl));
            } else {
                this.uploader.handler.obtainMessage(1, picUrl).sendToTarget();
            }
        }
    }
}
