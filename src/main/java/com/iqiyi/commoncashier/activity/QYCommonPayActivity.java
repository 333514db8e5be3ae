/*
 * Entry page of the payment cashier. On creation it locks orientation on small screens, applies
 * the pay theme and status bar colour, and closes itself when the user is not logged in or the
 * launch intent has no data uri. handleIntent runs from onCreate and again from onNewIntent. It
 * reads the uri and either shows one cashier fragment chosen by the cashierType parameter or, when
 * that parameter is empty, starts an order request for recognised fromtype codes. onDestroy
 * cancels that request, clears a static listener and removes a stored preference entry.
 */
package com.iqiyi.commoncashier.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.beat.R;

import app.ui.base.BaseActivity;
import app.util2.AppUtils;
import app.ui.util.CommonUtils;
import app.pay.info.PayBaseInfoUtils;
import app.pay.theme.ThemeConfig;
import app.theme.ThemeReader;
import app.theme.PayUtils;
import app.account.PayAccount;
import app.dialog.CommonDialog;
import app.bankcard.pay.BankCardNavigator;
import app.cashier.model.CashierWrapper;
import app.pay.request.OrderRequests;
import app.garranix.pay.presenter.QrCodePresenter;
import app.garranix.pay.presenter.RechargePresenter;
import cashier.callback.PayResultCallback;
import cashier.result.PayResultFragment;
import cashier.result.RechargeHalfFragment;
import cashier.result.GarranixPayFragment;
import cashier.result.GarraNixPhonePayFragment;
import cashier.result.RechargeFragment;
import cashier.result.PayCashierFragment;
import cashier.result.CashierFragment;
import net.jalvovia.RequestManager;
import net.jalvovia.Request;

/**
 * 收银台入口，根据 uri 中的 cashierType 打开对应的收银台页面。
 */
public class QYCommonPayActivity extends BaseActivity {

    public final static int DEFAULT_FLAG = 0;
    public Uri dataUri;
    /**
     * Set only in the fromtype branch of handleIntent; onDestroy cancels it if it is still
     * pending.
     */
    public Request<CashierWrapper> mOrderCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            try {
                // Reading any extra makes the intent unpack its extras, so a bundle that cannot be
                // read fails here inside the catch instead of later.
                startIntent.getStringExtra("");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);
        // 在 Android 8.0 上仅当 targetSdkVersion 不高于 26 时才锁定竖屏
        if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.O || getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.O) && !PayBaseInfoUtils.isBigDevice()) {
            // Devices that PayBaseInfoUtils.isBigDevice reports as large keep their orientation
            // free.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(this));
        ThemeConfig.applyTheme();
        int statusBarColor = ThemeReader.SingletonHolder.INSTANCE.getBaseColor("");
        Window pWindow = getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent status flag cleared.
        pWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        pWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        pWindow.setStatusBarColor(statusBarColor);
        setContentView(R.layout.p_base_trans_maincontainer);
        // The login check comes before any uri handling. Returning right after finish keeps
        // handleIntent from running for a logged-out user.
        if (!PayAccount.isLoggedIn()) {
            AppUtils.showToast(this, "");
            finish();
            return;
        }

        AppUtils.hideSoftInput(this);
        if (getIntent() == null) {
            finish();
            return;
        }
        try {
            // Any exception while reading the data is logged and treated as a missing uri, which
            // leads to the error toast and finish below.
            dataUri = getIntent().getData();
        } catch (Exception e) {
            AppUtils.logError(e);
            dataUri = null;
        }
        if (dataUri == null) {
            AppUtils.showToast(this, getString(R.string.p_getdata_error) + ".");
            finish();
            return;
        }
        // Night mode stays enabled unless isSupportDarkMode is exactly "0". A missing parameter
        // gives null, which is not "0", so the flag is true.
        PayBaseInfoUtils.nightModeEnabled = !"0".equals(dataUri.getQueryParameter("isSupportDarkMode"));
        handleIntent(dataUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOrderCall != null) {
            // The cancel goes through the executor only when RequestManager reports that it is
            // initialized.
            if (RequestManager.getInstance().initialized) {
                RequestManager.getInstance().executor.cancel(mOrderCall);
            }
        }
        // Clearing the static listener drops the reference it may hold once this page is
        // destroyed.
        BankCardNavigator.resultListener = null;
        this.loadingDialog = null;

        Context context = QYPayManager.getInstance().mContext;
        if (context == null) {
            context = QYPayManager.getInstance().mContext;
        }
        if (context != null) {
            // The entry is removed with commit, which writes synchronously before onDestroy
            // returns.
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("pay_sharepref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences2.edit();
            editor.remove("");
            editor.commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = null;
        try {
            // onNewIntent does not repeat the login check. A null or unreadable uri reaches
            // handleIntent as null and closes the page.
            uri = intent.getData();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        handleIntent(uri);
    }

    @Override
    public void showMessage(String message) {
        // The previous loading dialog is dismissed before a new one replaces it, so only the
        // latest dialog stays referenced. The colour argument depends on night mode.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        (this.loadingDialog = new CommonDialog(this)).showDefaultLoading(message,
                PayBaseInfoUtils.isAppNightMode(this) ? -1343725 : -33280);
    }

    public void handleIntent(Uri uri) {
        // The youth-mode flag is stored as a string with "false" as default. Only a
        // case-insensitive "true" blocks the cashier, shows the hint when it is non-empty and
        // closes the page.
        String isOpen = getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE).getString("KEY_YOUTH_MODEL_IS_OPEN", String.valueOf(false));
        boolean isYouthModelOpen = !AppUtils.isEmpty(isOpen) && (("true").equalsIgnoreCase(isOpen));
        if (isYouthModelOpen) {
            String youthHint = getString(R.string.p_special_youth_hint);
            if (!AppUtils.isEmpty(youthHint)) {
                AppUtils.showToast(this, youthHint);
            }
            finish();
        } else if (uri != null) {
            // Night mode is switched off here, after onCreate set it from the app setting.
            CommonUtils.setNightMode(false);
            String cashierType;
            cashierType = uri.getQueryParameter("cashierType");
            if (!AppUtils.isEmpty(cashierType)) {
                // Each recognised cashierType except tel_garranix clears the back stack first, and
                // every fragment built here receives the whole uri as the uri_data argument.
                if ("half_garranix".equals(cashierType)) {
                    clearBackStack();
                    setTransparentBackground();
                    RechargeHalfFragment rechargeHalfFragment = new RechargeHalfFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri_data", uri.toString());
                    rechargeHalfFragment.setArguments(bundle);
                    showFragment(rechargeHalfFragment, true);
                } else if ("garranix".equals(cashierType)) {
                    clearBackStack();
                    PayResultFragment fragment;
                    // On big devices the transparent overlay page gets a presenter built around
                    // the fragment; the presenter is not stored in a field here.
                    if (PayBaseInfoUtils.isBigDevice()) {
                        setTransparentBackground();
                        GarranixPayFragment garranixPayFragment = new GarranixPayFragment();
                        fragment = garranixPayFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("uri_data", uri.toString());
                        garranixPayFragment.setArguments(bundle);
                        new RechargePresenter(garranixPayFragment);
                    } else {
                        RechargeFragment garranixPayFragment = new RechargeFragment();
                        fragment = garranixPayFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("uri_data", uri.toString());
                        garranixPayFragment.setArguments(bundle);
                    }
                    showFragment(fragment, true);
                } else if ("tel_garranix".equals(cashierType)) {
                    // This branch neither clears the back stack nor changes the background, unlike
                    // the other cashier types.
                    GarraNixPhonePayFragment garraNixPhonePayFragment = GarraNixPhonePayFragment.newInstance(uri);
                    showFragment(garraNixPhonePayFragment, true);
                } else if ("common".equals(cashierType) || "withholding".equals(cashierType)) {
                    clearBackStack();
                    setTransparentBackground();
                    PayResultFragment fragment;
                    if (PayBaseInfoUtils.isBigDevice()) {
                        PayCashierFragment payCashierFragment = new PayCashierFragment();
                        fragment = payCashierFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("uri_data", uri.toString());
                        payCashierFragment.setArguments(bundle);
                        new QrCodePresenter(payCashierFragment);
                    } else {
                        CashierFragment payCashierFragment = new CashierFragment();
                        fragment = payCashierFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("uri_data", uri.toString());
                        payCashierFragment.setArguments(bundle);
                    }
                    showFragment(fragment, true);
                } else {
                    // An unknown cashierType closes the page.
                    finish();
                }
            } else {
                int fromtype;
                clearBackStack();
                // When cashierType is empty the page falls back to fromtype, with 0 passed to
                // PayUtils.parseIntOr as the fallback.
                fromtype = PayUtils.parseIntOr(uri.getQueryParameter("fromtype"), 0);
                // Only the twelve listed codes start an order request. Any other value, such as
                // 1003 or the fallback 0, leaves the page open with its back stack cleared and
                // nothing shown by this method.
                if (fromtype == 1000
                        || fromtype == 1005
                        || fromtype == 1001
                        || fromtype == 1006
                        || fromtype == 1007
                        || fromtype == 1008
                        || fromtype == 1009
                        || fromtype == 1010
                        || fromtype == 1011
                        || fromtype == 1002
                        || fromtype == 1012
                        || fromtype == 1013
                ) {
                    // The loading dialog is shown before the request is enqueued.
                    // PayResultCallback receives this page and the uri.
                    showMessage("");
                    mOrderCall = OrderRequests.createFromUri(this, uri);
                    mOrderCall.enqueue(new PayResultCallback(this, uri));
                }
            }
        } else {
            // A null uri, as passed from onNewIntent when reading fails, closes the page.
            finish();
        }
    }

    public final void setTransparentBackground() {
        // Does nothing when the root layout is not in the current content view.
        View view = findViewById(R.id.pay_root_layout);
        if (view != null) {
            view.setBackgroundResource(R.color.transparent60);
        }
    }

    /**
     * Static helper that shows a toast on the given page and then finishes it.
     */
    public static void closeActivity(QYCommonPayActivity activity) {
        AppUtils.showToast(activity, "");
        activity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        AppUtils.hideSoftInput(this);
    }

    @Override
    public void showLoading() {
        // Loading reuses showMessage with empty text, replacing any dialog already on screen.
        showMessage("");
    }
}
