/*
 * Shrinks the image at the editor's avatarPath in place and uploads it with the current cookie.
 * The uploader is given the editor's handler, the one that reacts to messages 1 and 2.
 */
package app.passport.profile;

import android.graphics.Bitmap;

import app.profile.edit.AvatarUploadCallback;
import app.profile.edit.AvatarUploader;
import app.profile.edit.PhotoUtils;
import passport.PassportAccountUtils;
import app.util5.StringUtils;

public class AvatarUploadTask implements Runnable {
    public final AvatarEditor owner;

    public AvatarUploadTask(AvatarEditor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity == null) {
            return;
        }
        // When decoding returns null, the file is left unchanged and is still uploaded as long as
        // the path is non-empty.
        Bitmap output = PhotoUtils.decodeSampledBitmap(owner.avatarPath);
        if (null != output) {
            Bitmap tmp = PhotoUtils.compressBitmap(output);
            PhotoUtils.saveBitmapToFile(owner.avatarPath, tmp);
            tmp.recycle();
        }
        if (owner.avatarPath != null && !StringUtils.isEmpty(owner.avatarPath)) {
            AvatarUploader uploader = new AvatarUploader();
            // This is the same object as AvatarEditor.handler, so messages sent through it run on
            // the main thread.
            uploader.handler = owner.handler;
            if (!StringUtils.isEmpty(owner.avatarPath)) {
                AvatarUploader.uploadAvatar(owner.avatarPath, PassportAccountUtils.getCookieQencry(),
                        new AvatarUploadCallback(uploader, true));
            }
        }
    }
}
