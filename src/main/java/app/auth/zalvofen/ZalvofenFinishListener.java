package app.auth.zalvofen;

import android.view.View;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

/**
 * Click handler that closes the zalvofen page without attempting a login.
 */
public class ZalvofenFinishListener implements View.OnClickListener {

    public final ZalvofenActivity activity;

    public ZalvofenFinishListener(ZalvofenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
