/*
 * Shows a QR code for logging in from another device, plus links to SMS login, password login and,
 * when available, mobile one-tap login. Each onResume calls refreshQrCode, which cancels the timer
 * handler, starts the refresh animation, shows a placeholder and requests a new token. The token
 * is turned into an image URI and handed to QrCodeLoadListener. A failed request sets qrExpired,
 * which lets a tap on the image request again through QrRefreshClickListener. onPause cancels the
 * timer handler, and the back-to-scan link resets the scan state and requests a new code.
 */
package app.passport.lite.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import zalvofen.client.ActionHandler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.pui.lite.LiteOwvView;

import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;

import passport.module.PassportApiHelper;
import passport.module.PassportUserState;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class QrLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    public static final int defaultIndex = 0;

    public TextView tipText;
    public ImageView refreshIcon;
    public PRL loadingView;
    public PDV qrImageView;
    /**
     * Pending timer work lives on this handler; cancelRefreshTimer removes all of its callbacks
     * and messages and then sets the field to null.
     */
    public Handler timeoutHandler;
    public PLL scanSuccessView;

    public View rootView;
    /**
     * Cleared when a refresh starts and set when the token request fails; QrRefreshClickListener
     * ignores taps unless it is true.
     */
    public boolean qrExpired;
    public boolean refreshEnabled = true;
    public boolean showingScan = true;

    /**
     * Static so that the anonymous response listener can stop the spinning icon and hide it.
     */
    public static void hideRefreshIcon(QrLoginFragment fragment) {
        fragment.refreshIcon.clearAnimation();
        fragment.refreshIcon.setVisibility(View.GONE);
    }

    @Override
    public View createView(Bundle bundle) {
        rootView = View.inflate(activity, R.layout.psdk_lite_qr, null);

        TextView protocolText = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(activity, protocolText);

        qrImageView = (PDV) rootView.findViewById(R.id.iv_qrlogin);
        refreshIcon = (ImageView) rootView.findViewById(R.id.iv_qrlogin_refresh);
        tipText = (TextView) rootView.findViewById(R.id.tv_qrlogin_tip);
        loadingView = (PRL) rootView.findViewById(R.id.pr_qr);
        scanSuccessView = (PLL) rootView.findViewById(R.id.pl_qr_scan_success);

        TextView backToScan = (TextView) rootView.findViewById(R.id.tv_back_to_scan);
        backToScan.setOnClickListener(this);

        qrImageView.setOnClickListener(new QrRefreshClickListener(this));

        TextView smsLoginTextView = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        smsLoginTextView.setText(getString(R.string.psdk_login_by_sms_no_pwd));
        smsLoginTextView.setOnClickListener(new SwitchToSmsListener(this));

        TextView pwdLoginTextView = (TextView) rootView.findViewById(R.id.psdk_change_middle_tv);
        rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
        pwdLoginTextView.setVisibility(View.VISIBLE);
        pwdLoginTextView.setText(getString(R.string.psdk_login_by_pwd));
        pwdLoginTextView.setOnClickListener(new SwitchToPwdListener(this));

        // The mobile one-tap link and its divider stay hidden unless mobile login is available on
        // this device.
        if (MobileLoginHelper.isMobileLoginAvailable(activity)) {
            TextView mobileLoginTextView = (TextView) rootView.findViewById(R.id.psdk_change_right_tv);
            mobileLoginTextView.setVisibility(View.VISIBLE);
            mobileLoginTextView.setText(getString(R.string.psdk_login_by_mobile));
            rootView.findViewById(R.id.psdk_change_right_line).setVisibility(View.VISIBLE);
            mobileLoginTextView.setOnClickListener(new SwitchToMobileListener(this));
        }

        LiteOwvView otherView = (LiteOwvView) rootView.findViewById(R.id.other_lite_way_view);
        otherView.init(this, pageHelper, 3, "");
        return rootView;
    }

    /**
     * QrLoginCallback2 sends this name as the success pingback for every login type except the
     * high-risk QR type; subclasses can override it.
     */
    protected String getQrLoginOkPingback() {
        return "mbaqrlgnok";
    }

    public final void refreshQrCode() {
        qrExpired = false;
        // Any pending timer work from the previous code is dropped before a new token is
        // requested.
        cancelRefreshTimer();

        refreshIcon.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshIcon.setAnimation(animation);
        refreshIcon.startAnimation(animation);

        qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        tipText.setVisibility(View.INVISIBLE);

        String appName = null;
        boolean fromEmpty = StringUtils.isEmpty(null);
        String qrMode = "0";
        // fromMode is "1" only when the empty check reports non-empty, and only then is it copied
        // into qrMode. Otherwise appName becomes "" and qrMode stays "0".
        String fromMode = !fromEmpty ? "1" : "0";
        String appPic = "";

        if (StringUtils.isEmpty(null)) {
            appName = "";
        } else {
            qrMode = fromMode;
        }

        PassportApiHelper.generateQrLoginToken(qrMode, appName, appPic, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                String qrToken = (String) response;
                // The token may arrive after the fragment is detached, so the image is set only
                // while the fragment is attached.
                if (isAdded()) {
                    qrImageView.setImageURI(PassportUserState.buildQrLoginUri("220", qrToken, 0), new QrCodeLoadListener(QrLoginFragment.this, qrToken));
                }
            }

            @Override
            public void onFailed(Object error) {
                // The expired flag is set even when the fragment is detached, so the next tap on
                // the image can request again.
                qrExpired = true;
                if (!isAdded()) {
                    return;
                }

                qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                QrLoginFragment.hideRefreshIcon(QrLoginFragment.this);

                // A String error is a message shown in a dialog. Any other value is treated as a
                // timeout, with a pingback and a network toast.
                if (error instanceof String) {
                    LoginNavigator.showErrorDialog(activity, (String) error, null, "", null);
                } else {
                    PassportStatistics.sendPassportPingback("psprt_timeout", "");
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_help) {
            PassportStatistics.sendPassportPingback("psprt_help", "");
            ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(activity);
        } else if (viewId == R.id.tv_back_to_scan) {
            PassportStatistics.sendPassportPingback("psprt_qragain", "");
            // Going back to scan clears the scanned state, swaps the scan-success view for the
            // loading view and requests a fresh code.
            showingScan = true;
            LoginState.INSTANCE.qrScanned = false;
            cancelRefreshTimer();
            scanSuccessView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            refreshQrCode();
        }
    }

    @Override
    public void handleBack() {
        resetAndFinish();
    }

    public final void cancelRefreshTimer() {
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Timer work stops while the page is paused, and onResume then fetches a new code, so each
        // return to the page gets a new code.
        cancelRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshQrCode();
    }

}
