/*
 * Runnable that EmailCodeVerifyUI.onViewCreated posts 100 ms after creation. When it runs, it
 * opens the soft keyboard on whichever code block is current at that moment.
 */
package app.phoneverify.sms;

import app.authcheck.PassportHelper;

public class DelayedFocusTask implements Runnable {
    public final EmailCodeVerifyUI owner;

    public DelayedFocusTask(EmailCodeVerifyUI emailCodeVerifyUI) {
        owner = emailCodeVerifyUI;
    }

    @Override
    public void run() {
        PassportHelper.showKeyboard(owner.codeBoxes.getCurrentBlock(), owner.host);
    }
}
