package core.client;

import android.os.Bundle;

/**
 * What the passport pages need from the host app: open a web page for them and tell them the
 * permission tips to show. The host app's passport client extends this.
 */
public abstract class ClientBridge {

    /**
     * The text the host wants shown when the passport pages ask for a permission.
     */
    public String permissionTips;

    /**
     * Runs an action the passport asks the host for; the bundle's "action" names it ("webview"
     * opens the bundle's "url" under its "title").
     */
    public abstract void handleAction(Bundle action);

    /**
     * Opens the web page the bundle describes ("url", "title").
     */
    public abstract void openWebPage(Bundle page);
}
