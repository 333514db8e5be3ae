package app.passport.lite.config;

import zalvofen.client.AppInstallChecker;

/**
 * The host's SDK login settings the passport login pages read: which social login SDKs are
 * usable, by the apps installed. The social login buttons and the fingerprint login check read
 * the same settings.
 */
public interface PassportSdkConfig {
    AppInstallChecker snsLogin = new AppInstallChecker();
    AppInstallChecker fingerLoginChecker = snsLogin;
}
