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
        // Throws at once if the fragment is missing, before the pingback is sent.
        Objects.requireNonNull(editPersonalInfoFragment);
        PassportStatistics.sendAltPingback("clk_point_complete", "point_complete", "profile_edit", "");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("biz_id", 100);
            jSONObject.put("biz_plugin", "");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("biz_sub_id", 106);
            jSONObject2.put("biz_params", "bizId=IntegralRN&componentName=RNIntegral");
            // The value is URL-encoded JSON and is passed on as-is.
            jSONObject2.put("biz_dynamic_params", "initParams=%7B%22pageName%22%3A%22TaskList%22%7D");
            jSONObject2.put("biz_statistics", "");
            jSONObject2.put("biz_extend_params", "");
            JsonHelper.putJsonValue(jSONObject, "biz_params", jSONObject2);
            // A JSON error skips the routing but still falls through to marking the mission done
            // and going back.
            ActivityRouter.getInstance().start(editPersonalInfoFragment.host, jSONObject.toString());
        } catch (JSONException e2) {
            PassportHelper.log("PhoneEditPersonalInfoUI", e2.getMessage());
        }
        this.fragment.vipMissionDone = true;
        this.fragment.host.dispatchBack();
    }
}
