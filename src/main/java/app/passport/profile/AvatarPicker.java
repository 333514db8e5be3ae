/*
 * Runs the same avatar flow as AvatarEditor, without an upload handler: a permission request, a
 * camera or gallery launch through the fragment, then a square crop into a temp file. avatarPath
 * is shared state: launchPicker and cropImage overwrite it, the constructor restores it, and
 * AvatarSaveTask reads it to save the result locally. Unlike AvatarEditor, the launches here don't
 * check whether the fragment is attached.
 */
package app.passport.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import app.device.util.DeviceUtils;
import zalvofen.client.ActionHandler;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.profile.edit.PhotoUtils;
import app.profile.edit.ProfileEditView;

import java.io.File;
import java.util.Objects;

public class AvatarPicker {
    public BaseAccountActivity activity;
    public Fragment fragment;
    public ProfileEditView presenter;
    /**
     * Path of the current temp image; each launch or crop replaces it.
     */
    public String avatarPath;

    /**
     * numb 0 starts a camera capture into a new temp file with request code 0, and numb 1 opens an
     * image picker with request code 5. Any other value only resets avatarPath.
     */
    public static void launchPicker(AvatarPicker owner, int numb) {
        owner.avatarPath = PhotoUtils.obtainImageSavePath(owner.activity, "EditPersonalTemp");
        Uri currentImageUri = PhotoUtils.getFileUri(owner.activity, owner.avatarPath);
        switch (numb) {
            case 0:
                // A leftover non-empty file at the temp path is removed, so the file holds only
                // what this capture writes.
                if (null != currentImageUri && PhotoUtils.isUriFileNonEmpty(currentImageUri)) {
                    File currentImage = new File(currentImageUri.getPath());
                    currentImage.delete();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (DeviceUtils.canResolveIntent(owner.activity, intent)) {
                    // The fragment must be attached at this point, since startActivityForResult on
                    // a detached fragment throws.
                    owner.fragment.startActivityForResult(intent, 0);
                }
                // The URI grant runs even when no camera activity could be started.
                PhotoUtils.grantUriToActivities(owner.activity, intent, currentImageUri);
                break;
            case 1:
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("image/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                if (DeviceUtils.canResolveIntent(owner.activity, getContentIntent)) {
                    // The picked image's URI comes back in the result for request code 5.
                    owner.fragment.startActivityForResult(getContentIntent, 5);
                }
                break;
        }
    }

    /**
     * Crops data_uri to a 1:1 frame of 750 by 750 pixels and saves it as JPEG into a new temp file
     * instead of returning the data. That file's path replaces avatarPath, so AvatarSaveTask reads
     * the cropped image; the request code is 2.
     */
    public final void cropImage(Uri data_uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data_uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        avatarPath = PhotoUtils.obtainImageSavePath(activity, "EditPersonalTemp");
        Uri outputUri = PhotoUtils.getFileUri(activity, avatarPath);
        // With no output URI the crop can't be saved, so a storage hint is shown and no crop
        // starts.
        if (null == outputUri) {
            PassportUtils.showToastResId(activity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (DeviceUtils.canResolveIntent(activity, intent)) {
            fragment.startActivityForResult(intent, 2);
        }
        PhotoUtils.grantUriToActivities(activity, intent, outputUri);
    }

    /**
     * A path saved under this key is restored, so results that arrive after recreation still find
     * the temp file.
     */
    public AvatarPicker(BaseAccountActivity activity, Fragment fragment, ProfileEditView presenter, View view, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }
    }

    /**
     * The left image view asks for camera permission with request code 1 and then captures. The
     * right one asks for storage write permission with request code 3 and then opens the gallery.
     * Other ids are ignored.
     */
    public void requestPermission(final int id) {
        switch (id) {
            case R.id.psdk_half_info_images_left://camera
                activity.requestPermission(Manifest.permission.CAMERA, 1, new BaseAccountActivity.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(String permissionName, boolean granted, boolean showTips) {
                        // This throws when no permission tips object is configured, even if access
                        // was granted.
                        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).permissionTips);
                        if (granted) {
                            launchPicker(AvatarPicker.this, 0);
                        }
                    }

                    @Override
                    public void onPermissionDenied(boolean foreverDenied, boolean firstDenied) {
                        ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips.warnCameraPermission(activity, foreverDenied, firstDenied);
                    }
                });
                break;
            case R.id.psdk_half_info_images_right:
                // Denial of storage access is passed to the tips object together with its two
                // flags.
                activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new BaseAccountActivity.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(String permissionName, boolean granted, boolean showTips) {
                        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).permissionTips);
                        if (granted) {
                            launchPicker(AvatarPicker.this, 1);
                        }
                    }

                    @Override
                    public void onPermissionDenied(boolean foreverDenied, boolean firstDenied) {
                        ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips.warnStorageePermission(activity, foreverDenied, firstDenied);
                    }
                });
                break;
            default:
                break;
        }
    }
}
