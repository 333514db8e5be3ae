/*
 * JavaScript bridge that lets a page open the host client's file chooser, guarded by a state that
 * is set only once.
 */
package app.webview.chrome;

import android.webkit.JavascriptInterface;

// 封装了页面openCustomFileChooser接口
public class FileChooserBridge {
    /**
     * 0 means unset. setStateOnce keeps only the first nonzero value, and isSupport reports true
     * only for 1.
     */
    public int chooserState = 0;
    public final Object stateLock = new Object();
    public CustomWebChromeClient host = null;

    public void setStateOnce(int type) {
        synchronized (this.stateLock) {
            if (this.chooserState != 0) {
                return;
            }
            this.chooserState = type;
        }
    }

    @JavascriptInterface
    public boolean isSupport() {
        return this.chooserState == 1;
    }

    @JavascriptInterface
    public void openCustomFileChooser(String acceptType, String queryString) {
        // A state already set to 1 makes the call return at the next check. Any other state,
        // including the -1 set here on a first call, continues to the chooser.
        setStateOnce(-1);
        if (isSupport()) {
            return;
        }
        CustomWebChromeClient callback = host;
        if (callback != null) {
            // The accept type is saved on the client before startFileChooser runs.
            callback.acceptType = acceptType;

            if (callback.corePanel.hostActivity.getApplicationContext() != null) {
                callback.startFileChooser(6427);
            }
        }
    }

    public FileChooserBridge(CustomWebChromeClient client) {
        this.host = client;
    }

    /**
     * The no-argument call defaults to images and passes no query string.
     */
    @JavascriptInterface
    public void openCustomFileChooser() {
        this.openCustomFileChooser("image/*", null);
    }
}
