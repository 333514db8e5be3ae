/*
 * Click listener that closes the account activity it was given by calling finish on it, whatever
 * view was clicked.
 */
package app.account.close;

import android.view.View;

import com.iqiyi.pui.account.PsdkNewAccountActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final PsdkNewAccountActivity activity;

    public FinishClickListener(PsdkNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        activity.finish();
    }
}
