/*
 * Re-encodes the image at the picker's avatarPath and then shows that local path as the avatar;
 * unlike AvatarUploadTask, it uploads nothing.
 */
package app.passport.profile;

import android.graphics.Bitmap;

import app.profile.edit.PhotoUtils;

public class AvatarSaveTask implements Runnable {
    public final AvatarPicker owner;

    public AvatarSaveTask(AvatarPicker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity == null) {
            return;
        }
        Bitmap output = PhotoUtils.decodeSampledBitmap(owner.avatarPath);
        if (null != output) {
            Bitmap tmp = PhotoUtils.compressBitmap(output);
            PhotoUtils.saveBitmapToFile(owner.avatarPath, tmp);
            tmp.recycle();
        }
        // The presenter gets the path even when decoding returned null and the file was left
        // unchanged.
        owner.presenter.setAvatarUrl(owner.avatarPath);
    }
}
