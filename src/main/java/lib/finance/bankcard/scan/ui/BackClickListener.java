package lib.finance.bankcard.scan.ui;

import android.view.View;

import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;

/**
 * The title bar's back button of the bank-card scan screen: leaves the scan like the system back
 * key, so the caller gets a cancelled result.
 */
public class BackClickListener implements View.OnClickListener {

    public final CaptureActivity activity;

    public BackClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
