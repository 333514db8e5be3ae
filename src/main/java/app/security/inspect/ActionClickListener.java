/*
 * Click handler that forwards any tap on its view to the owning inspection page's network check
 * and inspection start.
 */
package app.security.inspect;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final SafetyInspectionFragment page;

    public ActionClickListener(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.checkNetworkAndInspect();
    }
}
