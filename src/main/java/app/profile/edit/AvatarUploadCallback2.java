/*
 * Finishes an avatar upload whatever the outcome. Both paths dismiss the loading dialog and
 * restore the text field, and success also pushes the new URL into the shared user info, the image
 * view and the edit view. Views are held as soft references, so each may be gone by the time the
 * response arrives.
 */
package app.profile.edit;

import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.ref.SoftReference;

import app.authcheck.PassportHelper;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public final class AvatarUploadCallback2 implements ResponseListener<Void> {
  /**
   * Each reference field may itself be null, and get() returns null once the referent has been
   * cleared.
   */
  public final SoftReference activityRef;
  public final String avatarUrl;
  public final SoftReference imageViewRef;
  public final SoftReference fragmentRef;
  public final SoftReference editTextRef;
  public final String fieldName;

  public AvatarUploadCallback2(
      SoftReference activityRef,
      String avatarUrl,
      SoftReference imageViewRef,
      SoftReference fragmentRef,
      SoftReference editTextRef, String fieldName) {
    this.activityRef = activityRef;
    this.avatarUrl = avatarUrl;
    this.imageViewRef = imageViewRef;
    this.fragmentRef = fragmentRef;
    this.editTextRef = editTextRef;
    this.fieldName = fieldName;
  }

  @Override
  public void onSuccess(Void data) {
    BaseAccountActivity activity = activityRef != null ? (BaseAccountActivity) activityRef.get() : null;
    if (activity != null) {
      activity.dismissLoading();
    }
    PassportHelper.setIconHidden(false);
    AvatarEditor.uploadDone = true;
    // Works on a copy and stores it through refreshUserInfo only when the icon really changed, so
    // re-uploading the URL that is already stored triggers no refresh.
    UserInfo userInfo = PassportHelper.copyUserInfo();
    if (!avatarUrl.equals(PassportHelper.getUserInfo().getLoginResponse().icon)) {
      userInfo.getLoginResponse().icon = avatarUrl;
      PassportHelper.refreshUserInfo(userInfo);
    }
    ImageView imageView = imageViewRef != null ? (ImageView) imageViewRef.get() : null;
    if (imageView != null) {
      imageView.setImageURI(Uri.parse(avatarUrl));
    }
    ProfileEditView fragment = fragmentRef != null ? (ProfileEditView) fragmentRef.get() : null;
    if (fragment != null) {
      fragment.setAvatarUrl(avatarUrl);
    }
    // The field text is reset with fieldName on success and on failure alike.
    if (editTextRef != null) {
      AvatarEditor.setTextAndCursor((EditText) editTextRef.get(), fieldName);
    }
  }

  @Override
  public void onFailed(Object o) {
    BaseAccountActivity activity = activityRef != null ? (BaseAccountActivity) activityRef.get() : null;
    if (activity != null) {
      activity.dismissLoading();
    }
    PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_tips_upload_avator_failure);
    if (editTextRef != null) {
      AvatarEditor.setTextAndCursor((EditText) editTextRef.get(), fieldName);
    }
  }
}
