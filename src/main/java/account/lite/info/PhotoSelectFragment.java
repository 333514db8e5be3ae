/*
 * Lets the user take or choose a new avatar, crops and uploads it, then moves to the page picked
 * by fromType. The two picture buttons pass the tap to an AvatarEditor, whose activity results
 * come back to onActivityResult. That method crops the camera file, copies album content to a temp
 * file and crops it, or queues an AvatarUploadTask. When the upload reports a URL through
 * setAvatarUrl, or when the user goes back or closes, handleFrom picks the next page. fromType is
 * kept across recreation by onSaveInstanceState and onCreate.
 */
package account.lite.info;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.profile.edit.PhotoUtils;
import app.profile.edit.ProfileEditView;
import app.passport.profile.AvatarEditor;
import app.passport.profile.AvatarUploadTask;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.passport.lite.ui.BaseLoginFragment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PhotoSelectFragment extends BaseLoginFragment implements ProfileEditView {
    public static final int DEFAULT_FROM = 0;

    /**
     * Origin code read in onCreate; it alone decides where handleFrom goes next.
     */
    public int fromType;
    public View rootView;
    public ImageView closeButton, backButton;
    public TextView imagesLeftView, imagesRightView, titleView;

    /**
     * Holds the activity, avatarPath and presenter that onActivityResult reads on every result.
     */
    public AvatarEditor imagePicker;

    @Override
    public void handleBack() {
        // The next page gets the stored icon, or null when the icon is marked hidden.
        String imageUrl = PassportHelper.isIconHidden() ? null : PassportUtils.getIcon();
        handleFrom(fromType, imageUrl);
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.psdk_half_info_pic_select, null);
        // Given this fragment twice plus the saved state; it is created with the view, so
        // onActivityResult relies on createView having run.
        imagePicker = new AvatarEditor(activity, this, this, savedInstanceState);
        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        backButton = rootView.findViewById(R.id.psdk_half_info_back);
        backButton.setVisibility(View.VISIBLE);
        imagesLeftView = rootView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = rootView.findViewById(R.id.psdk_half_info_images_right);
        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        String title = StringUtils.getIntentExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = PassportHelper.isIconHidden() ? null : PassportUtils.getIcon();
                handleFrom(fromType, imageUrl);
                PassportStatistics.sendPassportPingbackNow("psprt_icon_back",
                        "psprt_embed_icon_upload");
            }
        });
        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picture buttons call the same method with their own view id, which is how
                // the picker tells the two sources apart; only the pingback names differ.
                imagePicker.requestPermission(v.getId());
                PassportStatistics.sendPassportPingbackNow("psprt_photo",
                        "psprt_embed_icon_upload");
            }
        });
        imagesRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.requestPermission(v.getId());
                PassportStatistics.sendPassportPingbackNow("psprt_album",
                        "psprt_embed_icon_upload");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close routes exactly like back, with the same icon-or-null URL rule.
                String imageUrl = PassportHelper.isIconHidden() ? null : PassportUtils.getIcon();
                handleFrom(fromType, imageUrl);
                PassportStatistics.sendPassportPingbackNow(
                        "psprt_close", "psprt_embed_icon_upload");
            }
        });
        PassportStatistics.sendAltActPingbackNow("psprt_embed_icon_upload");
        return rootView;
    }

    /**
     * Routes by origin code: 1002 reopens SingleAvatarFragment with the URL and false, and 1000
     * reopens NicknameFragment with the URL. Anything else finishes, including 0 when no origin
     * was stored. For example, fromType 1000 with the icon hidden launches NicknameFragment with
     * null.
     */
    public final void handleFrom(int fromType, String imageUrl) {
        switch (fromType) {
            case 1002:
                SingleAvatarFragment.launch(activity, imageUrl, false);
                break;
            case 1000:
                NicknameFragment.launch(activity, imageUrl);
                break;
            default:
                resetAndFinish();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {
        // Puts up the saving indicator on the host activity; showEmpty takes it down again.
        activity.showLoading(getString(R.string.psdk_tips_saving), true);
    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showEmpty() {
        activity.dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera output path is turned into a URI on every result, whatever the request code,
        // so it may name a file that was never written.
        Uri uri = PhotoUtils.getFileUri(imagePicker.activity, imagePicker.avatarPath);
        // request code 0 with a non-empty file is cropped whatever the result code is
        if (requestCode == 0 && PhotoUtils.isUriFileNonEmpty(uri)) {
            // Orientation is fixed on the saved file first, then the same URI is cropped.
            PhotoUtils.fixExifOrientation(imagePicker.avatarPath);
            imagePicker.cropImage(uri);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request 0 crops the camera file even when it is empty. Request 2 does no work of its
            // own and falls into 1, which queues the upload if the URI resolved. Request 5 copies
            // album content and crops the copy.
            switch (requestCode) {
                case 0: {
                    PhotoUtils.fixExifOrientation(imagePicker.avatarPath);
                    imagePicker.cropImage(uri);
                }
                break;
                case 2: {

                }
                case 1: {
                    if (uri != null) {
                        // The saving indicator is raised through the presenter before the task is
                        // queued, so it shows while the upload runs.
                        imagePicker.presenter.showContent();
                        // AsyncTask.SERIAL_EXECUTOR runs queued tasks one at a time, so repeated
                        // uploads run in order, not in parallel.
                        AsyncTask.SERIAL_EXECUTOR.execute(new AvatarUploadTask(imagePicker));
                    }
                }
                break;

                case 5: {
                    // A result with no data or no content URI is dropped, with no crop, upload or
                    // loading change.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    ContentResolver contentResolver = imagePicker.activity.getContentResolver();
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    FileInputStream inputStream = null;
                    try {
                        // The album URI is opened read-only and its bytes are copied to the
                        // EditPersonalTemp path; the cropper then gets a local file URI instead of
                        // the content URI.
                        parcelFileDescriptor = contentResolver.openFileDescriptor(data.getData(), "r");
                        // On a null descriptor the method returns early; the finally block still
                        // runs but finds nothing to close.
                        if (parcelFileDescriptor == null) return;
                        inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                        String savePath = PhotoUtils.obtainImageSavePath(imagePicker.activity, "EditPersonalTemp");
                        PhotoUtils.writeFile(savePath, inputStream);
                        Uri uri1 = PhotoUtils.getFileUri(imagePicker.activity, savePath);
                        imagePicker.cropImage(uri1);
                    } catch (FileNotFoundException e) {
                        ExceptionUtils.reportException(e);
                    } catch (SecurityException e) {
                        ExceptionUtils.reportException(e);
                    } catch (IllegalStateException e) {
                        ExceptionUtils.reportException(e);
                    } finally {
                        // Each close has its own try, so a failed close of one still lets the
                        // other run.
                        if (parcelFileDescriptor != null) {
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                ExceptionUtils.reportException(e);
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                ExceptionUtils.reportException(e);
                            }
                        }
                    }
                }
                break;
            }
        } else {
            // Any non-OK result not already handled by the early camera crop goes to the
            // presenter's showLoading.
            imagePicker.presenter.showLoading();
        }
    }

    @Override
    public void setAvatarUrl(String iconUrl) {
        //set avatar hidden to false when upload suc;
        PassportHelper.setIconHidden(false);
        // Routes with the new URL; for example, fromType 1002 opens SingleAvatarFragment with the
        // uploaded URL and false.
        handleFrom(fromType, iconUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over launch arguments, so after recreation the origin code is the one
        // onSaveInstanceState wrote.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        if (arguments == null) {
            // With neither bundle, fromType stays 0, so every exit path just finishes.
            return;
        }
        fromType = arguments.getInt("LitePhotoSelectUI_FROM");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads from either bundle.
        outState.putInt("LitePhotoSelectUI_FROM", fromType);
    }
}
