package app.passport;

import android.os.Bundle;

/**
 * What the passport pages hand to the host app when they need it to act (open a web page, a
 * transition page...): a bundle with an "action" and its arguments. zalvofen.client.ActionHandler
 * is the app's implementation.
 */
public interface ActionBridge {

    void handleAction(Bundle data);
}
