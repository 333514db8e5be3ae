/*
 * Runnable that passes a stored context and text to the page's copyToClipboard, so that the copy
 * can be posted to the UI thread with runOnUiThread.
 */
package app.phoneverify.sms;

import android.content.Context;

public class ClipboardCopyTask implements Runnable {

    public final  PhoneVerifyUpSmsUi hostFragment;
    public final Context context;
    public final String text;

    public ClipboardCopyTask(final PhoneVerifyUpSmsUi fragment, final Context contextarg, final String textarg) {
        hostFragment = fragment;
        context = contextarg;
        text = textarg;
    }

    @Override
    public void run() {
        hostFragment.copyToClipboard(context, text);
    }

}
