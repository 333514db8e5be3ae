/*
 * Routes module-bus requests for the fingerprint module by action code. getDataFromModule answers
 * synchronous queries through getData, while sendDataToModule starts the fingerprint request
 * through doAction. Both first check that the bean targets module id 46137344, log exceptions and
 * rethrow them only in debug builds, and release the bean in finally, so the caller must not use a
 * bean after either call. The casts to FingerprintProvider rely on the concrete instance extending
 * it.
 */
package app.fingerprint;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

import fingerprint.util.FpOuterUtils;
import app.module.service.IAccountInfoProvider;

public abstract class FingerprintCommunication extends BaseCommunication<ModuleBean> implements IAccountInfoProvider {
    /**
     * Only action 104 does anything; for any other action the callback is never called.
     */
    public final <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean.getAction() == 104) {
            LogUtils.d("fingerprintModule", "doAction# action=", moduleBean.getAction());
            FpOuterUtils.getFingerPrint(QyContext.g(), new CallbackWrapper((FingerprintProvider) this, callback));
        }
    }

    /**
     * Actions 101, 102 and 103 return cached strings, 105 returns an empty JSONObject, and any
     * other action gives null.
     */
    public final Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            case 101:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                return getDeviceId();
            case 102:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                return getUserAgent();
            case 103:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                return ((FingerprintProvider) this).getEnvInfo();
            case 105:
                LogUtils.d("fingerprintModule", "getData# action=", moduleBean.getAction());
                JSONObject json = new JSONObject();
                return json;
        }
        return null;
    }

    public boolean isFingerprintModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 46137344;
    }

    /**
     * Returns null when the bean is for another module, or when an exception is logged in a
     * non-debug build.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        Object object = null;
        try {
            if (isFingerprintModule(moduleBean)) {
                Object data = getData(moduleBean);
                return (V) data;
            }
        } catch (Exception e) {
            LogUtils.e("fingerprintModule", "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
        return (V) object;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (isFingerprintModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e("fingerprintModule", "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }
}
