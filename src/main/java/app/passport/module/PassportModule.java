/*
 * Passport module that answers requests with fixed values and does no account work itself.
 * getDataFromModule returns a canned value chosen by the bean's action. Every sendDataToModule
 * overload ends in the PassportExBean one, which only reports failure to the callback. Both paths
 * check the module id first and pass the bean to PassportExBean.recycle on every exit. One shared
 * instance lives in PassportHolder, and constructing a module installs a new PassportUserProvider
 * into the UserCenter singleton.
 */
package app.passport.module;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;

import app.passport.user.UserCenter;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 以单例模式访问的实现
 */
public class PassportModule extends BaseCommunication {

    /**
     * Ignores the provider argument and replaces UserCenter's provider with a new one bound to
     * this module, so the most recently constructed module sets the provider.
     */
    public PassportModule(PassportUserProvider provider) {
        UserCenter.UserCenterHolder.instance.provider = new PassportUserProvider(this);
    }

    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Delegates with a null callback, so after the module check and recycling this call has no
     * further effect.
     */
    @Override
    public void sendDataToModule(ModuleBean moduleBean) {
        sendDataToModule((PassportExBean) moduleBean, null);
    }

    @Override
    public void sendDataToModule(ModuleBean moduleBean, Callback callback) {
        // The cast makes Java choose the PassportExBean overload below instead of calling this
        // method again. A bean of another ModuleBean type fails here with ClassCastException.
        sendDataToModule((PassportExBean) moduleBean, callback);
    }

    @Override
    public Object getDataFromModule(ModuleBean filterBean) {
        PassportExBean passportExBean = (PassportExBean) filterBean;
        try {
            // only beans addressed to the passport module are answered
            if (passportExBean == null || passportExBean.getModule() != 8388608) {
                return null;
            }

            // Any action not listed in the switch leaves ret null, and that null is what the
            // caller receives.
            Object ret = null;

            // For example, action 123 returns Integer 0, 122 and 124 return Integer -1, 101 and
            // 302 return a new UserInfo, and 130 returns an empty LinkedList. The other listed
            // actions return either an empty string or Boolean.FALSE.
            switch (passportExBean.getAction()) {
                case 239:
                case 308:
                case 309:
                case 1200:
                case 1211:
                    ret = "";
                    break;
                case 123:
                    ret = 0;
                    break;
                case 122:
                case 124:
                    ret = -1;
                    break;
                case 101:
                case 302:
                    ret = new UserInfo();
                    break;
                case 100:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 125:
                case 126:
                case 132:
                case 133:
                case 227:
                case 228:
                case 230:
                case 231:
                case 232:
                case 233:
                case 241:
                case 242:
                case 244:
                case 245:
                case 246:
                case 247:
                case 250:
                case 251:
                case 253:
                case 254:
                case 255:
                    ret = Boolean.FALSE;
                    break;
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 119:
                case 120:
                case 121:
                case 127:
                case 128:
                case 129:
                case 131:
                case 229:
                case 243:
                case 252:
                    ret = "";
                    break;
                case 130:
                    ret = new LinkedList<>();
                    break;

                default:
                    break;
            }

            return ret;
        } finally {
            // Runs on the early return as well, so the bean goes to recycle whether or not it was
            // answered.
            PassportExBean.recycle(passportExBean);
        }
    }


    /**
     * Calls only onFail on the callback. A null bean or a bean for another module passes null; a
     * matching bean passes a value chosen by its action.
     */
    public <V> void sendDataToModule(PassportExBean bean, Callback<V> callback) {
        try {
            if (bean == null || bean.getModule() != 8388608) {
                if (callback != null) {
                    callback.onFail(null);
                }

                if (bean != null) {
                    bean.getModule();
                }
                return;
            }

            int action = bean.getAction();
            // With no callback there is nothing to report, so a matching bean is only recycled.
            if (callback == null) {
                return;
            }

            Object params = null;
            // For example, action 200 yields a fresh PassportExBean from obtain(), 209 a Pair of
            // two empty strings, 211 and 212 Integer 0, and the listed string actions an empty
            // string. Any other action yields null.
            switch (action) {
                case 200:
                    params = PassportExBean.obtain();
                    break;
                case 209:
                    params = new androidx.core.util.Pair<>("", "");
                    break;
                case 211:
                case 212:
                    params = 0;
                    break;
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 208:
                case 215:
                case 225:
                case 234:
                case 235:
                case 236:
                case 237:
                case 238:
                case 310:
                case 311:
                    params = "";
                    break;
                default:
                    break;
            }
            // Reports failure even when a value was built for the action.
            callback.onFail(params);
        } finally {
            PassportExBean.recycle(bean);
        }
    }

    /**
     * Holds the shared module, which is created when PassportHolder is initialized; that
     * construction also sets UserCenter's provider.
     */
    public static class PassportHolder {
        /**
         * instance is public and not final, so it can be reassigned; INSTANCE keeps the object
         * created at class initialization.
         */
        public static PassportModule instance = new PassportModule(null);
        /** The same module, under the name ModuleManager's "passport" fallback reads. */
        public static final PassportModule INSTANCE = instance;
    }
}
