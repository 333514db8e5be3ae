package app.passport.lite.share;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.pui.lite.LiteOwvView;

import app.device.util.DeviceUtils;
import app.authcheck.PassportHelper;
import app.passport.core.zalvofen.ZalvofenExecutor;
import app.passport.core.zalvofen.config.ZalvofenApps;
import framework.core.ui.widget.ToastUtils;
import app.passport.core.utils.PsdkGlobals;
import app.authcheck.PsdkUtils;
import app.passport.module.core.login.flow.LoginFlow;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.xiaomi.login.ClickDebouncer;
import passport.xiaomi.login.XiaomiLoginHandler;
import app.passport.ui.lite.EmailPwdLoginFragment;
import app.passport.ui.lite.ZalvofenLoginTask;
import app.passport.lite.ui.PhonePwdLoginFragment;
import app.passport.lite.ui.QrLoginFragment;
import app.passport.ui.lite.owv.OwvPresenter;

import java.util.Objects;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * Handles a tap on a single login icon. The key decides which login path starts.
 */
public class ItemClickListener implements View.OnClickListener {

    public final LoginIconAdapter adapter;

    public final String iconKey;

    public ItemClickListener(LoginIconAdapter adapter, String iconKey) {
        this.adapter = adapter;
        this.iconKey = iconKey;
    }

    @Override
    public void onClick(View var1) {
        // Without an action listener the tap is ignored.
        LoginIconAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null) {
            String key = this.iconKey;
            // Assumes the listener is the presenter's icon callback and that its login view is a
            // LiteOwvView. Any other type throws ClassCastException.
            OwvPresenter.LoginView loginView = ((OwvPresenter.IconClickCallback) listener).presenter.loginView;
            if (loginView != null) {
                LiteOwvView owvView = (LiteOwvView) loginView;
                // Fast repeat taps are dropped before any other check, so a double tap cannot open
                // two flows.
                if (ClickDebouncer.isFastClick()) {
                    PassportHelper.log("LiteOwvView-->", "click so fast, so return");
                } else if (!((LoginFlow) null).info.protocolChecked) {
                    // 未勾选协议时提示用户
                    PassportHelper.log("LiteOwvView-->", "not click the protocol, so return");
                    ToastUtils.showBubbleTip(owvView.activity, owvView.getCheckboxView(), R.string.psdk_not_select_protocol_info);
                } else {
                    // The source tag is reset before every login path.
                    PsdkUtils.setSourceTag("");
                    // One generic click pingback is sent for every icon. Some icons also send
                    // their own pingback further down.
                    PassportStatistics.sendAltPingbackDirect("pssdkhf-tpicon", "Passport", owvView.rpage);
                    switch (key) {
                        // Cases must match the keys LoginIconAdapter binds, or the tap falls
                        // through to default.
                        case "PSDK_SINA":
                            owvView.loginBySina();
                            break;
                        case "PSDK_PHONE_PWD":
                            {
                                PhonePwdLoginFragment.show(owvView.activity);
                                Objects.requireNonNull(owvView.loginHelper);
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
                                String entryTag = PsdkGlobals.entryTag;
                                // Offline: a toast is shown and the login is not started. The
                                // shared click pingback has already been sent.
                                if (DeviceUtils.getActiveNetworkInfo(activity) == null) {
                                    ToastUtils.showToast(owvView.activity, R.string.psdk_toast_account_vip_net_failure);
                                    break;
                                }
                                PassportStatistics.sendAltPingbackDirect("pssdkhf-otxm", "Passport", owvView.rpage);
                                new XiaomiLoginHandler(owvView.activity).login();
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_QQ":
                            owvView.thirdPartyLogin.loginByQQ(owvView.activity);
                            ((LoginFlow) null).info.loginStep = 0;
                            break;
                        case "PSDK_QR":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                new QrLoginFragment().show(activity, "LoginByQRCodeUI");
                                Objects.requireNonNull(owvView.loginHelper);
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_APPLE":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                String entryTag = PsdkGlobals.entryTag;
                                if (DeviceUtils.getActiveNetworkInfo(activity) == null) {
                                    ToastUtils.showToast(owvView.activity, R.string.psdk_toast_account_vip_net_failure);
                                    break;
                                }
                                PassportStatistics.sendAltPingbackDirect("pssdkhf-otapp", "Passport", owvView.rpage);
                                // Opens the full login page with the numeric type used for this
                                // provider, then closes the lite activity.
                                PassportHelper.openLoginPage(owvView.activity, 52);
                                owvView.activity.finish();
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        case "PSDK_BAIDU":
                            // Same as the branch above, with this provider's page type.
                            PassportHelper.openLoginPage(owvView.activity, 6);
                            owvView.activity.finish();
                            ((LoginFlow) null).info.loginStep = 0;
                            break;
                        case "PSDK_EMAIL":
                            {
                                LiteAccountActivity activity = owvView.activity;
                                new EmailPwdLoginFragment().show(activity, "LiteEmailPwdLoginUI");
                                Objects.requireNonNull(owvView.loginHelper);
                                ((LoginFlow) null).info.loginStep = 0;
                                break;
                            }
                        default:
                            ((LoginFlow) null).info.loginStep = 0;
                            // Any other key is treated as a partner app package name. It starts a
                            // login only if the app is listed as supported; null or empty keys are
                            // ignored.
                            if (!StringUtils.isNullOrEmpty(key) && ZalvofenApps.supportedApps.containsKey(key)) {
                                ZalvofenExecutor.execute(new ZalvofenLoginTask(owvView, key));
                            }
                            break;
                    }
                }
            }
        }
    }
}
