/*
 * Click listener that closes the held area-code list activity by calling its finish on any click
 * of the view it is attached to.
 */
package passport.ui.areacode;

import android.view.View;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

public class AreaCodeCloseListener implements View.OnClickListener {
    public final AreaCodeListActivity activity;

    public AreaCodeCloseListener(AreaCodeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
