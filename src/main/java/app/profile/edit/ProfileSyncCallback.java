/*
 * Routes a profile sync result to the same static handlers as a refresh. Success shows the
 * save-success state, and the failure payload goes to showSaveError.
 */
package app.profile.edit;

import org.velreren.video.module.icommunication.Callback;

public class ProfileSyncCallback extends Callback {

  public final EditPersonalInfoFragment fragment;

  public ProfileSyncCallback(EditPersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object o) {
    EditPersonalInfoFragment.showSaveSuccess(fragment);
  }

  @Override
  public void onFail(Object o) {
    EditPersonalInfoFragment.showSaveError(fragment, o);
  }
}
