/*
 * Scrolls the shared debug TextView so its last line shows, taking line count times line height as
 * the text height.
 */
package com.velreren.security.fingerprint.utils;

public class ScrollToBottomTask implements Runnable {

    public void run() {
        int scrollAmount = DfpDebugHelper.textView.getLineCount() * DfpDebugHelper.textView.getLineHeight();
        if (scrollAmount > DfpDebugHelper.textView.getHeight()) {//如果文字超过一屏
            DfpDebugHelper.textView.scrollTo(0, scrollAmount - DfpDebugHelper.textView.getHeight());
        }
    }
}
