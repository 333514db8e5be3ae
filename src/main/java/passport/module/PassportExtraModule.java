/*
 * Singleton module named "passport_extra" that takes ModuleBean requests and routes them by bean
 * type and module id. PassportExBean requests with the matching id go to startAuthorization. That
 * method either launches the authorization activity with an AuthorizationCall built from the
 * bean's extras and context, or initializes modules. Other beans with their own module id are
 * served by the inherited getData and doAction. Each bean is recycled or released in a finally
 * block once it is handled, so callers must not use it after the call returns.
 */
package passport.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import agent.response.LoginState;
import agent.response.QrLoginHelper;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public class PassportExtraModule extends ExtraAccountModule {
    /**
     * The constructor is private; the shared instance is kept in InstanceHolder.
     */
    private PassportExtraModule() {
    }

    /**
     * The instance is created when this nested class is first loaded, which happens the first time
     * the field is accessed.
     */
    public static class InstanceHolder {
        public static PassportExtraModule instance = new PassportExtraModule();
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (moduleBean instanceof PassportExBean) {
            PassportExBean exBean = (PassportExBean) moduleBean;
            try {
                if (exBean != null && exBean.getModule() == 8388608) {
                    exBean.getAction();
                }
                return null;
            } finally {
                PassportExBean.recycle(exBean);
            }
        } else {
            try {
                if (moduleBean != null && moduleBean.getModule() == 180355072) {
                    return (V) getData(moduleBean);
                }
            } catch (Exception e) {
                LogUtils.e("passport_extraModule", "getDataFromModule# error=", e);
                if (LogUtils.isDebug()) {
                    throw e;
                }
            } finally {
                // The bean is released even when an exception is rethrown, and also when its
                // module id does not match, in which case the result is null.
                ModuleBean.release(moduleBean);
            }
            return null;
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean instanceof PassportExBean) {
            PassportExBean exBean = (PassportExBean) moduleBean;
            try {
                if (exBean != null && exBean.getModule() == 8388608) {
                    startAuthorization(exBean, callback);
                } else if (callback != null) {
                    // Skipped when callback is null, as the default branch in
                    // startAuthorization does.
                    callback.onFail(null);
                }
            } finally {
                PassportExBean.recycle(exBean);
            }
        } else {
            try {
                if (moduleBean != null && moduleBean.getModule() == 180355072) {
                    doAction(moduleBean, callback);
                }
            } catch (Exception e) {
                LogUtils.e("passport_extraModule", "sendDataToModule# error=", e);
                if (LogUtils.isDebug()) {
                    throw e;
                }
            } finally {
                ModuleBean.release(moduleBean);
            }
        }
    }

    /**
     * Dispatches on the bean's action code. Actions 218 and 2180 need non-null extras and an
     * Activity context, and otherwise do nothing. Action 313 initializes modules with the bean's
     * context and phone. Any other code reports failure to the callback, if one is given. The
     * callback is not called on the activity-launch paths.
     */
    public final <V> void startAuthorization(PassportExBean exBean, Callback<V> callback) {
        LoginState loginState = LoginState.Holder.INSTANCE;
        Bundle bundle = null;
        switch (exBean.getAction()) {
            case 218:
                bundle = exBean.extras;
                if (bundle != null) {
                    String action = bundle.getString("action");
                    String token = exBean.extras.getString("token");
                    int requestCode = exBean.extras.getInt("requestCode");
                    String msg = exBean.extras.getString("msg", null);

                    Context context = exBean.context;

                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // The action string from the extras is mapped to an integer type by
                        // QrLoginHelper.
                        int authorizationAction = QrLoginHelper.getAuthorizationAction(action);
                        AuthorizationCall authorizationCall = new AuthorizationCall();
                        authorizationCall.type = authorizationAction;
                        authorizationCall.token = token;
                        authorizationCall.phone = msg;
                        // The call is stored in the shared LoginState and also put into the
                        // intent, so readers of LoginState see the same call the activity
                        // receives.
                        loginState.authCall = authorizationCall;

                        Intent intent = new Intent();
                        // The activity is addressed by class name inside the caller's own package.
                        intent.setClassName(activity.getPackageName(),
                                "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
                        intent.putExtra("INTENT_LOGINCALL", authorizationCall);
                        // The request code comes from the extras; if the key is missing,
                        // Bundle.getInt returns 0.
                        activity.startActivityForResult(intent, requestCode);
                    }
                }
                break;
            case 2180:
                bundle = exBean.extras;
                if (bundle != null) {
                    int action = bundle.getInt("action");
                    String title = exBean.extras.getString("title");
                    String iconUrl = exBean.extras.getString("iconUrl");
                    Context context2 = exBean.context;

                    if (context2 instanceof Activity) {
                        Activity activity = (Activity) context2;

                        // Here the action is used directly as the type without mapping, and the
                        // title and iconUrl extras go into the authCode and areaCode fields.
                        AuthorizationCall authCall = new AuthorizationCall();
                        authCall.type = action;
                        authCall.authCode = title;
                        authCall.areaCode = iconUrl;
                        loginState.authCall = authCall;

                        Intent intent = new Intent();
                        intent.setClassName(activity.getPackageName(),
                                "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
                        intent.putExtra("INTENT_LOGINCALL", authCall);
                        // Unlike action 218, this path uses a fixed request code instead of
                        // reading it from the extras.
                        activity.startActivityForResult(intent, 20180816);
                    }
                }
                break;
            case 313:
                // Passes null for both middle arguments, and no activity is started on this path.
                PassportApiHelper.initModules(exBean.context, null, null, exBean.phone);
                break;
            default:
                if (callback != null) {
                    callback.onFail(null);
                }
                break;
        }
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }
}
