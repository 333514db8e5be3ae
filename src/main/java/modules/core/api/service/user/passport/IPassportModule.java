package modules.core.api.service.user.passport;

import org.velreren.video.module.icommunication.Callback;

/**
 * The passport module as the pay screens reach it through
 * ModuleManager.getModule("passport", IPassportModule.class): whether fingerprint pay is on for
 * the signed-in account, and the fingerprint check that must pass before fingerprint pay is
 * opened (the answer is the token of the check, or a failure).
 */
public interface IPassportModule {

    boolean isFingerprintOpen();

    void checkPassport(Callback<String> callback);
}
