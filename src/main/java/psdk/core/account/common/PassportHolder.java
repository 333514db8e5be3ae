package psdk.core.account.common;

import d.a.k.theme.AppCredentials;

/**
 * Holds one shared AppCredentials instance for the whole process.
 */
public class PassportHolder {
    public static final PassportHolder INSTANCE = new PassportHolder();
    public AppCredentials cache = new AppCredentials();
}
