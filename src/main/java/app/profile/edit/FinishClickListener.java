/*
 * Click handler that finishes editing with a positive result: it sets RESULT_OK on the activity,
 * sets the fragment's vipMissionDone flag, then asks the host to go back.
 */
package app.profile.edit;

import android.app.Activity;
import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final Activity activity;
    public final EditPersonalInfoFragment fragment;

    public FinishClickListener(EditPersonalInfoFragment editPersonalInfoFragment, Activity activity) {
        this.fragment = editPersonalInfoFragment;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The result is recorded before the fragment goes back.
        this.activity.setResult(Activity.RESULT_OK);
        this.fragment.vipMissionDone = true;
        this.fragment.host.dispatchBack();
    }
}
