/*
 * Click handler that sends a pingback, opens a points task page through ActivityRouter with a JSON
 * request, then sets vipMissionDone and has the host go back. The router payload is a fixed object
 * whose biz_params field holds a nested object of string parameters.
 */
package app.profile.edit;

import android.view.View;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.router.ActivityRouter;

import app.passport.core.authcheck.JsonHelper;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class IntegralTaskClickListener implements View.OnClickListener {
    public final EditPersonalInfoFragment fragment;

    public IntegralTaskClickListener(EditPersonalInfoFragment editPersonalInfoFragment) {
        this.fragment = editPersonalInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        EditPersonalInfoFragment editPersonalInfoFragment = this.fragment;
        Objects.requireNonNull(editPersonalInfoFragment);
        PassportStatistics.sendAltPingback("clk_point_complete", "point_complete", "profile_edit", "");
        JSONObject request = new JSONObject();
        try {
            request.put("biz_id", 100);
            request.put("biz_plugin", "");
            JSONObject bizParams = new JSONObject();
            bizParams.put("biz_sub_id", 106);
            bizParams.put("biz_params", "bizId=IntegralRN&componentName=RNIntegral");
            // biz_dynamic_params is stored exactly as written, already percent-encoded, and
            // nothing here encodes it again.
            bizParams.put("biz_dynamic_params", "initParams=%7B%22pageName%22%3A%22TaskList%22%7D");
            bizParams.put("biz_statistics", "");
            bizParams.put("biz_extend_params", "");
            // The nested object is added through JsonHelper and reaches the router as part of
            // request.toString().
            JsonHelper.putJsonValue(request, "biz_params", bizParams);
            ActivityRouter.getInstance().start(editPersonalInfoFragment.host, request.toString());
        } catch (JSONException e2) {
            PassportHelper.log("PhoneEditPersonalInfoUI", e2.getMessage());
        }
        // Runs whether or not the router call was reached.
        this.fragment.vipMissionDone = true;
        this.fragment.host.dispatchBack();
    }
}
