/*
 * Routes a profile refresh result to the fragment's static handlers. Success shows the
 * save-success state, and failure passes the payload to showSaveError.
 */
package app.profile.edit;

import org.velreren.video.module.icommunication.Callback;

public class ProfileRefreshCallback extends Callback {

  public final EditPersonalInfoFragment fragment;

  public ProfileRefreshCallback(EditPersonalInfoFragment fragment) {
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
