/*
 * Handles a tap on one login-method cell built by LoginIconAdapter, which gives each bound cell
 * its own instance holding the adapter and that cell's key. On click it reads the adapter's
 * listener and treats it as the other-ways login view. Rapid repeat taps are dropped. Otherwise it
 * sends a pingback and switches on the key. Built-in provider keys either call the view's
 * thirdPartyLogin helper, open a login fragment, or request a separate login page and finish the
 * activity. Any other key found in SignChecker.authorizedApps starts a ZalvofenLoginTask in the
 * background.
 */
package app.passport.lite.share;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.pui.lite.LiteOwvView;

import app.device.util.DeviceUtils;
import app.authcheck.PassportHelper;
import app.jobs.ThreadUtils2;
import agent.response.LoginState;
import zalvofen.auth.SignChecker;
import framework.core.ui.widget.ToastUtils;
import app.passport.module.core.login.flow.LoginFlow;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.xiaomi.login.ClickDebouncer;
import passport.xiaomi.login.XiaomiLoginHandler;
import app.passport.ui.lite.EmailPwdLoginFragment;
import app.passport.ui.lite.ZalvofenLoginTask;
import app.passport.lite.ui.PhonePwdLoginFragment;
import app.passport.lite.ui.QrLoginFragment;

import java.util.Objects;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * The key is fixed when the listener is built, so a recycled cell only reacts to its new key after
 * the adapter rebinds it with a fresh instance.
 */
public class ItemClickListener implements View.OnClickListener {

    /**
     * The adapter's listener is read on each click rather than copied in, so a listener assigned
     * to the adapter after binding is still used.
     */
    public final LoginIconAdapter adapter;

    /**
     * Either a PSDK_ provider key, which has its own case below, or a package name, which goes to
     * the default branch.
     */
    public final String iconKey;

    public ItemClickListener(LoginIconAdapter adapter, String iconKey) {
        this.adapter = adapter;
        this.iconKey = iconKey;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap does nothing at all: no log, no pingback.
        LoginIconAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null) {
            String key = this.iconKey;
            // The listener is the other-ways view that built the icon pages (AccountPagerAdapter
            // hands it on). Any other type throws ClassCastException.
            LiteOwvView loginView = (LiteOwvView) listener;
            if (loginView != null) {
                LiteOwvView owvView = loginView;
                // The debounce check runs first, so a rapid second tap is only logged, with no tip
                // and no pingback.
                if (ClickDebouncer.isRapidClick()) {
                    PassportHelper.log("LiteOwvView-->", "click so fast, so return");
                } else if (!((LoginFlow) null).info.protocolChecked) {
                    // 未勾选协议时提示用户
                    PassportHelper.log("LiteOwvView-->", "not click the protocol, so return");
                    ToastUtils.showBubbleTip(owvView.activity, owvView.getCheckboxView(), R.string.psdk_not_select_protocol_info);
                } else {
                    LoginState.Holder.INSTANCE.loginSource = "";
                    // Sent for every tap that passes the guards, before the key is examined. A tap
                    // that later stops for lack of network is still counted here.
                    PassportStatistics.sendAltPingbackDirect("pssdkhf-tpicon", "Passport", owvView.entryPoint);
                    // A switch on a String throws NullPointerException for a null key, so the key
                    // must be non-null by the time the cell is bound.
                    switch (key) {
                        case "PSDK_SINA":
                            // Third-party provider logins are handed to the view's thirdPartyLogin
                            // helper, with the hosting activity as the context.
                            owvView.thirdPartyLogin.doWeiboLogin(owvView.activity);
                            break;
                        case "PSDK_PHONE_PWD":
                            {
                                // The password page is launched first. The callback check that
                                // follows therefore throws only after the page has been requested.
                                PhonePwdLoginFragment.launchPhonePwdLogin(owvView.activity);
                                // Throws NullPointerException if the view has no callback. Nothing
                                // else is done with the callback here.
                                Objects.requireNonNull(owvView.callback);
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_WECHAT":
                            owvView.thirdPartyLogin.loginByWechat(owvView.activity);
                            ((LoginFlow) null).info.loginStep = 0;
                            break;
                        case "PSDK_XIAOMI":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                String entryTag = owvView.entryPoint;
                                // With no active network, a toast is shown and the case breaks out
                                // early. No provider pingback is sent and no login starts.
                                if (DeviceUtils.getActiveNetworkInfo(activity) == null) {
                                    ToastUtils.showToast(owvView.activity, R.string.psdk_toast_account_vip_net_failure);
                                    break;
                                }
                                // A second, provider-specific pingback is sent only once the
                                // network check has passed.
                                PassportStatistics.sendAltPingbackDirect("pssdkhf-otxm", "Passport", owvView.entryPoint);
                                new XiaomiLoginHandler(owvView.activity).startXiaomiLogin();
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_QQ":
                            owvView.thirdPartyLogin.doQQLogin(owvView.activity);
                            ((LoginFlow) null).info.loginStep = 0;
                            break;
                        case "PSDK_QR":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                new QrLoginFragment().showPage(activity, "LoginByQRCodeUI");
                                Objects.requireNonNull(owvView.callback);
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_APPLE":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                String entryTag = owvView.entryPoint;
                                if (DeviceUtils.getActiveNetworkInfo(activity) == null) {
                                    ToastUtils.showToast(owvView.activity, R.string.psdk_toast_account_vip_net_failure);
                                    break;
                                }
                                PassportStatistics.sendAltPingbackDirect("pssdkhf-otapp", "Passport", owvView.entryPoint);
                                // Requests a separate login page by the code shown, then finishes
                                // the current account activity.
                                PassportHelper.openLoginPage(owvView.activity, 52);
                                owvView.activity.finish();
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_BAIDU":
                            // Same pattern as the branch above: request a login page by its code,
                            // then close this activity.
                            PassportHelper.openLoginPage(owvView.activity, 6);
                            owvView.activity.finish();
                            ((LoginFlow) null).info.loginStep = 0;
                            break;
                        case "PSDK_EMAIL":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                new EmailPwdLoginFragment().showPage(activity, "LiteEmailPwdLoginUI");
                                Objects.requireNonNull(owvView.callback);
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        default:
                            ((LoginFlow) null).info.loginStep = 0;
                            // The remaining keys are package names. Only a non-empty key present
                            // in SignChecker.authorizedApps starts a login, and that task runs off
                            // the main thread under the Passport tag.
                            if (!StringUtils.isNullOrEmpty(key) && SignChecker.authorizedApps.containsKey(key)) {
                                ThreadUtils2.runInBackground(new ZalvofenLoginTask(owvView, key), "Passport");
                            }
                            break;
                    }
                }
            }
        }
    }
}
