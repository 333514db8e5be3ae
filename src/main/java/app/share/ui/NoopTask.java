/*
 * Runnable whose only work is to close the progress dialog; the activity argument is not kept.
 */
package app.share.ui;

import com.velreren.share.model.SharePosterActivity;

import app.lite.ui.PassportUtils;

public class NoopTask implements Runnable {
    public NoopTask(SharePosterActivity parentActivity) {}

    @Override
    public void run() {
        PassportUtils.dismissDialog();
    }
}
