package app.context2;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * What the pingback manager asks its app for: the app's context and identity (platform,
 * version, keys, page position; given by {@link BasePingbackContext} and its subclasses) and the
 * common statistics parameters every pingback carries (u, pu, p1, v, de, dfp, mkey ...). The
 * parameters default to what the device and the context give; an app's delegate overrides those
 * it knows better (the signed-in user, the fingerprint).
 */
public interface ParameterDelegate {

    Context getContext();

    String getAppId();

    String getSource();

    String getPlatform();

    String getVersion();

    String getAdditional();

    String getDeviceKey();

    String getRpage();

    String getBlock();

    String getRseat();

    String getDefaultIndex();

    String getFallbackIndex();

    String getTag();

    String getSuffix();

    String getSecretKey();

    default String getSourceName() {
        return "";
    }

    default String getLanguage() {
        return "";
    }

    /** p1: the platform id. */
    default String getP1() {
        return getPlatform();
    }

    default String getPlatformId() {
        return getP1();
    }

    /** u: the device's QYID. */
    default String getU() {
        return QyContext.getQiyiId(getContext());
    }

    default String getDeviceId() {
        return getU();
    }

    default String getQyidV2() {
        return QyContext.getQiyiIdV2(getContext());
    }

    /** pu: the signed-in user's id; "" when nobody is signed in. */
    default String getPu() {
        return "";
    }

    /** v: the client version. */
    default String getV() {
        return getVersion();
    }

    default String getAppVersion() {
        return getV();
    }

    /** de: the statistics session of this run. */
    default String getDe() {
        return QyContext.getDeviceSessionId(getContext());
    }

    /** dfp: the device fingerprint; "" until the fingerprint module gave one. */
    default String getDfp() {
        return "";
    }

    /** mkey: the app key. */
    default String getMkey() {
        return getDeviceKey();
    }

    default String getAppKey() {
        return getMkey();
    }

    /** mod: the app's area and language mode. */
    default String getMod() {
        return getLanguage();
    }

    /** hu: the user's membership type; "" when not a member or not signed in. */
    default String getHu() {
        return "";
    }

    default String getBasicHu() {
        return getHu();
    }

    default String getImei() {
        return QyContext.k(getContext());
    }

    default String getMacAddress() {
        return QyContext.l(getContext());
    }

    default String getAndroidId() {
        return shared.privacy.api.util.PrivacyUtil.getModel(getContext());
    }

    /** gps: the last known location; "" when none was given. */
    default String getGps() {
        return "";
    }
}
