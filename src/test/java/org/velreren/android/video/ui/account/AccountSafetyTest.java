package org.velreren.android.video.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.bridge.ZalvofenLoginHandler;
import app.account.flow.FingerprintManager2;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import d.a.p.verify.AccountVerifier;
import d.a.p.verify.MessageCallback;
import passport.login.PassportConfig;
import app.modifypwd.ModifyPwdEntranceUI;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import passport.phone.account.BindPhoneNumberUI;
import app.api.Screens;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.web.WebActivity;
import org.velreren.video.router.router.ActivityRouter;
import app.api.ServerData;
import app.authcheck.AuthChecker;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import app.fingerprint.FingerprintModule;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

/**
 * The account's security steps against the sign-in stand-in of stubs/server: the full-screen
 * account pages (PhoneAccountActivity) of a signed-in user, started by actionid as the passport's
 * router and bus start them, and the login sheet's answer to a login the server stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {
    private BeatServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Screens.passport();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // the user store outlives the test: leave signed out (locally), as the next test expects
        PassportHelper.logoutUser(true);
        RequestManager.getInstance().init(null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void signIn(long uid) throws Exception {
        String cookie = server.signIn(uid);
        PassportHelper.loginInternal(cookie, true, "", false, null);
        await(PassportHelper::isLogin);
    }

    private PhoneAccountActivity open(int actionId) {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", actionId);
        return Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
    }

    private static void typeCode(PhoneAccountActivity page, String code) {
        int[] blocks = {R.id.enter_pwd_block1, R.id.enter_pwd_block2, R.id.enter_pwd_block3,
                R.id.enter_pwd_block4, R.id.enter_pwd_block5, R.id.enter_pwd_block6};
        for (int i = 0; i < blocks.length; i++) ((EditText) page.findViewById(blocks[i])).setText(code.substring(i, i + 1));
    }

    /** Account page (actionid -2) > phone row > safety check (level 1) > bind page > SMS code > bound. */
    @Test
    public void aSignedInUserBindsAPhone() throws Exception {
        signIn(1021);
        PhoneAccountActivity page = open(-2);
        await(() -> page.findViewById(R.id.bind_phone_layout) != null);
        assertEquals(page.getString(R.string.psdk_phone_my_account_user_not_bind),
                ((TextView) page.findViewById(R.id.tv_bind_phone)).getText().toString());
        page.findViewById(R.id.bind_phone_layout).performClick();
        String bind = page.getString(R.string.psdk_inspect_bind_phone);
        await(() -> page.findViewById(R.id.tv_inspect_btn1) != null
                && bind.equals(((TextView) page.findViewById(R.id.tv_inspect_btn1)).getText().toString()));
        page.findViewById(R.id.tv_inspect_btn1).performClick();
        await(() -> page.findViewById(R.id.et_phone) != null);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001021");
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> server.smsCode("13800001021") != null && page.findViewById(R.id.enter_pwd_block1) != null);
        typeCode(page, server.smsCode("13800001021"));
        await(() -> "13800001021".equals(PassportUtils.getPhone()));
        assertEquals("13800001021", PassportUtils.getPhone());
    }

    /** The insecure-account prompt's password change, for a user without a phone, binds one first on the bind page's number entry. */
    @Test
    public void aPasswordChangeFromTheInsecureAccountPromptOpensTheBindPagesNumberEntry() throws Exception {
        server = ServerData.serverWith(data -> { }); // its own copy of the data: 1021 has no phone yet
        signIn(1021);
        PhoneAccountActivity page = open(-2);
        // what the prompt's "change password" does (ChangePwdClickListener)
        FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(5);
        page.popToFragment(30, true, null);
        await(() -> page.getCurrentFragment() instanceof ModifyPwdEntranceUI && page.getCurrentFragment().getView() != null);
        page.getCurrentFragment().getView().findViewById(R.id.tv_submit).performClick();
        await(() -> page.getCurrentFragment() instanceof BindPhoneNumberUI && page.getCurrentFragment().getView() != null);
        int entry = ((BindPhoneNumberUI) page.getCurrentFragment()).normalVerifyLayout.getVisibility();
        FingerprintManager2.getInstance().modifyPwdCall = null; // the tests after this one start without the call
        assertEquals(View.VISIBLE, entry);
    }

    /** A password change the server stops (P00159, inspect flow) opens the safety check straight in its blocked state. */
    @Test
    public void aStoppedPasswordChangeShowsTheBlockedSafetyCheck() throws Exception {
        signIn(1021);
        PhoneAccountActivity page = open(-2);
        Bundle blocked = new Bundle();
        blocked.putInt("page_action_vcode", -300);
        page.showFragmentWithData(40, blocked); // as ModifyPwdApplyUi does
        await(() -> page.findViewById(R.id.tv_inspect) != null);
        assertEquals(page.getString(R.string.psdk_inspect_pwd_level3), ((TextView) page.findViewById(R.id.tv_inspect)).getText().toString());
    }

    /**
     * A password login the server stops as from a new device (its data flags the user)
     * offers the SMS login to the account's phone, which logs in.
     */
    @Test
    public void aNewDeviceLoginGoesOnBySms() throws Exception {
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 24);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800001022");
        ((EditText) sheet.findViewById(R.id.et_pwd)).setText("newdev22");
        sheet.findViewById(R.id.tv_login).performClick();
        String tips = sheet.getString(R.string.psdk_new_device_tips);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && tips.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tips, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the SMS login page of the sheet, with the account's phone masked
        await(() -> "138****1022".equals(((EditText) sheet.findViewById(R.id.et_phone)).getText().toString()));
        assertEquals("138****1022", ((EditText) sheet.findViewById(R.id.et_phone)).getText().toString());
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        await(() -> server.smsCode("13800001022") != null);
        ((EditText) sheet.findViewById(R.id.et_areacode)).setText(server.smsCode("13800001022"));
        await(() -> "1022".equals(PassportUtils.getUserId()));
        assertEquals("1022", PassportUtils.getUserId());
    }

    /** The SMS login of a number no account holds registers it: the sheet says so and closes. */
    @Test
    public void anSmsLoginOfANewNumberRegisters() throws Exception {
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 60);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800009910");
        sheet.findViewById(R.id.tv_submit).performClick();
        // a number no account holds: the agreement is asked again before the code is sent
        String agree = sheet.getString(R.string.psdk_not_select_protocol_info);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && agree.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.smsCode("13800009910") != null);
        assertEquals(sheet.getString(R.string.p_input_msg_code_2_hint), ((EditText) sheet.findViewById(R.id.et_areacode)).getHint().toString());
        ((EditText) sheet.findViewById(R.id.et_areacode)).setText(server.smsCode("13800009910"));
        await(sheet::isFinishing);
        assertTrue(PassportHelper.isLogin());
        assertEquals("用户9910", PassportUtils.getUserName());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(sheet.getString(R.string.psdk_phone_my_account_reg_success), message.getText().toString());
    }

    /**
     * With the server's info guide switch on (the PassSDK toggles the start fetches), a sign-up
     * on the sheet goes on to the account pages (actionid 9) of the new account.
     */
    @Test
    public void withTheInfoGuideOnASignUpGoesOnToTheAccountPages() throws Exception {
        BeatServer own = ServerData.serverWith(data -> data.getAsJsonObject("config").getAsJsonObject("passportToggles")
                .addProperty("passport_info_guide", "1"));
        AuthChecker.requestMobileLoginKey();
        await(PassportHelper::isUserInfoGuideOpen);
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 60);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800009951");
        sheet.findViewById(R.id.tv_submit).performClick();
        String agree = sheet.getString(R.string.psdk_not_select_protocol_info);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && agree.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> own.smsCode("13800009951") != null);
        ((EditText) sheet.findViewById(R.id.et_areacode)).setText(own.smsCode("13800009951"));
        await(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(9, next.getIntExtra("actionid", 0));
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, next).setup().get();
        await(() -> page.findViewById(R.id.tv_username) != null);
        assertEquals("用户9951", ((TextView) page.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(sheet.isFinishing());
    }

    /**
     * With the info guide on and the server asking for the account's nickname and icon
     * (update_items NICK and ICON false), the sheet's info guide (actionid 32) opens the nickname page (its phone layout).
     */
    @Test
    public void theInfoGuideAsksForTheNicknameTheServerWants() throws Exception {
        server = ServerData.serverWith(data -> {
            JsonObject config = data.getAsJsonObject("config");
            config.getAsJsonObject("passportToggles").addProperty("passport_info_guide", "1");
            JsonObject asked = new JsonObject();
            asked.addProperty("NICK", false);
            asked.addProperty("ICON", false);
            config.add("updateItems", asked);
        });
        AuthChecker.requestMobileLoginKey();
        await(PassportHelper::isUserInfoGuideOpen);
        signIn(1063);
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 32);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        await(() -> sheet.findViewById(R.id.psdk_half_info_edit_name) != null);
        Screens.touch(sheet.findViewById(R.id.psdk_half_info_edit_name)); // the nickname field is on the screen
    }

    /** The sheet's avatar page (actionid 34, its phone layout) shows the avatar, which opens the photo choice. */
    @Test
    public void theSheetsAvatarPageOpensThePhotoChoice() throws Exception {
        signIn(1063);
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 34);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        await(() -> sheet.findViewById(R.id.psdk_half_info_avatar) != null);
        Screens.touch(sheet.findViewById(R.id.psdk_half_info_avatar)); // on the screen
        await(() -> sheet.findViewById(R.id.psdk_half_info_images_left) != null);
        assertTrue(sheet.findViewById(R.id.psdk_half_info_images_left).isShown());
    }

    /** Verifying a number another account holds offers to sign in to it, bind or register. */
    @Test
    public void aNumberHeldByAnotherAccountOffersTheChoice() throws Exception {
        signIn(1004);
        PhoneAccountActivity page = open(16);
        await(() -> page.findViewById(R.id.et_phone) != null && page.findViewById(R.id.et_phone).isShown());
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001003");
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_text) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.psdk_verification_phone_choice_text, "138****1003"),
                ((TextView) choice.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(page.getString(R.string.psdk_verification_phone_choice_btn2, "138****1003"),
                ((TextView) choice.findViewById(R.id.tv_btn1)).getText().toString());
    }

    /**
     * Change of phone (actionid 20, the router's biz 121): the new number, confirmed by
     * the code sent to the current one, replaces it; the account page shows it.
     */
    @Test
    public void aSignedInUserChangesThePhone() throws Exception {
        signIn(1023);
        PhoneAccountActivity page = open(20);
        await(() -> page.findViewById(R.id.et_phone) != null && page.findViewById(R.id.et_phone).isShown());
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800009920");
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> server.smsCode("13800001023") != null && page.findViewById(R.id.enter_pwd_block1) != null);
        Screens.touch(page.findViewById(R.id.enter_pwd_block6)); // the code cells are on the screen
        typeCode(page, server.smsCode("13800001023"));
        await(() -> "13800009920".equals(PassportUtils.getPhone()) && page.findViewById(R.id.tv_bind_phone) != null);
        assertEquals("13800009920", PassportUtils.getPhone());
        assertEquals("138****9920", ((TextView) page.findViewById(R.id.tv_bind_phone)).getText().toString());
    }

    /** The device management page (actionid 14, the router's biz 133/145) names the account's main device. */
    @Test
    public void theDevicePageNamesTheMainDevice() throws Exception {
        signIn(1022);
        PhoneAccountActivity page = open(14);
        String expected = page.getString(R.string.psdk_primary_device_is, "远行的平板");
        await(() -> page.findViewById(R.id.tv_primary_device_detail_text) != null
                && expected.equals(((TextView) page.findViewById(R.id.tv_primary_device_detail_text)).getText().toString()));
        assertEquals(expected, ((TextView) page.findViewById(R.id.tv_primary_device_detail_text)).getText().toString());
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The account page (actionid -2) of uid, once its WeChat row offers the unbinding, with the row tapped. */
    private PhoneAccountActivity unbindWeChat(long uid) throws Exception {
        installWeChat();
        signIn(uid);
        PhoneAccountActivity page = open(-2);
        String unbind = page.getString(R.string.psdk_phone_my_account_unbind);
        await(() -> page.findViewById(R.id.tv_wx_bind) != null
                && unbind.equals(((TextView) page.findViewById(R.id.tv_wx_bind)).getText().toString()));
        page.findViewById(R.id.tv_wx_bind).performClick();
        return page;
    }

    /** The account page's WeChat row unbinds it; the server drops the binding and the row offers to bind again. */
    @Test
    public void theAccountPageUnbindsWeChat() throws Exception {
        PhoneAccountActivity page = unbindWeChat(1161);
        String notBound = page.getString(R.string.psdk_phone_my_account_not_bind_wx);
        await(() -> notBound.equals(((TextView) page.findViewById(R.id.tv_wx_name)).getText().toString()));
        assertEquals(notBound, ((TextView) page.findViewById(R.id.tv_wx_name)).getText().toString());
        assertEquals(page.getString(R.string.psdk_phone_my_account_bind),
                ((TextView) page.findViewById(R.id.tv_wx_bind)).getText().toString());
    }

    /** An account the service guards (P00703) is sent to the SMS check of its phone before the unbinding. */
    @Test
    public void aGuardedAccountVerifiesItsPhoneBeforeUnbinding() throws Exception {
        PhoneAccountActivity page = unbindWeChat(1162);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent verify = shadowOf(page).getNextStartedActivity();
        assertEquals(26, verify.getIntExtra("actionid", 0));
        assertEquals("13800001162", verify.getBundleExtra("key_bundle").getString("phoneNumber"));
        assertEquals(51, verify.getBundleExtra("key_bundle").getInt("page_action_vcode"));
    }

    /** A session the server has ended refuses the unbinding: the binding stays, and the page says why. */
    @Test
    public void anEndedSessionKeepsTheBinding() throws Exception {
        installWeChat();
        String cookie = server.signIn(1163);
        PassportHelper.loginInternal(cookie, true, "", false, null);
        await(PassportHelper::isLogin);
        PhoneAccountActivity page = open(-2);
        String unbind = page.getString(R.string.psdk_phone_my_account_unbind);
        await(() -> page.findViewById(R.id.tv_wx_bind) != null
                && unbind.equals(((TextView) page.findViewById(R.id.tv_wx_bind)).getText().toString()));
        server.expire(cookie);
        page.findViewById(R.id.tv_wx_bind).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录已失效".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("登录已失效", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("1163在微信", ((TextView) page.findViewById(R.id.tv_wx_name)).getText().toString());
    }

    /** With WeChat on the device, the account page lists the WeChat binding the server holds. */
    @Test
    public void theAccountPageListsTheWeChatBinding() throws Exception {
        installWeChat();
        signIn(1022);
        PhoneAccountActivity page = open(-2);
        await(() -> page.findViewById(R.id.tv_wx_name) != null
                && "远行在微信".equals(((TextView) page.findViewById(R.id.tv_wx_name)).getText().toString()));
        assertEquals("远行在微信", ((TextView) page.findViewById(R.id.tv_wx_name)).getText().toString());
        assertEquals(page.getString(R.string.psdk_phone_my_account_unbind),
                ((TextView) page.findViewById(R.id.tv_wx_bind)).getText().toString());
    }

    /** The main screen, and the account page a web page's router call (biz 103_sub) opens over it. */
    private PhoneAccountActivity routeFromMain(String sub) {
        LauncherActivityTest.hostPlaybackService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityRouter.getInstance().init(app);
        ActivityRouter.getInstance().start(main, "{\"biz_id\":\"103\",\"biz_params\":{\"biz_sub_id\":\"" + sub + "\"}}");
        return Robolectric.buildActivity(PhoneAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private MainActivity main;

    /** The web page the main screen opened since the last call, or null. */
    private String mainWebUrl() {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && WebActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getStringExtra("beat_url");
            }
        }
        return null;
    }

    /**
     * A web page's router call to cancel the account (biz 103_158) opens the account page, which hands the
     * service's delete-account page to the main screen's web page and closes.
     */
    @Test
    public void theDeleteAccountCallOpensTheServicePage() throws Exception {
        signIn(1001);
        PhoneAccountActivity page = routeFromMain("158");
        assertTrue(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.vidora.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1", mainWebUrl());
    }

    /** The phone-number page (21, as the account bridge opens it): its 在线客服 link opens the main screen's service page. */
    @Test
    public void thePhoneNumberPagesServiceLinkOpensTheServicePage() throws Exception {
        signIn(1001);
        LauncherActivityTest.hostPlaybackService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneAccountActivity page = open(-2);
        ((ZalvofenLoginHandler) page.getPresenter()).onDestroy();
        await(() -> page.findViewById(R.id.tv_primarydevice_text3) != null && page.findViewById(R.id.tv_primarydevice_text3).hasOnClickListeners());
        Screens.touch(page.findViewById(R.id.tv_primarydevice_text3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://service.example/mobile/app.html", mainWebUrl());
    }

    /**
     * The account page (actionid -2) of uid, on a server whose PassSDK switches (fetched as the start's first auth check
     * fetches them) turn on AccountManage and, unless null, list the web page hosts.
     */
    private PhoneAccountActivity accountPageWithAccountManage(long uid, String hosts) throws Exception {
        server = ServerData.serverWith(data -> {
            JsonObject toggles = data.getAsJsonObject("config").getAsJsonObject("passportToggles");
            toggles.addProperty("AccountManage", 1);
            if (hosts != null) toggles.addProperty("white_url_list_s", hosts);
        });
        AuthChecker.requestMobileLoginKey();
        await(() -> PassportHelper.getBooleanSetting("psdk_account_manage", false, "com.iqiyi.passportsdk.SharedPreferences"));
        signIn(uid);
        return open(-2);
    }

    /**
     * The linked-accounts row shows how many accounts the server links to this one and opens their management
     * page (its host on the server's list); the page's switch to a linked account (its cookie through the JS bridge)
     * signs the app in as that account, and the bridge answers the page with it.
     */
    @Test
    public void theLinkedAccountsRowOpensTheManagementPage() throws Exception {
        PhoneAccountActivity page = accountPageWithAccountManage(1211, ".account.example");
        await(() -> "1".equals(((TextView) page.findViewById(R.id.tv_account_num)).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_account_manage).getVisibility());
        page.findViewById(R.id.ll_account_manage).performClick();
        PWebViewActivity web = Robolectric.buildActivity(PWebViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("https://www.account.example/mobile/accountManagement.html", shadowOf(web.jssdkWebView).getLastLoadedUrl());
        String linked = server.signIn(1212);
        ((JSSDKWebView.IqiyiJsBridge) shadowOf(web.jssdkWebView).getJavascriptInterface("IqiyiJsBridge"))
                .invoke("{\"type\":\"JSBRIDGE_ACCOUNT_MANAGER\",\"request\":{\"authcookie\":\"" + linked + "\"}}");
        await(() -> shadowOf(web.jssdkWebView).getLastEvaluatedJavascript() != null);
        assertEquals("1212", PassportUtils.getUserId());
        String js = shadowOf(web.jssdkWebView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:window.iqiyi.invoke(") && js.contains("JSBRIDGE_ACCOUNT_MANAGER") && js.contains(linked));
        Screens.touch(web.backView); // the title bar's back, on the screen, closes the page
        assertTrue(web.isFinishing());
    }

    /** A page host the server does not list is refused: the management page closes without loading. */
    @Test
    public void theManagementPageRefusesAnUnlistedHost() throws Exception {
        PhoneAccountActivity page = accountPageWithAccountManage(1211, null);
        await(() -> "1".equals(((TextView) page.findViewById(R.id.tv_account_num)).getText().toString()));
        page.findViewById(R.id.ll_account_manage).performClick();
        PWebViewActivity web = Robolectric.buildActivity(PWebViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(web.isFinishing());
        assertEquals(null, web.jssdkWebView);
    }

    /** The web page (PWebViewActivity) of url, opened with the given H5 type. */
    private PWebViewActivity webPage(String url, int type) {
        Intent intent = new Intent(app, PWebViewActivity.class).putExtra("H5URL", url).putExtra("H5TYPE", type);
        return Robolectric.buildActivity(PWebViewActivity.class, intent).setup().get();
    }

    /** A link on the page loads in the view that carries the account bridge, one to an outside site does not. */
    @Test
    public void anOutsideLinkDoesNotLoadInTheAccountView() {
        PWebViewActivity web = webPage("https://m.vendor.example/h5/account.html", 4);
        shadowOf(web.jssdkWebView).getWebViewClient().shouldOverrideUrlLoading(web.jssdkWebView, "https://m.vendor.example/h5/help.html");
        shadowOf(web.jssdkWebView).getWebViewClient().shouldOverrideUrlLoading(web.jssdkWebView, "https://www.example.com/");
        assertEquals("https://m.vendor.example/h5/help.html", shadowOf(web.jssdkWebView).getLastLoadedUrl());
    }

    /** A page off the allowed hosts that ends up in the view gets no answer (the user's cookie) from the bridge. */
    @Test
    public void theBridgeAnswersNoOutsidePage() throws Exception {
        signIn(1211);
        PWebViewActivity web = webPage("https://m.vendor.example/h5/account.html", 4);
        web.jssdkWebView.loadUrl("https://www.example.com/");
        ((JSSDKWebView.IqiyiJsBridge) shadowOf(web.jssdkWebView).getJavascriptInterface("IqiyiJsBridge")).invoke("{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(web.jssdkWebView).getLastEvaluatedJavascript());
    }

    /** The page's sync of the user with a cookie the server does not upgrade is answered as failed, once the server has answered. */
    @Test
    public void aUserSyncTheServerRefusesIsAnsweredAsFailed() throws Exception {
        signIn(1211);
        PWebViewActivity web = webPage("https://m.vendor.example/h5/account.html", 4);
        ((JSSDKWebView.IqiyiJsBridge) shadowOf(web.jssdkWebView).getJavascriptInterface("IqiyiJsBridge"))
                .invoke("{\"type\":\"JSBRIDGE_SYNC_USER\",\"request\":{\"authcookie\":\"" + server.signIn(1212) + "\"}}");
        await(() -> shadowOf(web.jssdkWebView).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web.jssdkWebView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("JSBRIDGE_SYNC_USER") && js.contains("\\\"result\\\":0"));
    }

    /** A plain-http page on an allowed host loads as it is: the sign-in cookie is not traded for it. */
    @Test
    public void aPlainHttpPageGetsNoSignInCookie() throws Exception {
        signIn(1211);
        // the device fingerprint the cookie trade needs (its module is not registered in the app here)
        ModuleManager.getInstance().registerModule("fingerprint", new FingerprintModule(null) {
            @Override public String getDeviceId() { return "dfp1211"; }
        });
        try {
            PWebViewActivity web = webPage("http://m.vendor.example/h5/account.html", 0);
            assertEquals("http://m.vendor.example/h5/account.html", shadowOf(web.jssdkWebView).getLastLoadedUrl());
        } finally {
            ModuleManager.getInstance().unregisterModule("fingerprint");
        }
    }

    /** An account the server links to no other keeps the linked-accounts row hidden. */
    @Test
    public void withoutLinkedAccountsTheRowStaysHidden() throws Exception {
        PhoneAccountActivity page = accountPageWithAccountManage(1212, ".account.example");
        await(() -> page.findViewById(R.id.ll_account_manage).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_account_manage).getVisibility());
    }

    /** Signed out, the delete-account call opens no web page: the account page stays, for a login. */
    @Test
    public void signedOutTheDeleteAccountCallOpensNoPage() throws Exception {
        PhoneAccountActivity page = routeFromMain("158");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, mainWebUrl());
        assertFalse(page.isFinishing());
    }

    /**
     * On a device without fingerprint hardware the account pages drop a stored fingerprint
     * login (FingerResetTask a second after the page opens) and offer no fingerprint switch.
     */
    @Test
    public void withoutFingerprintHardwareTheFingerLoginIsDropped() throws Exception {
        PassportHelper.putBooleanSetting("keystore_login", true, "com.iqiyi.passportsdk.SharedPreferences");
        signIn(1001);
        PhoneAccountActivity page = open(-2);
        await(() -> !PassportHelper.getBooleanSetting("keystore_login", true, "com.iqiyi.passportsdk.SharedPreferences"));
        assertFalse(PassportHelper.getBooleanSetting("keystore_login", true, "com.iqiyi.passportsdk.SharedPreferences"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_login_finger_switch).getVisibility());
    }

    /** The cross-app login (actionid 53) finds no sister app on the device; it falls back to the login sheet. */
    @Test
    public void withoutASisterAppTheCrossAppLoginFallsBackToTheSheet() throws Exception {
        PhoneAccountActivity page = open(53);
        Intent crossApp = shadowOf(page).getNextStartedActivity();
        assertEquals(ZalvofenActivity.class.getName(), crossApp.getComponent().getClassName());
        ZalvofenActivity zalvofen = Robolectric.buildActivity(ZalvofenActivity.class, crossApp).setup().get();
        // no sister app answers: the page stays signed out, its other-ways link opens the sheet
        zalvofen.findViewById(R.id.tv_other).performClick();
        Intent next = shadowOf(zalvofen).getNextStartedActivity();
        assertEquals(LiteAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(zalvofen.isFinishing());
    }

    /** A number of another region is checked, with its area code, before its SMS verification starts. */
    @Test
    public void aNumberOfAnotherRegionIsCheckedBeforeItsSmsVerification() throws Exception {
        signIn(1004);
        AtomicReference<String> answer = new AtomicReference<>();
        new AccountVerifier().requestVerify("852", "51230004", new MessageCallback() {
            @Override public void onCancel(String topic) { answer.set("ok"); }
            @Override public void onError(String code, String message) { answer.set(code + " " + message); }
        });
        await(() -> answer.get() != null);
        assertEquals("ok", answer.get());
        assertEquals(1, PassportConfig.Holder.INSTANCE.sessionInfo.type); // nobody holds it: to bind
    }

    /** The up-SMS page, started for a result without a number to verify, closes without reporting a pass. */
    @Test
    public void anUpSmsPageWithoutANumberReportsNoPass() {
        Bundle data = new Bundle();
        data.putString("areaCode", "86");
        Intent intent = new Intent(app, PhoneUpSmsDirectActivity.class).putExtra("key_bundle", data);
        ActivityController<PhoneUpSmsDirectActivity> controller = Robolectric.buildActivity(PhoneUpSmsDirectActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, LiteAccountActivity.class));
        PhoneUpSmsDirectActivity page = controller.setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
