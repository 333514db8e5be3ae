/*
 * Provides the fingerprint module as a singleton and serves the launcher-facing FingerprintApi.
 * FingerPrintExBean requests get their own handling, and plain beans fall back to the inherited
 * routing. For an ex bean aimed at module 46137344, a missing context is filled in first and the
 * answer is then chosen by action code. Action 104 fetches the fingerprint synchronously, stores
 * it under "BI_FINGER_PRINT" and returns it, while FingerprintCallback only logs the outcome. On
 * the ex-bean path the bean is not released, so the caller keeps it.
 */
package app.fingerprint;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;

import fingerprint.util.FpOuterUtils;
import qy.sdk.module.fingerprint.api.FingerprintApi;
import app.lite.ui.PassportUtils;

public class FingerprintModule extends FingerprintProvider implements FingerprintApi {
    public static final String TAG = FingerprintModule.class.getSimpleName();

    /**
     * The callback argument is ignored.
     */
    public FingerprintModule(FingerprintCallback fingerprintCallback) {

    }

    /**
     * The instance is created when InstanceHolder is first initialized, with a null callback.
     */
    public static class InstanceHolder {
        public static FingerprintModule instance = new FingerprintModule(null);
    }

    @Override
    public String getModuleName() {

        return "fingerprint";
    }


    /**
     * 获取设备指纹信息
     */
    @SuppressWarnings("unchecked")
    @Override

    public <V> V getDataFromModule(ModuleBean moduleBean) {
        Object object = null;
        if (moduleBean instanceof FingerPrintExBean) {
            // The bean is non-null here because instanceof already rejected null.
            if (!checkActionModule(moduleBean))
                return null;
            FingerPrintExBean exBean = (FingerPrintExBean) moduleBean;
            if (exBean.context == null) {
                exBean.context = QyContext.g();
            }
            switch (moduleBean.getAction()) {
                case 101:
                    object = getDeviceId();
                    break;
                case 102:
                    object = getUserAgent();
                    break;
                case 103:
                    object = getEnvInfo();
                    break;
                case 105:
                    object = new JSONObject();
                    break;
                case 104:
                    // The synchronous return is cast to String and stored immediately; the
                    // callback passed alongside only logs success or failure.
                    object = FpOuterUtils.getFingerPrint(QyContext.g(), new FingerprintCallback(FingerprintModule.this, exBean));
                    String fingerPrint = (String) object;
                    PassportUtils.putStringInFile(exBean.context, "BI_FINGER_PRINT", fingerPrint, "bi4sdk", false);
                    break;
                default:
                    break;
            }
            return (V) object;
        }
        return super.getDataFromModule(moduleBean);
    }

    /** The launcher's fingerprint request: the cached fingerprint, or a request to the sign server (action 104). */
    @Override
    public void requestFingerprint(FingerprintApi.Callback callback) {
        // A fresh action-104 bean is built because FingerprintCallback reads from a non-null bean.
        // The caller receives the synchronous return value.
        String fingerPrint = FpOuterUtils.getFingerPrint(QyContext.g(), new FingerprintCallback(this, new FingerPrintExBean(104)));
        if (callback != null) {
            callback.onResult(fingerPrint);
        }
    }

    @Override
    public void sendDataToModule(ModuleBean moduleBean) {
        // 将exBean中的context赋值
        if (moduleBean instanceof FingerPrintExBean) {
            FingerPrintExBean exBean = (FingerPrintExBean) moduleBean;
            // For an ex bean, only the context is filled in: no action starts and super is not
            // called.
            if (isFingerprintModule(moduleBean)) {
                if (exBean.context == null) {
                    exBean.context = QyContext.g();
                }
            }
        } else {
            super.sendDataToModule(moduleBean);
        }
    }

    private boolean checkActionModule(ModuleBean viewBean) {
        boolean matches = false;
        if (!(viewBean == null || viewBean.getModule() != 46137344)) {
            matches = true;
        }
        FpDebugLog.log(TAG, "checkActionModule module id : ", Integer.valueOf(viewBean.getModule()));
        return matches;
    }
}
