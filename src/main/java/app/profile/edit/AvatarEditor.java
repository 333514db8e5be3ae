/*
 * Drives avatar and nickname editing on a profile screen. A popup menu offers camera, album and
 * third-party icon sources, and each click leads to a permission request, a picture intent or a
 * module call. Camera and album results come back through onActivityResult, which prepares a temp
 * image and hands it to a 1:1 crop activity, while third-party flows fetch an icon URL and pass it
 * to uploadIcon. avatarPath is shared state: launchImageSource and cropImage overwrite it before
 * each intent, so the next result reads the file that intent was told to write. The main-thread
 * handler receives upload outcomes (what 1 for success, 2 for failure) and updates the presenter,
 * the toasts and the cached login icon, while the static sessionActive and uploadDone flags let
 * onBackPressed finish the activity after a successful upload.
 */
package app.profile.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;
import org.velreren.video.module.icommunication.ModuleManager;
import com.iqiyi.passportsdk.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PDV;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.lite.ui.base.BaseAccountActivity;
import app.passport.lite.utils.PsdkCommonUtils;
import app.authcheck.PsdkUtils;
import zalvofen.client.UserSession;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.device.util.DeviceUtils;
import zalvofen.client.ActionHandler;
import agent.response.LoginState;

/**
 * Implements OnClickListener so that the same instance handles every click target wired up in the
 * popup menu.
 */
public class AvatarEditor implements View.OnClickListener
{
    /**
     * Created lazily in showPopupMenu. It is set back to null after a source is picked, so the
     * next showing inflates a fresh layout, while backdrop and cancel clicks only dismiss it and
     * keep it for reuse.
     */
    public PopupWindow popupMenu;
    public ProfileEditView presenter;

    /**
     * Path of the temp image that the current camera or crop intent writes to. It is restored from
     * the "mAvatarPath" key of the saved state, so a result that arrives after the activity is
     * recreated can still find the file.
     */
    public String avatarPath;

    public View rootView;
    public EditText nicknameEdit;
    /**
     * While true, clearTempFile wipes the "EditPersonalTemp" picture dir; the constructor sets it
     * to true again.
     */
    public boolean clearTempOnDestroy = true;
    public PDV avatarView;

    public Fragment fragment;
    public BaseAccountActivity activity;
    public WechatCodeReceiver wechatReceiver;
    /**
     * The constructor sets this to 1 when the host fragment is an EditPersonalInfoFragment;
     * otherwise it stays 0.
     */
    public int fragmentType = 0;
    /**
     * Static, so its value is shared across instances; onBackPressed finishes the activity only
     * when both this flag and uploadDone are true.
     */
    public static boolean sessionActive;
    /**
     * Picks the youth-mode toast strings in the handler. When true, saveLocalIcon is skipped and
     * AvatarUploadCallback receives false.
     */
    public boolean youthMode;
    /**
     * Static; the handler sets it to true on a successful upload (what 1), and nothing here resets
     * it.
     */
    public static boolean uploadDone;

    /**
     * Outside youth mode, the avatar view is reset to the default edit-head drawable. Each call
     * attaches a NicknameWatcher to the nickname field, switches it to plain text input and moves
     * the cursor after the current text.
     */
    public void setYouthMode(boolean youthMode) {
        this.youthMode = youthMode;
        if(avatarView != null && !youthMode) {
            avatarView.setImageResource(R.drawable.psdk_edit_head_icon);
        }
        if(nicknameEdit != null) {
            nicknameEdit.addTextChangedListener(new NicknameWatcher());
            nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            nicknameEdit.setSelection(nicknameEdit.getText().length());
        }
    }

    /**
     * Does nothing once the activity is finishing, because a window cannot be shown over a dying
     * activity. The full-screen popup is inflated only on first use, and its root layout is also a
     * click target, so a tap outside the choices dismisses it. The popup is centred over rootView,
     * which must already be attached to a window.
     */
    public void showPopupMenu()
    {
        if (activity.isFinishing())
            return;
        if (popupMenu == null) {
            View view;
            view = LayoutInflater.from(activity).inflate(R.layout.psdk_avatar_modify_popup_menu_layout, null);

            popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View clickLayer = view.findViewById(R.id.avatar_popup_menu_choice_one);
            clickLayer.setOnClickListener(this);
            clickLayer = view.findViewById(R.id.avatar_popup_menu_choice_two);
            clickLayer.setOnClickListener(this);
            clickLayer = view.findViewById(R.id.avatar_root_layout);
            clickLayer.setOnClickListener(this);
            clickLayer = view.findViewById(R.id.avatar_popup_cancel);
            clickLayer.setOnClickListener(this);
        }
        popupMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        // A tap on the backdrop or on cancel only dismisses the popup, keeping the instance for
        // the next showing.
        if (id == R.id.avatar_root_layout || id == R.id.avatar_popup_cancel) {
            if (popupMenu != null) {
                popupMenu.dismiss();
            } else {
                return;
            }
            return;
        }if (id == R.id.avatar_popup_menu_choice_one) {
            if ((popupMenu != null) && (popupMenu.isShowing())) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            requestCameraPermission();
        }
        else if (id == R.id.avatar_popup_menu_choice_two) {
            if ((popupMenu != null) && (popupMenu.isShowing())) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            requestAlbumPermission();
        }
        else if( id == R.id.avatar_popup_menu_choice_wechat){
            if ((popupMenu != null) && (popupMenu.isShowing())) {
            popupMenu.dismiss();
            popupMenu = null;
            }
            uploadWechatIcon();
        }
        else if( id ==R.id.avatar_popup_menu_choice_qq){
            if ((popupMenu != null) && (popupMenu.isShowing())) {
            popupMenu.dismiss();
            popupMenu = null;
            }
          uploadQqIcon();
        }
    }

    /**
     * Shows a loading dialog, then asks the "passport_extra" module to run action 424, with
     * IconUrlCallback receiving the reply. The pingback's last field is "0" when the icon is
     * hidden and "1" otherwise.
     */
    public final void uploadQqIcon() {
        activity.showLoading("", true);
        IconUrlCallback callback = new IconUrlCallback(activity, presenter, avatarView);
        ModuleManager.getInstance().getModule("passport_extra", false).sendDataToModule(PassportExBean.obtainWithAction(424), callback);
        PassportStatistics.sendAltPingback(" ins_icon_from_qq", "Passport", "profile_edit", PsdkCommonUtils.isIconHidden() ? "0" : "1");
    }

    /**
     * Same flow as uploadQqIcon, but with module action 425 and its own pingback name.
     */
    public final void uploadWechatIcon() {
        activity.showLoading("", true);
        IconUrlCallback callback = new IconUrlCallback(activity, presenter, avatarView);
        ModuleManager.getInstance().getModule("passport_extra", false).sendDataToModule(PassportExBean.obtainWithAction(425), callback);
        PassportStatistics.sendAltPingback(" ins_icon_from_wechat", "Passport", "profile_edit", PsdkCommonUtils.isIconHidden() ? "0" : "1");
    }

    /**
     * Holds the activity, presenter and avatar view through soft references, so a late module
     * reply does not keep them alive. Each handler checks the activity for null before it touches
     * any UI.
     */
    public static class IconUrlCallback extends Callback
    {
        public SoftReference<BaseAccountActivity> activityRef;
        public SoftReference<ProfileEditView> presenterRef;
        public SoftReference<ImageView> avatarRef;

        public IconUrlCallback(BaseAccountActivity activity, ProfileEditView presenter, ImageView avator) {
            this.activityRef = new SoftReference<>(activity);
            this.presenterRef = new SoftReference<>(presenter);
            this.avatarRef = new SoftReference<>(avator);
        }

        /**
         * A String failure is shown as it is; any other value gets the generic upload-failure
         * toast. If the activity has already been cleared, nothing is shown.
         */
        @Override
        public void onFail(Object object) {
            BaseAccountActivity activity = this.activityRef.get();
            if (((object instanceof String)) && (activity != null)) {
                activity.dismissLoading();
                PassportUtils.showToastText(activity, (String)object);
            } else {
                if(activity != null) {
                    activity.dismissLoading();
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_failure);
                }
            }
        }

        /**
         * The reply is parsed as a JSON string and its "icon" field is read. A non-empty URL goes
         * to uploadIcon with no nickname field, while an empty URL or malformed JSON dismisses
         * loading and shows the upload-failure toast.
         */
        @Override
        public void onSuccess(Object object) {
            String result = (String)object;
            try {
                JSONObject obj = new JSONObject(result);
                String avatarUrl = PsdkCommonUtils.optJsonString(obj, "icon");
                if (StringUtils.isEmpty(avatarUrl)) {
                    PassportHelper.logPassport("EditNameIconViewHolder", "get icon url is null");
                    BaseAccountActivity activity = this.activityRef.get();
                    if (activity != null) {
                        activity.dismissLoading();
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_failure);
                    }
                } else {
                    AvatarEditor.uploadIcon(this.activityRef, this.presenterRef, this.avatarRef, avatarUrl, null, "");
                }
            } catch (JSONException e) {
                PassportUtils.reportThrowable(e);
                BaseAccountActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.dismissLoading();
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_upload_avator_failure);
                }
            }
        }
    }

    /**
     * Returns true when it has consumed the press. It first closes an open popup; otherwise it
     * finishes the activity once a session is active and an upload has succeeded. In every other
     * case it returns false so the host handles the press.
     */
    public boolean onBackPressed() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return true;
        }
        if (sessionActive && uploadDone) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * savedInstanceState is null on a first launch; avatarPath is restored only when a saved state
     * is present.
     */
    public AvatarEditor(BaseAccountActivity activity, Fragment fragment, ProfileEditView presenter, View rootView, Bundle savedInstanceState) {
        if (fragment instanceof EditPersonalInfoFragment) {
            this.fragmentType = 1;
        }
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
        this.rootView = rootView;
        if (savedInstanceState != null) {
            this.avatarPath = savedInstanceState.getString("mAvatarPath");
        }
        this.clearTempOnDestroy = true;
    }

    /**
     * Removes the camera and crop temp files under "EditPersonalTemp" unless clearTempOnDestroy
     * has been turned off.
     */
    public void clearTempFile() {
        if (this.clearTempOnDestroy) {
            PhotoUtils.clearPictureDir(this.activity, "EditPersonalTemp");
        }
    }

    /**
     * Starts the third-party profile import. The module is asked to run action 441, and
     * WechatTokenCallback turns the returned uid and access token into an updateProfile call of
     * type 4.
     */
    public void saveProfile()
    {
        this.activity.showLoading(this.activity.getString(R.string.psdk_loading_wait), true);
        ModuleManager.getInstance().getModule("passport_extra", false).sendDataToModule(PassportExBean.obtainWithAction(441), new WechatTokenCallback(activity, nicknameEdit, avatarView, presenter));
    }

    /**
     * Serves both the token path (type 4 with openId and token) and the code path (type 29 with a
     * code). It shows loading, then fetches the third-party info. A non-empty "icon" sends both
     * the icon and the nickname to uploadIcon; with no icon, it dismisses loading, shows a failure
     * toast and still fills in the nickname.
     */
    public static void updateProfile(SoftReference<BaseAccountActivity> activityRef, int type,
                                      String openId, String token, String code,
                                      SoftReference<ImageView> avatarRef, SoftReference<EditText> editTextRef, SoftReference<ProfileEditView> presenterRef) {
        BaseAccountActivity loadingActivity = activityRef.get();
        if(loadingActivity != null) {
            loadingActivity.showLoading(loadingActivity.getString(R.string.psdk_loading_wait),true);
        }
        PassportUtils.fetchThirdExtInfo(type, openId, token, code, new ResponseListener<JSONObject>(){
            @Override
            public void onSuccess(JSONObject obj) {
                if(obj == null) {
                    // A null body is handled as a failure, so the loading dialog is still
                    // dismissed.
                    onFailed(null);
                } else {
                    String avatarUrl = obj.optString("icon");
                    String nickName = obj.optString("nickname");
                    if (!StringUtils.isEmpty(avatarUrl)) {
                        AvatarEditor.uploadIcon(activityRef, presenterRef, avatarRef, avatarUrl, editTextRef, nickName);
                    } else {
                        BaseAccountActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_tips_upload_avator_failure);
                        // If the field has been collected, get() returns null and setTextAndCursor
                        // does nothing.
                        setTextAndCursor(editTextRef.get(), nickName);
                    }
                }
            }
            @Override
            public void onFailed(Object obj) {
                // Unlike the no-icon path, this path shows no toast once the activity is gone,
                // because the toast needs the activity as its context.
                BaseAccountActivity activity = activityRef.get();
                if (activity == null) return;
                activity.dismissLoading();
                if (obj instanceof String) {
                    PassportUtils.showToastText(activity, (String) obj);
                } else {
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }
    /**
     * Does nothing for a null field or empty text, so an empty nickname from the server never
     * clears what the user typed. Otherwise it puts the cursor after the new text.
     */
    public static void setTextAndCursor(EditText editText, String text) {
        if (!StringUtils.isEmpty(text) && editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }
    /**
     * Sends the icon URL to modifyIcon. AvatarUploadCallback2 carries the refs and the nickname,
     * so the result can update the avatar, the presenter and the nickname field. When called from
     * IconUrlCallback, nickEditRef is null and nickName is empty.
     */
    public static void uploadIcon(SoftReference<BaseAccountActivity> activityRef, SoftReference<ProfileEditView> presenterRef,
                                   SoftReference<ImageView> imageViewRef, String icon, SoftReference<EditText> nickEditRef, String nickName
    ) {
        PassportUtils.modifyIcon(icon, new AvatarUploadCallback2(activityRef, icon, imageViewRef, presenterRef, nickEditRef, nickName));
    }

    /**
     * An empty URL is ignored. The cached user info is copied and refreshed only when a login
     * response exists and its icon differs, so an unchanged URL causes no refresh. The avatar
     * view, if present, is then pointed at the URL.
     */
    public void saveLocalIcon(String avatarUrl) {
        if (StringUtils.isEmpty(avatarUrl)) {
            return;
        }

        UserInfo userinfo = PassportHelper.copyUserInfo();

        if (userinfo.getLoginResponse() != null && !avatarUrl.equals(userinfo.getLoginResponse().icon)) {
            userinfo.getLoginResponse().icon = avatarUrl;
            PassportHelper.refreshUserInfo(userinfo);
        }

        if (this.avatarView != null)
            this.avatarView.setImageURI(Uri.parse(avatarUrl));
    }

    /**
     * 微信登录
     */
    public void requestWechatAuth() {
        // With no network available, the flow stops with a toast before any receiver is registered
        // or loading is shown.
        if (DeviceUtils.getAvailableNetWorkInfo(this.activity) == null) {
            PassportUtils.showToastResId(this.activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        // The receiver is created once and reused across attempts; it unregisters itself when its
        // first broadcast arrives.
        if (this.wechatReceiver == null) {
            this.wechatReceiver = new WechatCodeReceiver(activity, nicknameEdit, avatarView, presenter);
        }
        LocalBroadcastManager.getInstance(PassportHelper.getAppContext())
                .registerReceiver(this.wechatReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        this.activity.showLoading(this.activity.getString(R.string.psdk_loading_wait), true);
        // If the launch fails no reply will arrive, so the receiver is unregistered at once.
        if (!PassportUtils.loginWithWeChat()) {
            LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).unregisterReceiver(this.wechatReceiver);
        }
    }

    /**
     * Checks the nickname on every change, using the count returned by PsdkUtils.getGbkByteLength.
     * A count of 30 passes to presenter.showError, while 31 shows the limit toast and skips the
     * presenter.
     */
    public class NicknameWatcher implements TextWatcher {
        public NicknameWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Guards against a cleared field. The check reads the field's current text rather than
            // the CharSequence passed in.
            if (nicknameEdit == null) {
                return;
            }
            String nick = nicknameEdit.getText().toString();
            int byteCount = PsdkUtils.getGbkByteLength(nick);
            if (byteCount > 30) {
                PassportUtils.showToastResId(activity, R.string.psdk_half_info_nickname_within_number);
                return;
            }
            presenter.showError(nick);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Logs a pingback only when the login state is available, then requests storage write
     * permission with request code 3. If granted, launchImageSource opens the picker (button 1); a
     * denial is passed to the action handler's storage permission tips.
     */
    public final void requestAlbumPermission() {
        if(LoginState.instance.available) {
            PassportStatistics.sendAltPingback("psprt_album", "", "profile_edit", PsdkCommonUtils.isIconHidden() ? "0" : "1");
        }
        this.activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3, new BaseAccountActivity.PermissionResultListener() {
            @Override
            public void onPermissionResult(String permission, boolean successful, boolean alwaysDenied) {
                if (successful) {
                    AvatarEditor.launchImageSource(AvatarEditor.this, 1);
                }
            }

            @Override
            public void onPermissionDenied(boolean accessFailure, boolean alwaysDenied) {
                ((ActionHandler) PassportHelper.getActionHandler()).permissionTips.warnStorageePermission(AvatarEditor.this.activity, accessFailure, alwaysDenied);
            }
        });
    }

    /**
     * Same pattern as the album path: camera permission with request code 3 replaced by 1. If
     * granted, launchImageSource opens the camera (button 0); a denial goes to the camera
     * permission tips.
     */
    public final void requestCameraPermission() {
        if(LoginState.instance.available) {
            PassportStatistics.sendAltPingback("psprt_photo", "", "profile_edit", PsdkCommonUtils.isIconHidden() ? "0" : "1");
        }
        this.activity.requestPermission("android.permission.CAMERA", 1, new BaseAccountActivity.PermissionResultListener() {
            @Override
            public void onPermissionResult(String permission, boolean successful, boolean alwaysDenied) {
                if (successful) {
                    AvatarEditor.launchImageSource(AvatarEditor.this, 0);
                }
            }

            @Override
            public void onPermissionDenied(boolean forceStop, boolean alwaysDenied) {
                ((ActionHandler) PassportHelper.getActionHandler()).permissionTips.warnCameraPermission(AvatarEditor.this.activity, forceStop, alwaysDenied);
            }
        });
    }

    /**
     * Reserves a fresh temp path in avatarPath before either intent, so onActivityResult can find
     * the camera output. whichButton 0 opens the camera with an output URI and read/write grants
     * under request code 0, and 1 opens a content picker for any image type under request code 5.
     * Any other value only reserves the path.
     */
    public static void launchImageSource(AvatarEditor avatar, int whichButton) {
        avatar.avatarPath = PhotoUtils.obtainImageSavePath(avatar.activity, "EditPersonalTemp");
        Uri uriForFile = PhotoUtils.getFileUri(avatar.activity, avatar.avatarPath);
        if (whichButton == 0) {
            // A leftover non-empty file at that URI is deleted, so a cancelled capture is not
            // mistaken for a new photo when onActivityResult checks for a filled file.
            if (uriForFile != null && PhotoUtils.isUriFileNonEmpty(uriForFile)) {
                new File(uriForFile.getPath()).delete();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", uriForFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The intent is started only if some activity can resolve it; otherwise nothing opens
            // and no result ever arrives.
            if (DeviceUtils.canResolveIntent(avatar.activity, intent)) {
                avatar.fragment.startActivityForResult(intent, 0);
            }
            // Grants the URI explicitly to the activities that resolve the intent, in addition to
            // the flags set above.
            PhotoUtils.grantUriToActivities(avatar.activity, intent, uriForFile);
        } else if (whichButton == 1) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.addCategory("android.intent.category.OPENABLE");
            if (DeviceUtils.canResolveIntent(avatar.activity, intent)) {
                avatar.fragment.startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Routes by request code: 0 is the camera, 5 the picker, and 2 (the code cropImage uses) and 1
     * share one branch. A camera result is accepted whenever the temp file is non-empty, even
     * without RESULT_OK; it is then corrected for EXIF orientation and cropped. A crop result with
     * a URI is saved by BitmapSaveTask on the serial AsyncTask executor, so saves run one at a
     * time off the main thread. Any other non-OK result calls presenter.showLoading.
     */
    public void onActivityResult(final  int reqCode, int resCode, Intent intent) {
        // At this point avatarPath names the file that the most recently launched intent was told
        // to write.
        Uri uri = PhotoUtils.getFileUri(this.activity, this.avatarPath);
        if (reqCode == 0 && PhotoUtils.isUriFileNonEmpty(uri)) {
            PhotoUtils.fixExifOrientation(avatarPath);
            cropImage(uri);
        } else if (resCode == Activity.RESULT_OK) {
            if (reqCode == 0) {
                PhotoUtils.fixExifOrientation(avatarPath);
                cropImage(uri);
            } else if (reqCode == 1 || reqCode == 2) {
                if (uri != null) {
                    AsyncTask.SERIAL_EXECUTOR.execute(new BitmapSaveTask(AvatarEditor.this));
                }
            } else if (reqCode == 5 && intent != null && intent.getData() != null) {
                ContentResolver cr = activity.getContentResolver();
                ParcelFileDescriptor pfd = null;
                FileInputStream fis = null;
                try {
                    pfd = cr.openFileDescriptor(intent.getData(), "r");
                    if (pfd != null) {
                        fis = new FileInputStream(pfd.getFileDescriptor());
                        String path = PhotoUtils.obtainImageSavePath(activity, "EditPersonalTemp");
                        PhotoUtils.writeFile(path, fis);
                        cropImage(PhotoUtils.getFileUri(activity, path));
                    }
                } catch (FileNotFoundException e) {
                    PassportUtils.reportThrowable(e);
                } catch (SecurityException se) {
                    PassportUtils.reportThrowable(se);
                } catch (IllegalStateException ise) {
                    PassportUtils.reportThrowable(ise);
                } finally {
                    if (pfd != null) {
                        try {
                            pfd.close();
                        } catch (IOException e) {
                            PassportUtils.reportThrowable(e);
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            PassportUtils.reportThrowable(e);
                        }
                    }
                }
            }
        } else {
            presenter.showLoading();
        }
    }

    /**
     * Builds a crop intent for a 1:1 JPEG written to a new temp file, with return-data false so
     * the image comes back through the file rather than through the result intent. avatarPath is
     * replaced by the output path, which onActivityResult reads for request code 2.
     */
    public final void cropImage(final Uri inputUri) {
        Intent intent;
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 750);//裁剪时候左右比例大小为1:1，且保存时候像素为750*750
        intent.putExtra("outputY", 750);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        this.avatarPath = PhotoUtils.obtainImageSavePath(this.activity, "EditPersonalTemp");

        final Uri outputUri = PhotoUtils.getFileUri(this.activity, this.avatarPath);
        // A null output URI means there is no usable save location: the user gets a toast and no
        // crop starts, though avatarPath already holds the new path.
        if (outputUri == null) {
            PassportUtils.showToastText(this.activity, "请插入内存卡后重试");
            return;
        }
        intent.putExtra("output", outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (DeviceUtils.canResolveIntent(this.activity, intent)) {
            this.fragment.startActivityForResult(intent, 2);
        }
        // The explicit grant is made even when no activity resolves the intent.
        PhotoUtils.grantUriToActivities(this.activity, intent, outputUri);
    }

    /**
     * Receives the module's token reply for saveProfile. A non-empty JSON string dismisses
     * loading, reads "uid" and "access_token", and continues in updateProfile with type 4 and an
     * empty code. An empty reply or bad JSON falls through to onFail.
     */
    public static class WechatTokenCallback extends Callback
    {
        public SoftReference<BaseAccountActivity> activityRef;
        public SoftReference<EditText> editTextRef;
        public SoftReference<ImageView> avatarRef;
        public SoftReference<ProfileEditView> presenterRef;

        public WechatTokenCallback(BaseAccountActivity activity, EditText edit, ImageView avator, ProfileEditView presenter) {
            this.activityRef = new SoftReference<>(activity);
            this.editTextRef = new SoftReference<>(edit);
            this.avatarRef = new SoftReference<>(avator);
            this.presenterRef = new SoftReference<>(presenter);
        }

        @Override
        public void onFail(Object error) {
            BaseAccountActivity activity = (BaseAccountActivity)activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
                PassportUtils.showToastResId(activity, R.string.psdk_auth_err);
            }
        }

        @Override
        public void onSuccess(Object result)
        {
            String jsonStr = (String)result;
            if (!StringUtils.isEmpty(jsonStr)) {
                BaseAccountActivity activity = this.activityRef.get();
                if (activity != null) {
                    // Loading is dismissed here, although updateProfile shows it again straight
                    // away.
                    activity.dismissLoading();
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String openId = PsdkCommonUtils.optJsonString(jsonObject, "uid");
                    String token = PsdkCommonUtils.optJsonString(jsonObject, "access_token");
                    String expire_in = PsdkCommonUtils.optJsonString(jsonObject, "expires_in");
                    updateProfile(activityRef, 4, openId, token, "", avatarRef, editTextRef, presenterRef);
                    return;
                } catch (JSONException e) {
                    PassportUtils.reportThrowable(e);
                }
            }
            // Reached for an empty reply or a JSON parse error, which gives the same auth-error
            // toast as a module failure.
            onFail(null);
        }
    }

    /**
     * Waits for the local "GET_WX_CODE" broadcast registered by requestWechatAuth. A missing
     * intent or code dismisses loading and shows an auth error. A code goes to updateProfile with
     * type 29, an empty openId and an empty token.
     */
    public static class WechatCodeReceiver
            extends BroadcastReceiver {
        public SoftReference<BaseAccountActivity> activityRef;
        public SoftReference<EditText> editTextRef;
        public SoftReference<ImageView> avatarRef;
        public SoftReference<ProfileEditView> presenterRef;

        public WechatCodeReceiver(BaseAccountActivity activity, EditText edit, ImageView avator, ProfileEditView presenter) {
            this.activityRef = new SoftReference<>(activity);
            this.editTextRef = new SoftReference<EditText>(edit);
            this.avatarRef = new SoftReference<ImageView>(avator);
            this.presenterRef = new SoftReference<ProfileEditView>(presenter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so one registration handles exactly one reply, including a failed
            // one.
            LocalBroadcastManager.getInstance(PassportHelper.getAppContext())
                    .unregisterReceiver(this);
            if ((intent == null) || (intent.getStringExtra("code") == null)) {
                BaseAccountActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.dismissLoading();
                }
                PassportHelper.logPassport("EditNameIconViewHolder", "intent is null or wxCode is null");
                PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_auth_err);
                return;
            }

            String wxCode = intent.getStringExtra("code");
            updateProfile(activityRef, 29, "", "", wxCode, avatarRef, editTextRef, presenterRef);
        }
    }

    /**
     * A new AvatarUploader gets this editor's main-thread handler, so its outcome lands in
     * handleMessage. An empty path is ignored and no message is sent. The session cookie goes with
     * the upload, and the callback receives true outside youth mode.
     */
    public final void uploadAvatarFile(final String avatarPath) {
        AvatarUploader uploader = new AvatarUploader();
        uploader.handler = this.handler;
        if (!StringUtils.isEmpty(avatarPath)) {
            String cookie = UserSession.getCookieQencry();
            AvatarUploader.uploadAvatar(avatarPath, cookie, new AvatarUploadCallback(uploader, !this.youthMode));
        }
    }

    /**
     * Bound to the main looper, so upload results may be posted from any thread and can still
     * touch views. It returns early when activity is null.
     */
    public final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (activity == null) return;
            switch (msg.what) {
                // On success it sets uploadDone, calls presenter.showEmpty and passes the returned
                // URL to the presenter. It then shows an auditing or success toast chosen by
                // youthMode; loading is dismissed only for a non-empty URL.
                case 1: {
                    uploadDone = true;
                    String resultUrl = (String) msg.obj;
                    presenter.showEmpty();
                    presenter.setAvatarUrl(resultUrl);
                    if(PsdkCommonUtils.isIconAuditing()){
                        PassportUtils.showToastResId(activity, youthMode ? R.string.psdk_icon_upload_auditing : R.string.psdk_avatar_upload_auditing);
                    } else
                        PassportUtils.showToastResId(activity, youthMode ? R.string.psdk_youth_upload_pic_success : R.string.psdk_tips_upload_avator_success);
                    if(!StringUtils.isEmpty(resultUrl)) {
                        presenter.dismissLoading();
                    }
                    // The cached login icon and the avatar view are updated only outside youth
                    // mode.
                    if (!youthMode) {
                        saveLocalIcon(resultUrl);
                    }
                    break;
                }
                // On failure, a String starting with "P00181" is cut after its first '#', and the
                // remainder is shown in a login error alert: "P00181#text" shows "text". With no
                // '#', indexOf returns -1 and the whole string is shown. Other Strings become a
                // toast, and non-String values get the youth or standard failure toast.
                case 2: {
                    presenter.showEmpty();
                    if ((msg.obj instanceof String) && ((String) msg.obj).startsWith("P00181")) {
                        String msgStr = (String) msg.obj;
                        int pos = msgStr.indexOf("#");
                        PassportHelper.showLoginErrorAlert(activity, msgStr.substring(pos + 1), null);
                    } else {
                        if (msg.obj instanceof String) {
                            PassportUtils.showToastText(PassportHelper.getAppContext(), (String) msg.obj);
                        } else {
                            PassportUtils.showToastResId(PassportHelper.getAppContext(), youthMode ? R.string.psdk_youth_upload_pic_failed : R.string.psdk_tips_upload_avator_failure);
                        }
                    }
                    break;
                }
            }
        }
    };
}
