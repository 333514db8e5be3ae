package core.client;

import android.os.Bundle;

import zalvofen.client.ActionHandler;

/**
 * The passport's client as the account pages use it: the host's action handler (permission tips,
 * actions such as opening a web view), which can also open a web page described by a bundle.
 */
public class ClientBridge extends ActionHandler {

    /**
     * Opens the page the bundle describes: its "url" under its "title".
     */
    public void openWebPage(Bundle page) {
        openWebPage(page.getString("title"), page.getString("url"));
    }
}
