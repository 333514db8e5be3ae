/*
 * Shared base for account screens built on FragmentActivity. It shows and dismisses one lazily
 * created loading dialog. It turns numeric page actions into launches of phone account or lite
 * account pages by page code. It also wraps a one-permission request whose outcome returns through
 * PermissionResultListener. onCreate installs a fixed dark palette into ThemeHolder and asks the
 * LiteLoginRouter delegate, if set, for presenter and then loginPresenter, which handleBack uses
 * to choose between a multi-account check and finishing.
 */
package app.lite.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.loading.dialog.LoadingDrawable;
import app.common.text.util.BundleFactory;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import app.util5.StringUtils;
import passport.pingback.SwitchLoginHelper;
import app.authcheck.PassportHelper;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;
import login.dialog.DismissCallback;
import login.dialog.LoadingDialog;
import passport.lite.ui.LiteBaseUI;
import zalvofen.client.ActionHandler;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneTag;
import d.a.k.phone.PhoneVerifyListener;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;

import java.util.Objects;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * Base activity handling the loading dialog, runtime permissions and page actions.
 */
public class BaseAccountActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Created on the first showLoading and set back to null after dismissLoading, so the next
     * showLoading builds a fresh dialog.
     */
    public LoadingDialog loadingDialog;

    /**
     * Built in onCreate by the router delegate, or null when no delegate is registered.
     * loginPresenter is resolved from it.
     */
    public PhoneVerifyListener presenter;

    /**
     * handleBack casts this to PhoneManager, so whenever it is non-null it must be of that type.
     */
    public PhoneTag loginPresenter;

    public LiteBaseUI pageHelper;

    /**
     * Returns early if the activity is no longer alive or the dialog is already showing. In that
     * case a second call keeps the first hint and cancel setting.
     */
    public void showLoading(String hint, boolean canceled) {
        if (!StringUtils.isActivityAlive(this)) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            return;
        }

        // A null or empty hint is replaced by the default waiting text.
        if (StringUtils.isEmpty(hint)) {
            hint = getString(R.string.psdk_loading_wait);
        }

        // 默认设置gravity为GRAVIT_CENTER
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
        }

        loadingDialog.setMessage(hint);
        // The flag governs back-key cancel only; touches outside the dialog never dismiss it.
        loadingDialog.setCancelable(canceled);
        loadingDialog.setCanceledOnTouchOutside(false);

        if (!StringUtils.isEmpty(hint)) {
            loadingDialog.updateMessage(hint);
        }

        loadingDialog.show();
    }

    /**
     * Because the reference is dropped after dismissal, updateLoadingCallback finds no dialog
     * until showLoading runs again.
     */
    public void dismissLoading() {
        if (!StringUtils.isActivityAlive(this)) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;

        }
    }

    /**
     * Set only when the permission was not already held; onRequestPermissionsResult rechecks the
     * rationale for it.
     */
    public String pendingPermission;
    /**
     * Replaced on every requestPermission call, so with overlapping requests the results go to the
     * most recent caller's listener.
     */
    public PermissionResultListener permissionListener;
    /**
     * Rationale state taken before the system prompt, later handed to onPermissionDenied as
     * denyBefore.
     */
    public boolean shouldShowRationale;


    /**
     * onPermissionResult reports an answer, with fromDialogCallback false when the permission was
     * already held. onPermissionDenied covers a refusal after which no rationale would be shown.
     */
    public interface PermissionResultListener {
        void onPermissionResult(String permission, boolean granted, boolean fromDialogCallback);

        void onPermissionDenied(boolean denyBefore, boolean onceDeny);
    }


    /**
     * Whatever the arguments, marks the shared PassportConfig as a new user with no device change,
     * opens phone account page 16 and closes this activity.
     */
    public void finishWithResult(int code, boolean popBack, boolean clearStack, Bundle inputArgs) {
        PassportConfig config = PassportConfig.Holder.INSTANCE;
        config.newUser = true;
        config.deviceChange = false;
        PassportHelper.startPhoneAccountActivity(this,16,null,false,-1);
        finish();
    }

    /**
     * Reached from action 6006; opens phone account page 2 with the caller's bundle.
     */
    public void openPhoneLogin(boolean popBack, boolean clearStack, Bundle inputArgs) {
        PassportHelper.startPhoneAccountWithBundle(this,2,inputArgs);
    }

    /**
     * Maps an action code to a page launch. For example, 6101 sets isSetPrimaryDevice to false,
     * opens page 29 and finishes. Codes not listed, such as 6002 or 6004, do nothing.
     */
    public void dispatchPageAction(int type, boolean popBack, boolean clearStack, Bundle inputArgs) {
        switch (type) {
            case 6000:
                finishWithResult(type, popBack, clearStack, inputArgs);
                break;
            case 6001:
                onPrimaryDeviceSet(type, popBack, clearStack, inputArgs);
                break;
            case 6003:
                onAction3(popBack, clearStack, inputArgs);
                break;
            case 6005:
                onAction2(popBack, clearStack, inputArgs);
                break;
            case 6006:
                openPhoneLogin(popBack, clearStack, inputArgs);
                break;
            case 6007:
                openLoginPage(popBack, clearStack, inputArgs);
                break;
            case 6008:
                onAction1(popBack,clearStack, inputArgs);
                break;
            case 6009:
                onVerifySuccess(popBack, clearStack, inputArgs);
                break;
            case 6100:
                openSecurityPage(popBack, clearStack, inputArgs);
                break;
            case 6101:
                openPage29(popBack, clearStack, inputArgs);
                break;
            case 6102:
                openLiteAccount10();
                break;
            case 6103:
                openVerifyPage(popBack, clearStack, inputArgs);
                break;
            case 6104:
                openLiteAccount60(inputArgs);
                break;
            case 6105:
                openPage61(popBack, clearStack, inputArgs);
                break;
            case 6106:
                openVerifyDevice(popBack, clearStack, inputArgs);
        }
    }

    /**
     * Action 6106 opens page 41 and, unlike openPage29, leaves this activity open.
     */
    public void openVerifyDevice(boolean popBack, boolean clearStack,Bundle inputArgs) {
        PassportHelper.startPhoneAccountWithBundle(this,41,inputArgs);
    }

    /**
     * The security flag is added only when no bundle is given; a caller's bundle reaches page 44
     * unchanged.
     */
    public void openSecurityPage(boolean popBack, boolean clearStack, Bundle inputArgs) {
        if (inputArgs == null) {
            inputArgs = new Bundle();
            inputArgs.putBoolean("security", true);
        }
        PassportHelper.startPhoneAccountWithBundle(this,44,inputArgs);
    }


    /**
     * This hook and the next three are empty here, so actions 6008, 6005, 6003 and 6009 have no
     * effect unless a subclass overrides them.
     */
    public void onAction1(boolean popBack, boolean clearStack, Bundle inputArgs) {
    }

    public void onAction2(boolean popBack, boolean clearStack, Bundle inputArgs) {
    }

    public void onAction3(boolean popBack, boolean clearStack, Bundle inputArgs) {
    }

    public void onVerifySuccess(boolean popBack, boolean clearStack, Bundle inputArgs) {
    }

    /**
     * Starts the lite account screen with code 10 and then finishes this activity;
     * openLiteAccount60 does the same with code 60.
     */
    public void openLiteAccount10() {
        LiteAccountActivity.startSimple(this,10);
        finish();
    }

    public void openLiteAccount60(Bundle bundle) {
        LiteAccountActivity.startSimple(this,60);
        finish();
    }

    public void openPage61(boolean popBack, boolean clearStack, Bundle inputArgs) {
        PassportHelper.startPhoneAccountWithBundle(this,61,inputArgs);
    }

    /**
     * The launch uses the supplied context rather than this activity.
     */
    public void openPage36(Context context,int code,boolean isTaskRoot,Bundle inputArgs) {
        PassportHelper.startPhoneAccountWithBundle(context,36,inputArgs);
    }

    public void openLoginPage(boolean popBack, boolean clearStack, Bundle inputArgs) {
        PassportHelper.startPhoneAccountWithBundle(this,-2,inputArgs);
    }

    /**
     * Same steps as onPrimaryDeviceSet except the page code, 29 here and 9 there. Both write
     * isSetPrimaryDevice=false into the bundle, creating one when null, so a caller's bundle is
     * changed too.
     */
    public void openPage29(boolean popBack, boolean clearStack, Bundle inputArgs) {
        inputArgs = inputArgs != null ? inputArgs : new Bundle();
        inputArgs.putBoolean("isSetPrimaryDevice", false);
        PassportHelper.startPhoneAccountWithBundle(this,29,inputArgs);
        finish();
    }

    public void onPrimaryDeviceSet(int type, boolean popBack, boolean clearStack, Bundle inputArgs) {
        inputArgs = inputArgs != null ? inputArgs : new Bundle();
        inputArgs.putBoolean("isSetPrimaryDevice", false);
        PassportHelper.startPhoneAccountWithBundle(this,9,inputArgs);
        finish();
    }


    public void openVerifyPage(boolean popBack, boolean clearStack, Bundle inputArgs) {
        PassportHelper.startPhoneAccountWithBundle(this,26,inputArgs);
    }

    /**
     * Gathers the phone number, area code, action and inspection flags under fixed keys and opens
     * the verify page, page code 26.
     */
    public void openPhoneVerifyWithOptions(boolean isInspect, boolean fromSecondInspect,boolean isMdeviceChangePhone, String securityPhone, String phoneNum,String areaCode, int action) {
        Bundle inputArgs = BundleFactory.of("phoneNumber", phoneNum, "areaCode", areaCode);
        inputArgs.putInt("page_action_vcode", action);
        inputArgs.putBoolean("KEY_INSPECT_FLAG", isInspect);
        inputArgs.putString("securityphone", securityPhone);
        inputArgs.putBoolean("from_second_inspect", fromSecondInspect);
        inputArgs.putBoolean("isMdeviceChangePhone",isMdeviceChangePhone);
        openVerifyPage(false,false, inputArgs);
    }

    /**
     * Shorthand that passes false for both extra flags and an empty security phone.
     */
    public void openPhoneVerify(boolean isInspect, String phoneNum,String areaCode, int action) {
        openPhoneVerifyWithOptions(isInspect,false,false,"",phoneNum,areaCode,action);
    }

    /**
     * 显示dialog的code的列表
     */
    public boolean isDialogCode(int code) {
        // Returns true for 1 to 9, 11 to 13, 18 to 21 and 130 to 132; for example, 10 or 14 return
        // false.
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 18:
            case 19:
            case 20:
            case 21:
            case 130:
            case 131:
            case 132:
                return true;
        }
        return false;
    }

    /**
     * If the permission is already held, the listener is called at once. Otherwise the permission
     * and its current rationale state are stored, and the system prompt is requested with the
     * given request code.
     */
    public void requestPermission(String permission, int PERMISSION_REQUEST_STORAGE_MYSELF, PermissionResultListener permissionResultListener) {
        this.permissionListener = permissionResultListener;
        String[] permissions = new String[]{permission};
        boolean granted = false;
        try {
            // 0 is PackageManager.PERMISSION_GRANTED. If the check throws, the exception is
            // reported and granted stays false, so the prompt is requested.
            granted = checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == 0;
        } catch (Exception e) {
            PassportUtils.reportException(e);
        }
        if (granted) {
            permissionListener.onPermissionResult(permission, true, false);
        } else {
            pendingPermission = permission;
            // Read before asking, because the same call can return a different value after a
            // denial, and the result handler compares both.
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_STORAGE_MYSELF);
        }
    }

    /**
     * Forwards every activity result to the router delegate when one is registered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        if (delegate != null) {
            delegate.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //set theme here
        ActionHandler handler = (ActionHandler) PassportHelper.getPassportConfig();
        Objects.requireNonNull(handler.installChecker);
        // The palette replaces the shared ThemeHolder colors for every screen that reads them
        // afterwards. Values are hex color strings, the eight-digit ones including alpha.
        ThemeColors colors = new ThemeColors();
        //@formatter:off
        colors.colorWhiteAlt = "#232324";
        colors.colorBrandGreen = "#F6CE76";
        colors.colorBorderGrayAlt = "#14ffffff";
        colors.colorBorderGrayTwo = "#14ffffff";
        colors.colorHeadingDark = "#99ffffff";
        colors.colorCaptionDark = "#99ffffff";
        colors.colorBodyDark = "#face7d";
        colors.colorTextLight = "#66ffffff";
        colors.colorLinkDark = "#ffffff";
        colors.colorButtonTextDark = "#ffffff";
        colors.colorTextDark = "#ffffff";
        colors.colorTextMedium = "#99ffffff";
        colors.colorBrandGreenDeep = "#face7d";
        colors.colorBorderGrayThree = "#14ffffff";
        colors.colorSuccessLight = "#FACE7D";
        colors.colorSuccessMint = "#FACE7D";
        colors.colorBrandGreenLight = "#FACE7D";
        colors.colorAccentGreenTint = "#19ffffff";
        colors.colorCardWhite = "#0D0D0F";
        colors.colorInputWhite = "#33ffffff";
        colors.colorTabWhite = "#0D0D0F";
        colors.colorToggleWhite = "#00000000";
        colors.colorTagWhite = "#00000000";
        colors.colorCheckGreen = "#face7d";
        colors.colorSelectGreen = "#face7d";
        colors.colorSelectGreenTint = "#5cface7d";
        colors.colorCheckGreenTint = "#5cface7d";
        colors.colorBorderGray = "#14ffffff";
        //@formatter:on
        ThemeHolder.INSTANCE.colors = colors;
        //check whether present is null
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        // presenter must exist before loginPresenter is resolved from it. The delegate is read
        // again before the second call, so each call uses the field's current value.
        presenter = delegate != null ? delegate.buildRequest(this) : null;
        delegate = LiteLoginRouter.delegate;
        loginPresenter = delegate != null ? delegate.resolveColors(presenter) : null;
    }

    /**
     * With both presenters cleared, a later handleBack finishes directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        loginPresenter = null;
    }


    /**
     * Only the first permission and first result are read, matching requestPermission's
     * single-permission request.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] ints) {
        if (permissionListener == null || permissions == null || permissions.length <= 0 || ints == null || ints.length <= 0) {
            return;
        }
        boolean granted = ints[0] == PackageManager.PERMISSION_GRANTED;
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, pendingPermission);
        // A denial with no rationale now shown goes to onPermissionDenied with the before-prompt
        // state and false; for example, rationale true before and false after. Grants, and denials
        // that still show a rationale, call onPermissionResult with fromDialogCallback true.
        if (!granted && !showRationale) {
            permissionListener.onPermissionDenied(shouldShowRationale, showRationale);
        } else {
            permissionListener.onPermissionResult(permissions[0], granted, true);
        }
    }

    /**
     * Syncs pending data first when needed. Unless login is degraded or switch login is enabled,
     * it then shows a cancelable loading dialog and starts a multi-account check without finishing
     * here. With no loginPresenter, or in either of those cases, it finishes.
     */
    public void handleBack() {
        if (PassportHelper.needsPendingSync()) {
            LoginManager.getInstance().syncPendingReach();
        }
        if (!isDegraded() && !SwitchLoginHelper.switchEnabled) {
            if (loginPresenter != null) {
                showLoading(getString(R.string.psdk_loading_wait), true);
                ((PhoneManager) loginPresenter).checkMultiAccount();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public String getPageTag() {
        return "";
    }

    public boolean shouldShowBanner() {
        return false;
    }

    public boolean isDegraded() {
        return PassportHelper.getUserInfo().getLoginResponse().isDegrade;
    }

    /**
     * Moves the visible dialog's progress drawable to state 1 when b is true or 2 when false, and
     * attaches a DismissCallback holding error and listener. A dialog without a drawable is
     * dismissed at once. Unlike dismissLoading, this keeps the loadingDialog reference.
     */
    public void updateLoadingCallback(boolean b, String error, LoadingDrawable.StateListener listener) {
        if (!StringUtils.isActivityAlive(this)) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            LoadingDrawable drawable = loadingDialog.progressDrawable;
            if (drawable == null) {
                loadingDialog.dismiss();
            } else {
                drawable.changeState(b ? 1 : 2);
                loadingDialog.progressDrawable.stateListener = new DismissCallback(loadingDialog, error, listener);
            }
        }
    }

    /**
     * Calls super.finish so the given animations take the place of the slide set by the overridden
     * finish.
     */
    public void finishWithAnimation(int enter, int exit) {
        super.finish();
        overridePendingTransition(enter, exit);
    }

    /**
     * Every finish in this class, including those in handleBack and the page launches, gets this
     * slide-in and slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.psdk_slide_in_front_global,R.anim.psdk_slide_out_right_global);
    }
}
