package passport.module.config;

import zalvofen.client.AppInstallChecker;

/**
 * What the host client offers the passport modules: the check for installed partner apps.
 */
public interface ClientConfig {
    AppInstallChecker installChecker = new AppInstallChecker();
}
