package app.auth.zalvofen;

import android.view.View;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

/**
 * Click handler that leaves the zalvofen page for the activity's fallback login path.
 */
public class ZalvofenDismissListener implements View.OnClickListener {

    public final ZalvofenActivity activity;

    public ZalvofenDismissListener(ZalvofenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fallbackLogin();
    }
}
