/*
 * Lets a profile screen get a new avatar: the user picks camera or gallery, the image is cropped
 * square, and an upload result updates the stored user info. requestPermission asks for camera or
 * storage access and, once access is granted, launchPicker starts the capture or picker activity
 * through the fragment. cropImage is then called with the returned image and writes the crop to a
 * fresh temp file. avatarPath is the shared state: launchPicker and cropImage both overwrite it,
 * AvatarUploadTask reads it, and the constructor restores it after recreation. The main-thread
 * handler receives the upload outcome and drives the presenter's loading and avatar views.
 */
package app.passport.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.device.util.DeviceUtils;
import zalvofen.client.ActionHandler;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.profile.edit.PhotoUtils;
import app.profile.edit.ProfileEditView;

import java.io.File;
import java.util.Objects;

public class AvatarEditor {
    public BaseAccountActivity activity;
    public Fragment fragment;
    /**
     * Path of the current temp image file; it is null until launchPicker, cropImage or a saved
     * state sets it.
     */
    public String avatarPath;
    /**
     * Bound to the main looper, so the toasts and presenter calls below run on the UI thread
     * whatever thread posts the message. Message 1 carries the new avatar URL in obj; message 2
     * carries either an error text or something that is not a string.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is gone there is nothing to show, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    presenter.dismissLoading();
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_success);
                    String url = (String) msg.obj;
                    // The URL is written into the login response before saving, so the stored user
                    // info holds the new icon; without a login response the info is saved
                    // unchanged.
                    UserInfo userInfo = PassportHelper.getCurrentUserInfo();
                    if (userInfo.getLoginResponse() != null) {
                        userInfo.getLoginResponse().icon = url;
                    }
                    PassportHelper.saveUserInfo(userInfo);
                    presenter.setAvatarUrl(url);
                    break;
                case 2:
                    presenter.dismissLoading();
                    if (msg.obj instanceof String) {
                        String output_code = (String) msg.obj;
                        // Texts with this prefix go to an alert instead of a toast. The alert gets
                        // the part after the first '#'; with no '#', indexOf returns -1, so
                        // substring(0) passes the whole text.
                        if (output_code.startsWith("P00181")) {
                            int j = output_code.indexOf("#");
                            PassportHelper.showLoginErrorAlert(activity, output_code.substring(j + 1), null);
                        } else {
                            PassportUtils.showToastText(activity, output_code);
                        }

                    } else {
                        // A non-string obj, including null, falls back to the generic
                        // upload-failure text.
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_failure);

                    }
                    break;
            }
        }
    };
    public ProfileEditView presenter;

    public AvatarEditor(BaseAccountActivity activity, Fragment fragment, ProfileEditView presenter, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
        // Reads back a path kept under this key, so a recreated screen still knows which temp file
        // the pending capture or crop writes to.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }
    }

    /**
     * numb 0 starts the camera writing into a new temp file with request code 0, and numb 1 opens
     * a content picker for any image with request code 5. Any other value only resets avatarPath.
     * Results arrive in the fragment's onActivityResult under those codes.
     */
    public static void launchPicker(AvatarEditor owner, int numb) {
        owner.avatarPath = PhotoUtils.obtainImageSavePath(owner.activity, "EditPersonalTemp");
        Uri currentImageUri = PhotoUtils.getFileUri(owner.activity, owner.avatarPath);
        switch (numb) {
            case 0:
                // An existing non-empty file at the temp path is deleted first, so the file holds
                // only what this capture writes.
                if (null != currentImageUri && PhotoUtils.isUriFileNonEmpty(currentImageUri)) {
                    File currentImage = new File(currentImageUri.getPath());
                    currentImage.delete();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
                // The camera app writes into this URI, so it gets write as well as read grants.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (DeviceUtils.canResolveIntent(owner.activity, intent)) {
                    // startActivityForResult on a fragment that is not attached throws, so the
                    // launch is skipped in that case.
                    if (owner.fragment.isAdded()) {
                        owner.fragment.startActivityForResult(intent, 0);
                    }
                }
                // This runs even when no activity was started.
                PhotoUtils.grantUriToActivities(owner.activity, intent, currentImageUri);
                break;
            case 1:
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("image/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                if (DeviceUtils.canResolveIntent(owner.activity, getContentIntent)) {
                    if (owner.fragment.isAdded()) {
                        owner.fragment.startActivityForResult(getContentIntent, 5);
                    }
                }
                break;
        }
    }

    /**
     * Starts a crop activity on data_uri with a fixed 1:1 frame and a 750 by 750 output, scaled up
     * if smaller. The result is saved as JPEG into a new temp file instead of being returned in
     * the result Intent. avatarPath is replaced by that file's path, so the later upload reads the
     * cropped image; the request code is 2.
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
        // Without a file URI for the output there is nowhere to write, so the user gets a storage
        // hint and no crop starts.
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
     * id is the clicked view. The left image view asks for camera permission with request code 1
     * and leads to a capture. The right one asks for storage write permission with request code 3
     * and leads to the gallery. Other ids do nothing.
     */
    public void requestPermission(final int id) {
        switch (id) {
            case R.id.psdk_half_info_images_left://camera
                activity.requestPermission(Manifest.permission.CAMERA, 1, new BaseAccountActivity.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(String permissionName, boolean granted, boolean showTips) {
                        // This throws if the passport config has no permission tips object, even
                        // when access was granted; the denied callback uses the same object.
                        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).permissionTips);
                        if (granted) {
                            launchPicker(AvatarEditor.this, 0);
                        }
                    }

                    // foreverDenied and firstDenied are passed unchanged to the tips object, which
                    // decides how to warn about the camera.
                    @Override
                    public void onPermissionDenied(boolean foreverDenied, boolean firstDenied) {
                        ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips.warnCameraPermission(activity, foreverDenied, firstDenied);
                    }
                });
                break;
            case R.id.psdk_half_info_images_right:
                activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new BaseAccountActivity.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(String permissionName, boolean granted, boolean showTips) {
                        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).permissionTips);
                        if (granted) {
                            launchPicker(AvatarEditor.this, 1);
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
