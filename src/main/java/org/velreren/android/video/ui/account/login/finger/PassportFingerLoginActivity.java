/*
 * Runs the fingerprint login and registration flow. onCreate reads an action code from the
 * launching Intent. It then runs a setup check, shows a registration guide dialog, or opens the
 * fingerprint settings screen. handleFingerLogin asks FingerprintManager2 whether fingerprint is
 * set up; on failure it shows the guide or calls launchFingerVerify, which opens the direct,
 * system or keystore fingerprint screen through LoginNavigator. The checkCode and fingerAvailable
 * fields carry state from onCreate and the setup callback into launchFingerVerify, which reads
 * them when choosing a screen.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;
import psdk.core.account.common.PassportHolder;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.account.phone.LoginNavigator;
import app.passport.dialog.BackKeyIgnoreListener;
import app.passport.dialog.BackKeyListener;
import app.passport.dialog.CloseClickForwarder;
import app.passport.dialog.NegativeClickForwarder;
import app.passport.dialog.OkClickForwarder;
import app.passport.dialog.PositiveClickForwarder;
import app.ui.dialog.CustomDialog;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.ui.dialog3.CancelConfirmDialog;
import app.ui.dialog3.GeneralAlertDialog;

public class PassportFingerLoginActivity extends AnimatableLifecycleBase {
    /**
     * Static, so one value is shared by every instance. onCreate overwrites it from the
     * KEY_IS_REG_DIRECTOPEN extra, and the setup-failure callback needs it true before taking the
     * direct-open path.
     */
    public static boolean isRegDirectOpen;
    /**
     * Result code that launchFingerVerify compares with P01102. It comes from the setup-check
     * failure code or, for action 1001, from a per-user stored setting. While it is still null,
     * the equals test simply fails.
     */
    public String checkCode;

    /**
     * Set in onCreate from the PassportHelper keystore flag. It stays false if the intent is null
     * or onCreate throws before that line.
     */
    public boolean fingerAvailable = false;

    /**
     * Opens the direct screen when checkCode is P01102 and fingers are available and enabled.
     * Otherwise it opens the keystore screen for finger type 3 on SDK 24+ with the keystore flag
     * on, and the system screen for any other nonzero type. For example, type 0 on SDK 28 with the
     * flag on and auto login off reaches the keystore screen, while type 2 opens the system
     * screen.
     */
    public final void launchFingerVerify(AnimatableLifecycleBase activity) {
        int sdkVersion = Build.VERSION.SDK_INT;
        activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
        PassportStatistics.sendPassportPingback("open_fingerbtn", "open_finger");
        if ("P01102".equals(checkCode) && fingerAvailable && PassportUtils.isFingerEnabled()) {
            LoginNavigator.openDirectFinger(activity, "", null, null);
            return;
        }
        int fingerType = PassportHelper.getFingerType();
        // Skipping this block needs all three of type 3, SDK 24+ and the keystore flag, and then
        // falls through to the keystore screen.
        if (fingerType != 3 || sdkVersion < 24 || !PassportHelper.isUseIqiyiFingerKeystore()) {
            if (fingerType != 0) {
                LoginNavigator.openSystemFinger(activity, "", null, null);
                return;
            }
            // Reached only for finger type 0: auto login, or missing keystore support, forces the
            // system screen.
            boolean autoLoginEnabled = FingerprintManager2.getInstance().isAutoLoginEnabled();
            boolean keystoreSupported = sdkVersion >= 24 && PassportHelper.isUseIqiyiFingerKeystore();
            if (autoLoginEnabled || !keystoreSupported) {
                LoginNavigator.openSystemFinger(activity, "", null, null);
                return;
            }
        }
        LoginNavigator.openKeystoreFinger(activity, "", null, null);
    }

    /**
     * Checks whether fingerprint login is still valid for the user before verifying. needGuide
     * picks the registration guide dialog (true, from action 1000) or goes straight to
     * launchFingerVerify (false, from action 1003).
     */
    public final void handleFingerLogin(final AnimatableLifecycleBase activity, final boolean needGuide) {
        // Per-user flag read from the preferences of the fallback finger user id. It defaults to
        // true, so a user with no stored value takes the asynchronous setup check.
        boolean fingerAvailed = app.authcheck.PassportHelper.getBooleanSetting("KEY_FINGER_IS_AVAILED_WITH_UID", true, PassportHelper.getSpNameForUser(PassportHelper.getFingerUserIdFallback()));
        if (fingerAvailed) {
            activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
            // Asynchronous: the loading indicator stays up until one of the three callbacks
            // dismisses it.
            FingerprintManager2.getInstance().checkFingerSetup(new SimpleCallback() {
                @Override
                public void onFailure(String code, String msg) {
                    activity.dismissLoading();
                    // Stored before branching, so launchFingerVerify can see the failure code,
                    // whether it is called below or later from the guide's open button.
                    checkCode = code;
                    // Direct open needs all four conditions; otherwise needGuide decides between
                    // the guide and verification.
                    if (isRegDirectOpen && "P01102".equals(code) && PassportFingerLoginActivity.this.fingerAvailable && PassportUtils.isFingerEnabled()) {
                        LoginNavigator.openDirectFinger(activity, "", null, null);
                    } else if (needGuide) {
                        showFingerRegisterGuide(activity, false);
                    } else {
                        launchFingerVerify(activity);
                    }
                }

                @Override
                public void onComplete() {
                    activity.dismissLoading();
                    // Setup is already in place, so the activity closes and the success result is
                    // reported through LoginNavigator.
                    activity.finish();
                    LoginNavigator.notifyFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");
                }

                @Override
                public void onCancel() {
                    activity.dismissLoading();
                    activity.finish();
                }
            });
            return;
        }
        // Fingerprint is marked unavailable for this user, so the binding is removed before
        // offering registration or verification again.
        FingerLoginHelper.unbindFinger();
        if (needGuide) {
            showFingerRegisterGuide(activity, false);
        } else {
            launchFingerVerify(activity);
        }
    }

    /**
     * Shows a two-button dialog: Open calls launchFingerVerify and Cancel finishes the activity.
     * shoudLogout is true only from action 1001. In that case cancelling also sends the
     * PASSPORT_FINGER_REGISTER_GUIDE_CANCEL local broadcast and clears the guide flag.
     */
    public final void showFingerRegisterGuide(final AnimatableLifecycleBase activity, final boolean shoudLogout) {
        FingerLoginHelper.setFingerRegistered(false);
        // The guide time is recorded in the current user's preferences even when the dialog is
        // then skipped because the activity is finishing.
        app.authcheck.PassportHelper.putLongSetting("KEY_LAST_GUIDE_FINGER_TIME", System.currentTimeMillis(), PassportHelper.getUserSpName());
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PassportStatistics.sendPassportPingback("psprt_cncl", "open_finger");
                activity.finish();
                if (shoudLogout) {
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    app.authcheck.PassportHelper.setFingerGuideFlag(false);
                }
                app.authcheck.PassportHelper.logPassport("PassportFingerLoginActivity: ", "user cancel register finger");
            }
        };
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                launchFingerVerify(activity);
            }
        };
        // A finishing activity cannot reliably host a new dialog, so nothing is shown in that
        // case.
        if (activity != null && !activity.isFinishing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_finger_register_guide, null);
            ImageView fingerLogo = (ImageView) view.findViewById(R.id.psdk_iv_finger);
            String cancelText = activity.getString(R.string.psdk_btn_cancel);
            String openText = activity.getString(R.string.psdk_btn_open);
            PassportStatistics.sendAltActPingback("psprt_pop");
            // The config flag picks one of two dialog styles. The custom dialog is made
            // non-cancelable, and the alert dialog ignores outside taps; each gets its own key
            // listener.
            if (!PassportHolder.instance.config.useAlertDialog) {
                CustomDialog.Builder customDialog = new CustomDialog.Builder(activity);
                customDialog.customView = view;
                NegativeClickForwarder negativeListener = new NegativeClickForwarder(cancelListener);
                customDialog.negativeText = cancelText;
                customDialog.negativeListener = negativeListener;
                PositiveClickForwarder positiveListener = new PositiveClickForwarder(openListener);
                customDialog.positiveText = openText;
                customDialog.positiveListener = positiveListener;
                Dialog shown = customDialog.show();
                shown.setCancelable(false);
                shown.setOnKeyListener(new BackKeyListener());
            } else {
                // Only the alert style adapts to dark mode, swapping the background color and the
                // finger logo.
                if (StringUtils.isDarkMode(activity)) {
                    view.setBackgroundColor(StringUtils.parseColor("#1E2126"));
                    fingerLogo.setImageResource(R.drawable.psdk_login_finger_logo_dark);
                }
                GeneralAlertDialog.Builder builder = new CancelConfirmDialog.CancelConfirmDialogBuilder(activity);
                builder.footerView = view;
                builder.setNegativeButtonText(cancelText, new CloseClickForwarder(cancelListener));
                OkClickForwarder okListener = new OkClickForwarder(openListener);
                builder.positiveText = openText;
                builder.positiveListener = okListener;
                Dialog dialog = builder.show();
                dialog.setOnKeyListener(new BackKeyIgnoreListener());
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Dispatches on the key_action extra. 1000 checks setup and shows the guide, 1001 loads the
     * stored check code and shows the guide with logout on cancel, and 1002 opens fingerprint
     * settings. 1003 checks setup without the guide. Any other value does nothing and leaves the
     * activity open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.authcheck.PassportHelper.logPassport("PassportFingerLoginActivity: ", "on create");
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                // Set before any handler runs, because the setup callback and launchFingerVerify
                // read it.
                fingerAvailable = PassportHelper.isUseIqiyiFingerKeystore();
                isRegDirectOpen = intent.getBooleanExtra("KEY_IS_REG_DIRECTOPEN", false);
                int action = intent.getIntExtra("key_action", 0);
                if (action == 1000) {
                    this.handleFingerLogin(this, true);
                } else if (action == 1001) {
                    // Reads under getFingerUserId, not the fallback id used in handleFingerLogin.
                    // The empty default makes the P01102 comparison fail, so the direct path is
                    // not taken.
                    checkCode = app.authcheck.PassportHelper.getStringSetting("SP_KEY_USER_FINGER_CHECK_CODE", "", PassportHelper.getSpNameForUser(PassportHelper.getFingerUserId()));
                    this.showFingerRegisterGuide(this, true);
                } else if (action == 1002) {
                    LoginNavigator.openFingerSetting(this, "", null, null);
                } else if (action == 1003) {
                    this.handleFingerLogin(this, false);
                }
            } else {
                this.finish();
                app.authcheck.PassportHelper.logPassport("PassportFingerLoginActivity: ", "intent is null ,so finish");
            }

        } catch (Exception e) {
            // Any exception during dispatch is logged and the activity is closed.
            app.authcheck.PassportHelper.logPassport("PassportFingerLoginActivity: ", e.getMessage());
            this.finish();
        }
    }

    /**
     * Launches this activity with the action code and direct-open flag that onCreate reads back.
     */
    public static void start(Context context, int action, boolean isRegDirectOpen) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra("key_action", action);
        intent.putExtra("KEY_IS_REG_DIRECTOPEN", isRegDirectOpen);
        // Starting an activity from a non-Activity context, such as an application or service
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
