/*
 * Click handler that sets the fragment's vipMissionDone flag and then asks the host to go back, so
 * the flag is already set when the back dispatch runs.
 */
package app.profile.edit;

import android.view.View;

public class CompleteClickListener implements View.OnClickListener {
    public final EditPersonalInfoFragment fragment;

    public CompleteClickListener(EditPersonalInfoFragment editPersonalInfoFragment) {
        this.fragment = editPersonalInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.vipMissionDone = true;
        this.fragment.host.dispatchBack();
    }
}
