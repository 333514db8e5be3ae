/*
 * Routes cross-module requests for the passport extra module. sendDataToModule and
 * getDataFromModule accept only beans whose module id is 180355072. They hand those beans to
 * doAction for actions with a callback, or to getData for synchronous answers. Both entry points
 * log exceptions, rethrow them only when debug logging is on, and release the bean in finally on
 * every path. Most actions delegate to ExtraAccountModule by casting this, so a concrete instance
 * must be of that type.
 */
package passport.module;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import passport.account.callbacks.UserInfoUpdateCallback;
import app.lite.ui.PassportUtils;
import d.a.k.account.DeviceSession;
import agent.response.CallbackAdapter;
import agent.response.QrLoginHelper;

/**
 * Declared abstract. doAction casts this to ExtraAccountModule, and a failing cast surfaces as an
 * exception caught in sendDataToModule.
 */
public abstract class PassportModuleCommunication extends BaseCommunication<ModuleBean> implements lib.base.module.api.passport.extra.IPassportExtraApi {
    /**
     * Dispatches on the action number; an action with no case returns without touching the
     * callback. Arguments are read by the keys arg0 to arg5 and cast directly. A missing or
     * mistyped argument therefore throws and ends in sendDataToModule's catch.
     */
    public final <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 266: {
                PassportExBean passportExBean = (PassportExBean) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", passportExBean});
                ((ExtraAccountModule) this).launchLiteAccount(passportExBean, callback);
                return;
            }
            case 206: {
                String userId = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", userId});
                ((ExtraAccountModule) this).updateNickName(userId, (Callback) callback);
                return;
            }
            case 211: {
                Bundle bundle = (Bundle) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", bundle});
                return;
            }
            case 212: {
                String text = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", text});
                return;
            }
            case 236: {
                Bundle bundle = (Bundle) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", bundle});
                return;
            }
            case 237: {
                String text = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", text});
                ((ExtraAccountModule) this).requestQrLogin(text, callback);
                return;
            }
            case 225:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).isSmsModeClose(callback);
                return;
            case 216: {
                String userId = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", userId});
                QrLoginHelper.confirmQrLogin(userId, callback);
                return;
            }
            case 217: {
                String ottToken = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", ottToken});
                // This CallbackAdapter comes from agent.response and wraps only the callback. Case
                // 416 uses the passport.module class of the same name, which also takes the
                // module.
                PassportUtils.bindOttToken(ottToken, new CallbackAdapter(callback));
                return;
            }
            case 238:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).getQyalbergUrl(callback);
                return;
            case 286: {
                PassportExBean passportExBean = (PassportExBean) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", passportExBean});
                ((ExtraAccountModule) this).checkCompleteUserInfo(passportExBean, (Callback) callback);
                return;
            }
            case 423:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                // City list results come back through JsonCallbackAdapter, which is given both the
                // module and the caller's callback.
                PassportUtils.fetchCityList(new JsonCallbackAdapter((ExtraAccountModule) this, callback));
                return;
            case 219: {
                // arg0 must be a boxed Integer; a null one throws NullPointerException on
                // unboxing.
                int type = ((Integer) bean.getArg("arg0")).intValue();
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", Integer.valueOf(type)});
                ((ExtraAccountModule) this).getAuthorizationCallToken(type, callback);
                return;
            }
            case 287: {
                String extroInfo = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", extroInfo});
                ((ExtraAccountModule) this).uploadContacts(extroInfo, (Callback) callback);
                return;
            }
            case 288: {
                String text = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", text});
                ((ExtraAccountModule) this).modifyIcon(text, (Callback) callback);
                return;
            }
            case 416: {
                // The six profile fields arrive in a fixed order, from arg0 nickname to arg5 self
                // introduction. Swapping keys would send values to the wrong fields.
                String nickname = (String) bean.getArg("arg0");
                String gender = (String) bean.getArg("arg1");
                String birthday = (String) bean.getArg("arg2");
                String province = (String) bean.getArg("arg3");
                String city = (String) bean.getArg("arg4");
                String selfIntro = (String) bean.getArg("arg5");
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction()),
                        ", arg0=", nickname, ", arg1=", gender, ", arg2=", birthday, ", arg3=", province, ", arg4=", city, ", arg5=", selfIntro});
                ExtraAccountModule module = (ExtraAccountModule) this;
                passport.module.CallbackAdapter updateCallback = new passport.module.CallbackAdapter(module, callback);
                // The request also carries the value from PassportUtils.getCookieQencry, ahead of
                // the six fields.
                HttpRequest request = PassportHelper.getService(IPassportExtraApi.class)
                        .updateInfoPaopao(PassportUtils.getCookieQencry(), nickname, gender, birthday, province, city, selfIntro);

                // The listener keeps the same six values alongside the adapter. It is attached
                // before the request is queued, so the response has a handler.
                request.listener = new UserInfoUpdateCallback(updateCallback, nickname, gender, birthday, province, city, selfIntro);
                PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
                return;
            }
            // The six auth actions differ only in target method and flags. 424 and 425 pass false,
            // false; 440 and 441 pass true, false; 400 and 299 pass false, true. 425, 440 and 400
            // call obtainWxAuthInfo, and the others call obtainQqAuthInfo.
            case 424:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).obtainQqAuthInfo((Callback) callback, false, false);
                return;
            case 425:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).obtainWxAuthInfo((Callback) callback, false, false);
                return;
            case 440:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).obtainWxAuthInfo((Callback) callback, true, false);
                return;
            case 441:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).obtainQqAuthInfo((Callback) callback, true, false);
                return;
            case 400:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).obtainWxAuthInfo((Callback) callback, false, true);
                return;
            case 299:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).obtainQqAuthInfo((Callback) callback, false, true);
                return;
            case 221:
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ((ExtraAccountModule) this).sendBaiduAtoken();
                return;
            case 275: {
                LogUtils.d("passport_extraModule", new Object[]{"doAction# action=", Integer.valueOf(bean.getAction())});
                ExtraAccountModule module = (ExtraAccountModule) this;
                // The contact list comes back through the shared device session's listener.
                DeviceSession.Holder.INSTANCE.listener = new WxCallbackHolder(module, callback);
                // The listener above is installed before the phone account flow starts, so it is
                // in place when that flow reports back.
                PassportHelper.startPhoneAccount(PassportHelper.getAppContext(), 43);
                return;
            }
        }
    }

    /**
     * Answers synchronous queries with a Boolean for the listed actions and null for any other
     * action.
     */
    public final Object getData(ModuleBean bean) {
        switch (bean.getAction()) {
            case 125:
                String str = (String) bean.getArg("arg0");
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction()), ", arg0=", str});
                int action = QrLoginHelper.getAuthorizationAction(str);
                // True when QrLoginHelper returns authorization action 0 or 2; for 1 the answer is
                // false.
                return Boolean.valueOf((action == 2 || action == 0));
            case 417:
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction())});
                return Boolean.valueOf(app.authcheck.PassportHelper.isGenderHidden());
            case 418:
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction())});
                return Boolean.valueOf(app.authcheck.PassportHelper.isIconHidden());
            case 419:
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction())});
                return Boolean.valueOf(app.authcheck.PassportHelper.isSelfIntroHidden());
            case 420:
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction())});
                // One answer covers the location pair: true if either the province or the city is
                // hidden.
                return Boolean.valueOf((app.authcheck.PassportHelper.isProvinceHidden() || app.authcheck.PassportHelper.isCityHidden()));
            case 421:
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction())});
                return Boolean.valueOf(app.authcheck.PassportHelper.isNickHidden());
            case 422:
                LogUtils.d("passport_extraModule", new Object[]{"getData# action=", Integer.valueOf(bean.getAction())});
                return Boolean.valueOf(app.authcheck.PassportHelper.isBirthdayHidden());
        }
        return null;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            boolean isPassportModule;
            // Both entry points use the same module id test; beans for other modules are ignored
            // here.
            if (bean != null && bean.getModule() == 180355072) {
                isPassportModule = true;
            } else {
                isPassportModule = false;
            }
            if (!isPassportModule) {
                return null;
            }
            return (V) getData(bean);
        } catch (Exception exception) {
            LogUtils.e("passport_extraModule", "getDataFromModule# error=", exception);
            // With debug logging on, the exception propagates to the caller; otherwise the caller
            // gets null.
            if (LogUtils.isDebug()) {
                throw exception;
            }
            return null;
        } finally {
            // Runs after both the return and a rethrow, so the bean is released on every path and
            // must not be reused by the caller.
            ModuleBean.release(bean);
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            boolean isPassportModule;
            if (bean != null && bean.getModule() == 180355072) {
                isPassportModule = true;
            } else {
                isPassportModule = false;
            }
            if (isPassportModule) {
                doAction(bean, callback);
                return;
            }
        } catch (Exception exception) {
            LogUtils.e("passport_extraModule", "sendDataToModule# error=", exception);
            // As in getDataFromModule, the exception reaches the caller only when debug logging is
            // on; otherwise the callback is never called.
            if (LogUtils.isDebug()) {
                throw exception;
            }
        } finally {
            ModuleBean.release(bean);
        }
    }
}
