/*
 * Shows the VIP guide image once the callback delivers its URL. Only a String result counts: it
 * sends a stat message and makes both the guide image and the top spacer visible, while a failure
 * changes nothing.
 */
package app.profile.edit;

import android.net.Uri;
import android.view.View;

import org.velreren.video.module.icommunication.Callback;

import app.lite.ui.PassportUtils;

public class AvatarLoadCallback extends Callback {

  public final EditPersonalInfoFragment fragment;

  public AvatarLoadCallback(EditPersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object o) {
    if (o instanceof String) {
      PassportUtils.sendMsgAct("vip_mission_incentive", "profile_edit", "");
      fragment.vipGuideView.setImageURI(Uri.parse((String) o));
      fragment.vipGuideView.setVisibility(View.VISIBLE);
      fragment.topEmptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFail(Object o) {

  }
}
