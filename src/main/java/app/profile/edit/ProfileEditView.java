/*
 * Display callbacks the avatar editor drives: the avatar URL plus loading, error, empty and
 * content states.
 */
package app.profile.edit;

public interface ProfileEditView {
  void setAvatarUrl(String iconUrl);

  void showLoading();

  void showError(String msg);

  void dismissLoading();

  void showContent();

  void showEmpty();
}
