// Stand-in for the China Unicom one-key login SDK (account shield, served by no Maven registry):
// the JSON-text result callback of UniAccountHelper.getLoginPhone.
package app.unicom.sdk.login.core;

public interface ResultListener {
    void onResult(String result);
}
