/*
 * SimpleCallback plus a signal that a password must be entered.
 */
package app.account.flow;

public interface ExtendedCallback extends SimpleCallback {
    void onPasswordRequired();
}
