/*
 * Binds page ids to fragment classes on a PhoneAccountActivity and handles two external login
 * entries. One is an intent with zalvofen extras; the other is a data URI with path /login and a
 * cburl parameter. Each entry runs authorization at once when PassportHelper.isAuthSupported is
 * true. Otherwise it stores a TimedTask in PassportConfig.loginInfo and returns 2. LoginUISession
 * carries the parsed extras to AuthorizationAction, and LoginState.authCall carries the web URL
 * from parseIntent to onActivityResult. The inherited processing flag set in parseIntent is read
 * in onStart.
 */
package account.bridge;

import zalvofen.client.ActionHandler;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.AuthorizationCall;

import agent.response.LoginState;
import agent.response.TimedTask;
import app.account.phone.PhoneAccountBase;
import app.bravavio.ui.OnlineDeviceFragment;
import app.bravavio.ui.PhoneNumberFragment;
import app.bravavio.ui.PhoneOnlineDetailFragment;
import app.bravavio.ui.PhoneUnderLoginFragment;
import app.bravavio.ui.PrimaryDeviceFragment;
import app.bravavio.ui.SecurityCenterFragment;
import app.lite.ui.ExceptionLogger;
import app.lite.ui.PageType;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.phone.change.PhoneNumberChangeFragment;
import app.profile.edit.EditNicknameIntroPage;
import app.profile.edit.EditPersonalInfoFragment;
import core.client.ClientBridge;
import d.a.k.account.DeviceSession;
import zalvofen.session.LoginUISession;
import app.lite.ui.PassportUtils;
import passport.login.PassportConfig;
import app.util5.StringUtils;
import psdk.verifydevice.VerifyDeviceFragment;
import psdk.youthappeal.RealNameFragment;
import psdk.youthappeal.YouthAppealFragment;
import app.common.text.util.BundleFactory;

import java.lang.ref.WeakReference;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;

/**
 * Handles zalvofen and web login entries of the phone account activity
 * and registers its account pages.
 */
public class ZalvofenLoginHandler extends PhoneAccountBase {

    /**
     * Stores the activity in the inherited field that every callback below uses.
     */
    public ZalvofenLoginHandler(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    // ===========================================================
    // Page registration
    // ===========================================================

    @Override
    public void onResume() {
        // Registration runs on every resume, each id bound to one class. Ids 41 and 42 both map to
        // EditNicknameIntroPage. Id 20 is the one AccountApiImpl pops back to, and 21 is the one
        // onDestroy shows.
        PageType underLogin = PageType.UNDERLOGIN;
        activity.registerFragment(14, PhoneUnderLoginFragment.class);
        PageType primaryDevice = PageType.PRIMARYDEVICE;
        activity.registerFragment(20, PrimaryDeviceFragment.class);
        PageType phoneNumber = PageType.PHONENUMBER;
        activity.registerFragment(21, PhoneNumberFragment.class);
        PageType editPersonalInfo = PageType.EDIT_PERSONAL_INFO;
        activity.registerFragment(22, EditPersonalInfoFragment.class);
        PageType editNickname = PageType.EDIT_NICKNAME_INFO_PAGE;
        activity.registerFragment(41, EditNicknameIntroPage.class);
        PageType editSelfIntro = PageType.EDIT_SELFINTRO_PAGE;
        activity.registerFragment(42, EditNicknameIntroPage.class);
        PageType changePhone = PageType.CHANGE_PHONE;
        activity.registerFragment(26, PhoneNumberChangeFragment.class);
        PageType onlineDevice = PageType.ONLINE_DEVICE;
        activity.registerFragment(28, OnlineDeviceFragment.class);
        PageType onlineDetail = PageType.ONLINE_DETAIL;
        activity.registerFragment(29, PhoneOnlineDetailFragment.class);
        PageType verifyPhoneNum = PageType.VERIFY_PHONE_NUM;
        activity.registerFragment(39, VerifyDeviceFragment.class);
        PageType youthAppeal = PageType.YOUTH_APPEAL_PAGE;
        activity.registerFragment(43, YouthAppealFragment.class);
        PageType youthVerify = PageType.YOUTH_VERIFY_PAGE;
        activity.registerFragment(44, RealNameFragment.class);
        PageType securityCenter = PageType.SECURITY_CENTER;
        activity.registerFragment(45, SecurityCenterFragment.class);
    }

    // ===========================================================
    // Zalvofen login
    // ===========================================================

    // Returns 1 when handled right away, 2 when waiting for login, 0 otherwise.
    @Override
    public int checkIntent(Intent intent) {
        // An intent is accepted only with a non-zero version, a non-empty package and a non-zero
        // request id. Session fields are written only after all three pass, so a partial intent
        // leaves the session untouched.
        LoginUISession session = LoginUISession.Holder.INSTANCE;
        boolean valid = false;
        if (intent != null) {
            int version = StringUtils.getIntExtra(intent, "EXTRA_ZALVOFEN_VERSION", 0);
            if (version != 0) {
                String packageName = StringUtils.getStringExtra(intent, "EXTRA_ZALVOFEN_PACKAGE");
                if (!TextUtils.isEmpty(packageName)) {
                    long requestId;
                    try {
                        requestId = intent.getLongExtra("EXTRA_ZALVOFEN_REQUEST_ID", 0L);
                    } catch (RuntimeException e) {
                        ExceptionLogger.logException(e);
                        requestId = 0L;
                    }
                    if (requestId != 0L) {
                        session.version = version;
                        session.packageName = packageName;
                        session.requestId = requestId;
                        session.entry = StringUtils.getStringExtra(intent, "EXTRA_ZALVOFEN_ENTRY");
                        session.agentType = StringUtils.getStringExtra(intent, "EXTRA_ZALVOFEN_AGENTTYPE");
                        session.needCheckAuth = StringUtils.getBooleanExtra(intent, "KEY_NEED_CHECK_IQIYI_AUTH", false);
                        valid = true;
                    }
                }
            }
        }
        // Returns 1 after starting authorization and finishing this activity. Returns 2 when the
        // task is stored for later. Returns 0 for any intent that failed validation.
        if (valid) {
            AuthorizationAction handler = new AuthorizationAction();
            if (PassportHelper.isAuthSupported()) {
                handler.execute();
                activity.finishWithAnimation(0, 0);
                return 1;
            } else {
                // Only stored here; the task runs when something later calls execute on
                // PassportConfig.loginInfo.
                PassportConfig.Holder.INSTANCE.loginInfo = handler;
                return 2;
            }
        }
        return 0;
    }

    @Override
    public int parseIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            // processing is set as soon as the path is exactly "/login", even when cburl is empty
            // and 0 is returned.
            if("/login".equals(data.getPath())) {
                processing = true;
                String url = data.getQueryParameter("cburl");
                if (!TextUtils.isEmpty(url)) {
                    if (PassportHelper.isAuthSupported()) {
                        // A type 1 call carries the callback URL as its token. It is kept in
                        // LoginState so onActivityResult can read it back for request 101.
                        AuthorizationCall authCall = new AuthorizationCall();
                        authCall.type = 1;
                        authCall.token = url;
                        LoginState.Holder.INSTANCE.authCall = authCall;
                        Intent authIntent = new Intent(activity,
                                AuthorizationActivity.class);
                        authIntent.putExtra("INTENT_LOGINCALL", authCall);
                        activity.startActivityForResult(authIntent, 101);
                        return 1;
                    } else {
                        // Without auth support, the URL is saved in a WebViewAction for later
                        // execution and 2 is returned.
                        WebViewAction handler = new WebViewAction(url);
                        PassportConfig.Holder.INSTANCE.loginInfo = handler;
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginState loginState = LoginState.Holder.INSTANCE;
        // Only a RESULT_OK for request 101 is handled. Any other result leaves authCall set and
        // the activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            AuthorizationCall authCall = loginState.authCall;
            // A type 1 call sends a webview action with its URL to the passport config, which must
            // implement ActionHandler. authCall is then cleared and the activity finishes.
            if (authCall != null && authCall.type == 1) {
                Bundle arg = BundleFactory.bundleOf("action", "webview", "title", null);
                arg.putString("url", authCall.token);
                ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(arg);
            }
            loginState.authCall = null;
            activity.finishWithAnimation(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Shows page 21 filled with the stored area code and phone, plus page_action_vcode 4.
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", PassportUtils.getAreaCode());
        bundle.putString("phoneNumber", PassportUtils.getPhone());
        bundle.putInt("page_action_vcode", 4);
        PageType phoneNumber = PageType.PHONENUMBER;
        activity.showFragmentWithData(21, bundle);
    }

    @Override
    public void onPause() {
        // The weak reference is resolved at once, so ac is the current activity. Page 20 is shown
        // only if PrimaryDeviceFragment grants permission.
        WeakReference<FragmentStackActivity> weakReference = new WeakReference<FragmentStackActivity>(activity);
        FragmentStackActivity ac = weakReference.get();
        if (PrimaryDeviceFragment.checkPrimaryDevicePermission(ac)) {
            PageType primaryDevice = PageType.PRIMARYDEVICE;
            ac.showFragment(20);
        }
    }

    @Override
    public void onStart() {
        // Runs only after parseIntent matched /login. Up to 99 running tasks are scanned for this
        // activity's task id, and the loop stops at the first match.
        if (processing) {
            Context context = activity;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(99);
            int id = activity.getTaskId();
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.id == id) {
                    // Last activity of its task: open the home page behind it
                    if (task.numActivities == 1) {
                        // The launch is restricted to this app's package and uses
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent homeIntent = new Intent();
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        homeIntent.setData(Uri.parse("qiyimobile://self/res.madeindexpage"));
                        homeIntent.setPackage(context.getPackageName());
                        activity.startActivity(homeIntent);
                    }
                    break;
                }
            }
        }
        // Clears the DeviceSession device on every start, so AccountApiImpl.isSupported returns
        // false until a device is stored again.
        DeviceSession.Holder.instance.device = null;
    }

    /**
     * The private constructor means only this class creates it, from checkIntent. execute reads
     * LoginUISession, so it must run after checkIntent has filled it. It builds a type 3 call with
     * the package name as token, the agent type as extra and needCheckAuth as verified.
     * AuthorizationActivity is started from the application context, which Android requires to use
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static class AuthorizationAction extends TimedTask {
        private AuthorizationAction() {}

        @Override
        public void execute() {
            AuthorizationCall authorCall = new AuthorizationCall();
            authorCall.type = 3;
            LoginUISession session = LoginUISession.Holder.INSTANCE;
            String packageName = session.packageName;
            authorCall.token = packageName;
            authorCall.extra = session.agentType;
            authorCall.verified = session.needCheckAuth;
            Intent intent = new Intent();
            intent.setClassName(PassportHelper.getAppContext().getPackageName(),
                    AuthorizationActivity.class.getName());
            intent.putExtra("INTENT_LOGINCALL", authorCall);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportHelper.getAppContext().startActivity(intent);
        }
    }

    /**
     * Holds the cburl from parseIntent. Its execute sends the same webview bundle that
     * onActivityResult builds for a type 1 authorization call.
     */
    public static class WebViewAction extends TimedTask {
        public String url;

        public WebViewAction(String url) {
            this.url = url;
        }

        @Override
        public void execute() {
            Bundle bundle = BundleFactory.bundleOf(
                    "action", "webview",
                    "title", null);
            bundle.putString("url", url);
            ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(bundle);
        }
    }
}
