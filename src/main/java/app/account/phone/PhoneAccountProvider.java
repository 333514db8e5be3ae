package app.account.phone;

/**
 * The app's implementation of the account pages' hooks (register, initialize, close the login,
 * change the phone), set when the passport modules are set up.
 */
public final class PhoneAccountProvider {
    public static PhoneAccountApi api;

    private PhoneAccountProvider() {
    }
}
