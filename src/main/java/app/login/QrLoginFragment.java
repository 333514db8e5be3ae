/*
 * Android fragment that shows a QR code for logging in from another device. loadQrCode asks the
 * server for a token, builds the image URI from it, and hands the load to QrImageLoadListener,
 * which schedules refresh and poll tasks on refreshHandler. QrPollTask then either logs in with
 * the confirmed token or switches the page to its scanned state. refreshHandler is the shared
 * timer state: cancelRefresh drops all pending tasks on pause, before each reload and when the
 * user goes back to scanning. getLoginType and isVipLogin shape the token request.
 */
package app.login;

import zalvofen.client.ActionHandler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.Objects;

import agent.response.LoginState;
import app.account.phone.LoginNavigator;
import app.lite.ui.PageType;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;
import zalvofen.client.PermissionTips;
import passport.login.PassportConfig;
import passport.module.PassportApiHelper;
import passport.module.PassportUserState;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import psdk.v.OWV;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;
import psdk.verify.LoginSecondVerifyBean;
import psdk.verify.VerifyBeanHolder;

public class QrLoginFragment extends AbsAccountUI implements View.OnClickListener {
    public static final int NONE = 0;

    public PDV qrImageView;
    public ImageView refreshImageView;

    public TextView tipView;
    /**
     * True once the current code can no longer be used (token or image load failed); only then
     * does a tap on the image fetch a new one.
     */
    public boolean qrExpired;
    /**
     * Non-null only while the current code's tasks are scheduled; tasks check it before reposting,
     * so nulling it ends the chain.
     */
    public Handler refreshHandler;
    /**
     * Cleared after the first successful image load, so the psprt_qrcode pingback is sent once per
     * fragment instance.
     */
    public boolean firstShow = true;

    public IconSelectCheckBox protocolCheckBox;

    public TextView helpView;
    public OWV otherWayView;
    /**
     * qr scan success view
     */
    public PRL qrProgressView;
    public PLL scanSuccessView;
    public TextView backToScanView;
    /**
     * Set by QrPollTask when the server reports a scan; while true, getStatName returns
     * qr_login_ok.
     */
    public boolean scanned = false;
    public boolean firstScan = true;

    public String phoneNumber;
    public boolean showTipOnLoad = true;
    /**
     * When non-empty, replaces phoneNumber in the token request and forces source "1".
     */
    public String fallbackPhone;

    @Override
    public int getLayoutId() {
        PassportConfig.Holder.INSTANCE.pageName = "LoginByQRCodeUI";
        return R.layout.psdk_login_qr;
    }

    @Override
    public void finishLoginFlow() {
        // An actionid extra of -2 pops back to fragment 14; a missing extra defaults to 1 and
        // takes the exit path.
        if (host.getIntent().getIntExtra("actionid", 1) == -2) {
            PageType page = PageType.UNDERLOGIN;
            host.popToFragment(14, true, null);
        } else {
            LoginNavigator.exitLogin(host, true);
        }
    }

    @Override
    public String getPageTitle() {
        return "LoginByQRCodeUI";
    }

    @Override
    public String getStatName() {
        if (scanned) {
            return "qr_login_ok";
        }
        return LoginState.Holder.INSTANCE.getLoginType();
    }

    /**
     * Resets the page to its loading look and requests a new token; the previous code's scheduled
     * refresh and poll tasks are dropped first.
     */
    public final void loadQrCode() {
        qrExpired = false;
        cancelRefresh();
        if (refreshImageView != null) {
            refreshImageView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(host, R.anim.psdk_phone_account_vcode_refresh_anim);
            refreshImageView.setAnimation(animation);
            refreshImageView.startAnimation(animation);
        }
        if (qrImageView != null) {
            qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        }
        if (null != tipView) {
            tipView.setVisibility(View.INVISIBLE);
        }
        String phone = phoneNumber;
        // Traced: login type 2 with a phone gives "1", and a fallbackPhone always gives "1". An
        // empty resulting phone resets source to "0", and VIP login overrides everything with "3",
        // the verify bean's uidEnc and no phone. Example: empty phoneNumber and fallbackPhone with
        // login type 0 send phone "" and source "0".
        String source = getLoginType() == 2 ? "1" : "0";
        if (!StringUtils.isEmpty(fallbackPhone)) {
            phone = fallbackPhone;
            source = "1";
        }
        String uid = "";
        if (StringUtils.isEmpty(phone)) {
            phone = "";
            source = "0";
        }

        if (isVipLogin()) {
            source = "3";
            LoginSecondVerifyBean verifyBean = VerifyBeanHolder.verifyBean;
            // With no verify bean held, the uid is sent as an empty string.
            uid = verifyBean != null ? verifyBean.uidEnc : "";
            phone = "";
        }
        PassportApiHelper.generateQrLoginToken(source, phone, uid, new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The token serves twice: inside the image URI and as the id the poll task checks.
                String token = (String) result;
                if (isAdded()) {
                    qrImageView.setImageURI(PassportUserState.buildQrLoginUri("240", token, getLoginType()),
                            new QrImageLoadListener(QrLoginFragment.this, token));
                }
            }

            @Override
            public void onFailed(Object jsonObj) {
                qrExpired = true;
                if (!isAdded()) {
                    return;
                }
                if (qrImageView != null) {
                    qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideRefreshImage(QrLoginFragment.this);
                // A String failure is shown as the error dialog's message; anything else is
                // treated as a network failure with a timeout pingback and toast.
                if (jsonObj instanceof String) {
                    LoginNavigator.showErrorDialog(host, (String) jsonObj, null, "", null);
                } else {
                    PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
                    PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * The base value 0 gives source "0" unless a phone is supplied through fallbackPhone; 2 would
     * pick source "1" for a non-empty phoneNumber.
     */
    public int getLoginType() {
        return 0;
    }

    public boolean isVipLogin() {
        return false;
    }


    /**
     * Stops the spinner started by loadQrCode and removes it from layout; it does nothing if the
     * view was never bound.
     */
    public static void hideRefreshImage(QrLoginFragment fragment) {
        if (fragment.refreshImageView != null) {
            fragment.refreshImageView.clearAnimation();
            fragment.refreshImageView.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        TextView tv = rootView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, tv);
        qrImageView = rootView.findViewById(R.id.iv_qrlogin);
        refreshImageView = rootView.findViewById(R.id.iv_qrlogin_refresh);
        tipView = rootView.findViewById(R.id.tv_qrlogin_tip);
        qrProgressView = rootView.findViewById(R.id.pr_qr);
        scanSuccessView = rootView.findViewById(R.id.pl_qr_scan_success);

        backToScanView = rootView.findViewById(R.id.tv_back_to_scan);
        RelativeLayout rlQr = rootView.findViewById(R.id.rl_qr);

        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        if (host instanceof PhoneAccountActivity) {
            if (protocolCheckBox != null) {
                protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) host).checkedChangeListener);
                ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
            }
        }

        // try parsing login qr image size
        int qrCodeSize = PassportHelper.getIntSetting("login_qr_size", 0,
                "default_sharePreference");
        // A stored size of 0 or less keeps the layout's own size; a positive dp value such as 200
        // makes rl_qr 200dp square, converted to pixels.
        if (qrCodeSize > 0) {
            int qrCodeSizeF = StringUtils.dpToPx(qrCodeSize);
            ViewGroup.LayoutParams layoutParams = rlQr.getLayoutParams();
            layoutParams.height = qrCodeSizeF;
            layoutParams.width = qrCodeSizeF;
        }
        backToScanView.setOnClickListener(this);
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a code that is still live are ignored.
                if (qrExpired) {
                    PassportStatistics.sendPassportPingback("psprt_qrcodechg", getStatName());
                    loadQrCode();
                }
            }
        });

        final String pageTitle = getPageTitle();
        // Only the plain login title wires help, the other-way view and the register button;
        // otherwise helpView and otherWayView stay null, which the null checks in onActivityResult
        // and onDestroyView allow for.
        if ("LoginByQRCodeUI".equals(pageTitle)) {
            helpView = rootView.findViewById(R.id.tv_help);
            Objects.requireNonNull(PassportHelper.getConfig());
            helpView.setVisibility(View.GONE);
            otherWayView = rootView.findViewById(R.id.other_way_view);
            otherWayView.setFragment(this);
            setupRegisterButton();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PassportStatistics.sendPassportPingback("psprt_help", getStatName());
            ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(host);
        } else if (id == R.id.tv_back_to_scan) {
            PassportStatistics.sendPassportPingback("psprt_qragain", getStatName());
            // Resets the scanned state both here and in the shared LoginState, cancels timers, and
            // restores the progress view before a fresh code is requested.
            scanned = false;
            firstScan = true;
            LoginState.Holder.INSTANCE.qrScanned = false;
            cancelRefresh();
            scanSuccessView.setVisibility(View.GONE);
            qrProgressView.setVisibility(View.VISIBLE);
            loadQrCode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page requests a new code, since onPause cancelled the old timers; a
        // logged-in user gets none.
        if (!PassportHelper.isLogin()) {
            loadQrCode();
            PassportConfig.Holder.INSTANCE.attemptCount = 0;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks up every view through rootView, so it must be set first.
        rootView = view;
        initViews();

        // permission hook: only its receiver is checked
        PermissionTips permissionTips = ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips;
        host.getIntent();
        LoginState.Holder.INSTANCE.getLoginType();
        Objects.requireNonNull(permissionTips);
        onPageShown();
    }

    /**
     * Calling it again with no handler does nothing, so it may run on every pause and reload.
     */
    public final void cancelRefresh() {
        if (null != refreshHandler) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelRefresh();
    }
}
