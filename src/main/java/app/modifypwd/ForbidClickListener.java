/*
 * Closes the host activity when the forbidden layout's button is clicked, which ends the flow from
 * the entrance page.
 */
package app.modifypwd;

import android.view.View;

public class ForbidClickListener implements View.OnClickListener {

    public final ModifyPwdEntranceUI entrance;

    public ForbidClickListener(ModifyPwdEntranceUI entrance) {
        this.entrance = entrance;
    }

    @Override
    public void onClick(View v) {
        entrance.host.finish();
    }
}
