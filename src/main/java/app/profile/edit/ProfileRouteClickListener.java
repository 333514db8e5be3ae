/*
 * Opens another page through the activity router on click, started from the fragment's host. The
 * JSON route carries biz_id 100, an empty biz_plugin, and biz_params holding biz_sub_id 444.
 */
package app.profile.edit;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.router.ActivityRouter;

import app.authcheck.PassportHelper;
import app.authcheck.PassportHelper;

public class ProfileRouteClickListener implements View.OnClickListener {
  public final EditPersonalInfoFragment fragment;

  public ProfileRouteClickListener(EditPersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    JSONObject json = new JSONObject();
    try {
      json.put("biz_id", 100);
      json.put("biz_plugin", "");

      JSONObject data = new JSONObject();
      data.put("biz_sub_id", 444);
      PassportHelper.putJsonValue(json, "biz_params", data);
      ActivityRouter.getInstance().start(fragment.host, json.toString());
    } catch (JSONException e1) {
      // A JSON error is only logged, and the route is not started.
      PassportHelper.logPassport("PhoneEditPersonalInfoUI", e1.getMessage());
    }
  }
}
