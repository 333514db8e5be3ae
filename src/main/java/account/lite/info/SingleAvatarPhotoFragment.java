/*
 * Lets the user take or choose a new avatar, crops and saves it, then returns to the page picked
 * by fromType. It works through an AvatarPicker and an AvatarSaveTask. Button taps go to the
 * picker, and activity results come back to onActivityResult, which crops the camera file, copies
 * album content to a temp file and crops that, or queues the save. The saved URL arrives through
 * setAvatarUrl, which hands it to handleFrom, and back, close and system back also route through
 * handleFrom. Both fromType and singleAvatarShow are kept across recreation by onSaveInstanceState
 * and onCreate.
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
import app.passport.profile.AvatarPicker;
import app.passport.profile.AvatarSaveTask;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.passport.lite.ui.BaseLoginFragment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SingleAvatarPhotoFragment extends BaseLoginFragment implements ProfileEditView {

    /**
     * Origin code; 102 and 100 route to other pages in handleFrom, and any other value finishes.
     */
    public int fromType;
    /**
     * Flag read from from_single_avatar_show_page and passed unchanged to
     * SingleAvatarFragment.launch when fromType is 102.
     */
    public boolean singleAvatarShow;
    public View rootView;
    public ImageView closeButton, backButton;
    public TextView imagesLeftView, imagesRightView, titleView;
    public AvatarPicker imagePicker;

    @Override
    public View createView(Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.psdk_half_info_pic_select, null);
        // Also receives rootView; its activity, avatarPath and presenter are read in
        // onActivityResult, so createView must run before any result arrives.
        imagePicker = new AvatarPicker(activity, this, this, rootView, savedInstanceState);
        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        backButton = rootView.findViewById(R.id.psdk_half_info_back);
        imagesLeftView = rootView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = rootView.findViewById(R.id.psdk_half_info_images_right);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow passes an empty string as the URL, while close and system back
                // pass null, and the next page receives whichever was passed.
                handleFrom(fromType, "");
                PassportStatistics.sendPassportPingbackNow("psprt_icon_back",
                        "psprt_embed_icon_upload");
            }
        });

        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        String title = StringUtils.getIntentExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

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
                handleFrom(fromType, null);
                PassportStatistics.sendPassportPingbackNow(
                        "psprt_close", "psprt_embed_icon_upload");
            }
        });
        PassportStatistics.sendAltActPingbackNow("psprt_embed_icon_upload");
        return rootView;
    }

    /**
     * Routes by origin code: 102 reopens SingleAvatarFragment with the URL and singleAvatarShow,
     * and 100 reopens NicknameFragment with the URL. Anything else finishes. For example, fromType
     * 102 after a back tap launches SingleAvatarFragment with an empty string and the saved flag.
     */
    public final void handleFrom(int fromType, String imageUrl) {
        switch (fromType) {
            case 102:
                SingleAvatarFragment.launch(activity, imageUrl, singleAvatarShow);
                break;
            case 100:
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
    public void handleBack() {
        // System back routes like close, passing null rather than the empty string the back arrow
        // uses.
        handleFrom(fromType, null);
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
            // own and falls into 1, which queues the save if the URI resolved. Request 5 copies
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
                        // Queued on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a time;
                        // nothing here raises the saving indicator before queueing.
                        AsyncTask.SERIAL_EXECUTOR.execute(new AvatarSaveTask(imagePicker));
                    }
                }
                break;

                case 5: {
                    // A result with no data or no content URI is dropped, with no crop, save or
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
        // Routes with the saved URL and leaves the icon-hidden flag untouched; for example,
        // fromType 100 opens NicknameFragment with the new URL.
        handleFrom(fromType, iconUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over launch arguments, so after recreation both values are the ones
        // onSaveInstanceState wrote.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        if (arguments == null) {
            return;
        }
        fromType = arguments.getInt("LitePhotoSelectUI_FROM");
        // A missing key reads as false, and a missing origin code reads as 0, which finishes on
        // any exit.
        singleAvatarShow = arguments.getBoolean("from_single_avatar_show_page");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("LitePhotoSelectUI_FROM", fromType);
        // Both values are written under the keys onCreate reads, so a recreated page routes the
        // same way.
        outState.putBoolean("from_single_avatar_show_page", singleAvatarShow);
    }
}
