/*
 * Click handler that sets the fragment's vipMissionDone flag and then asks the host to go back; it
 * does no save work of its own.
 */
package app.profile.edit;

import android.view.View;

public class SaveClickListener implements View.OnClickListener {
    public final EditPersonalInfoFragment fragment;

    public SaveClickListener(EditPersonalInfoFragment editPersonalInfoFragment) {
        this.fragment = editPersonalInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.vipMissionDone = true;
        this.fragment.host.dispatchBack();
    }
}
