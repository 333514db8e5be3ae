/*
 * Click handler for a dialog's confirm button that leaves the screen: on QYCommonPayActivity it
 * dismisses the dialog, when set and showing, then runs back navigation; on any other BaseActivity
 * it finishes the activity.
 */
package app.pay.idcheck;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ui.base.BaseActivity;
import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;

public class RiskErrorDialog implements  View.OnClickListener {
    public Context context;
    public Dialog dialog;
    public RiskErrorDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on other views, and contexts that are not BaseActivity, do nothing.
        if (id == R.id.confirm_tv) {
            if (context instanceof BaseActivity && context instanceof QYCommonPayActivity) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((QYCommonPayActivity) context).onBackPressed();
            } else if (context instanceof BaseActivity) {
                ((BaseActivity) context).finish();
            }
        }
    }
}
