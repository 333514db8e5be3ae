package app.account.sdk.config;

/**
 * The passport SDK's configuration as the lite login page reads it: the login settings the host
 * app supplied.
 */
public class SdkConfig {

    public LoginSettings loginSettings;
}
