/*
 * Holds one shared, mutable LoginCallback slot on a static singleton instance.
 */
package app.login.callback;

public class LoginCallbackHolder {
    public static LoginCallbackHolder instance = new LoginCallbackHolder();

    public LoginCallback callback;
}
