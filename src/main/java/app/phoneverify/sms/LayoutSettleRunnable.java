/*
 * Opens the soft keyboard on the page's current code input block; onViewCreated posts it with a
 * 100 ms delay.
 */
package app.phoneverify.sms;

import app.authcheck.PassportHelper;

public class LayoutSettleRunnable implements Runnable {
    public final PhoneVerifyCodeUI ui;

    public LayoutSettleRunnable(PhoneVerifyCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        PassportHelper.showKeyboard(ui.inputViews.getCurrentBlock(), ui.host);
    }
}
