/*
 * Screen for managing the account's primary device and its device lock (trusted devices).
 * onViewCreated binds every view, puts the screen into a default state with resetViews, and asks
 * the server for the account's device info through DeviceInfoCallback. refreshView later rebuilds
 * the screen from deviceInfo's master level and, when the lock is on, loads the trusted devices
 * into a reused DeviceAdapter. Clicks on the switch, set-primary, device-lock and add-trusted rows
 * lead to confirmation dialogs, direct network calls, or a VerifyCodeDialog whose int type selects
 * the operation. deviceInfo, selectedDevice and operationType are shared between these paths, and
 * a successful verification refetches the device info so the screen is redrawn from the server's
 * answer.
 */
package app.bravavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.authcheck.PsdkUtils;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import framework.core.ui.widget.ToastUtils;
import app.ui.page.PageFragment;
import zalvofen.client.ActionHandler;
import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import psdk.view.PLL;

/**
 * Serves as the click listener for its own rows and as the action listener that DeviceAdapter
 * calls back into.
 */
public class PrimaryDeviceFragment extends PageFragment implements View.OnClickListener, DeviceAdapter.DeviceActionListener {
    public View rootView;
    public LinearLayout switchLayout;
    public TextView primaryDetailText;
    public TextView primaryTips;
    public TextView needOpenTips;
    public ImageView switchIcon;
    public TextView setPrimaryText;
    public LinearLayout setPrimaryLayout;
    public TextView onlineDeviceText;
    public LinearLayout overlimitWarnLayout;
    public TextView deviceLockText;
    public TextView openDeviceLockTip;
    public LinearLayout deviceLockLayout;
    public TextView trustListTitle;
    public RecyclerView protectDeviceList;
    public LinearLayout addProtectDeviceLayout;
    public PLL dividerLine1, dividerLine2;

    /**
     * Null until a device-info response is stored; onClick treats null as a reason to fetch again,
     * and refreshView stops right after resetting.
     */
    public MdeviceInfoNew deviceInfo;
    /**
     * Starts as a newly constructed Device rather than null. showVerifyCodeDialog therefore puts
     * its deviceId into the dialog arguments, and deleteDevice reads the same deviceId as the
     * device to remove.
     */
    public OnlineDeviceInfoNew.Device selectedDevice = new OnlineDeviceInfoNew.Device();

    public DeviceAdapter trustAdapter;
    public VerifyCodeDialog verifyDialog;
    /**
     * Holds the type of the most recent verify dialog so onActivityResult can reopen the same
     * operation after slider verification.
     */
    public int operationType;

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        rootView = root;
        switchLayout = rootView.findViewById(R.id.ll_primary_device_switch);
        primaryDetailText = rootView.findViewById(R.id.tv_primary_device_detail_text);
        switchIcon = rootView.findViewById(R.id.iv_primary_device_switch);
        primaryTips = rootView.findViewById(R.id.tv_psdk_primary_device_tips);
        PassportHelper.setPrimaryBackground(primaryTips);
        needOpenTips = rootView.findViewById(R.id.tv_need_open_tips);
        setPrimaryText = rootView.findViewById(R.id.tv_set_primary_device);
        setPrimaryLayout = rootView.findViewById(R.id.ll_set_primary_device);
        onlineDeviceText = rootView.findViewById(R.id.tv_online_device);
        PassportHelper.setRippleBackground(onlineDeviceText);
        overlimitWarnLayout = rootView.findViewById(R.id.ll_device_overlimit_warn);
        deviceLockText = rootView.findViewById(R.id.tv_device_lock);
        openDeviceLockTip = rootView.findViewById(R.id.tv_open_device_lock_tip);
        deviceLockLayout = rootView.findViewById(R.id.ll_device_lock);
        trustListTitle = rootView.findViewById(R.id.tv_trust_list_title);
        protectDeviceList = rootView.findViewById(R.id.rcv_protect_device);
        PassportHelper.setPrimaryBackground(protectDeviceList);
        addProtectDeviceLayout = rootView.findViewById(R.id.ll_add_protect_device);
        dividerLine1 = rootView.findViewById(R.id.line1);
        dividerLine2 = rootView.findViewById(R.id.line2);
        // Has to run after every findViewById above, because resetViews touches each bound view
        // and sets the click listeners.
        resetViews();

        PassportStatistics.sendAltActPingback("devmng");

        // The screen stays in its reset state, with a loading indicator, until the device-info
        // response arrives.
        fetchMdeviceInfo();
        LoginNavigator.setupNavigation(host);
        PassportHelper.setSecondaryBackground(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_primarydevice_new;
    }

    /**
     * Restores the baseline used for every render: detail, tips, switch, online-device and lock
     * rows are visible, and the set-primary row, trust list, add row and over-limit warning are
     * hidden. refreshView calls this first, so each level branch only has to change what differs
     * from it.
     */
    public final void resetViews() {
        primaryDetailText.setVisibility(View.VISIBLE);
        primaryTips.setVisibility(View.VISIBLE);
        needOpenTips.setVisibility(View.VISIBLE);
        switchIcon.setVisibility(View.VISIBLE);
        openDeviceLockTip.setVisibility(View.VISIBLE);
        onlineDeviceText.setVisibility(View.VISIBLE);
        deviceLockLayout.setVisibility(View.VISIBLE);
        dividerLine2.setVisibility(View.VISIBLE);

        dividerLine1.setVisibility(View.GONE);
        setPrimaryLayout.setVisibility(View.GONE);
        protectDeviceList.setVisibility(View.GONE);
        trustListTitle.setVisibility(View.GONE);
        addProtectDeviceLayout.setVisibility(View.GONE);
        overlimitWarnLayout.setVisibility(View.GONE);

        switchLayout.setOnClickListener(this);
        onlineDeviceText.setOnClickListener(this);
        deviceLockLayout.setOnClickListener(this);
        addProtectDeviceLayout.setOnClickListener(this);

        // Passing true here dims the online-device and device-lock controls to alpha 0.3 and
        // disables them. Only the level-1 branch of refreshView undoes this, by passing false.
        setPrimaryButtonsEnabled(true);
        primaryDetailText.setText("");
        protectDeviceList.setLayoutManager(new LinearLayoutManager(host));
        switchIcon.setSelected(false);
        deviceLockText.setSelected(false);
    }

    /**
     * Clears the FingerprintManager2 accountName before each request. refreshView sets it back to
     * "1" only when the master level is 1.
     */
    public final void fetchMdeviceInfo() {
        FingerprintManager2.getInstance().accountName = "";
        PassportHelper.hideKeyboard(host);

        // When no user is logged in, the host activity is finished and no request is sent.
        if (!PassportHelper.isUserLoggedIn()) {
            host.finish();
            return;
        }
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        // 获取用户当前的设备信息
        MdeviceApiNew.getMdeviceInfo(new DeviceInfoCallback(this));
    }

    /**
     * The boolean is inverted relative to the result. true gives alpha 0.3 and setEnabled(false)
     * on the online-device and lock rows and alpha 0.3 on divider 2. false gives full opacity and
     * enables both rows.
     */
    public final void setPrimaryButtonsEnabled(boolean enabled) {
        onlineDeviceText.setAlpha(enabled ? 0.3f : 1.0f);
        deviceLockLayout.setAlpha(enabled ? 0.3f : 1.0f);
        dividerLine2.setAlpha(!enabled ? 1.0f : 0.3f);
        onlineDeviceText.setEnabled(!enabled);
        deviceLockLayout.setEnabled(!enabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_primary_device_switch) {  // 主设备开关
            // A null deviceInfo also lands in this branch, where it only triggers a refetch. At
            // level 1, the confirm dialog's continue button is a PrimaryCloseListener, which opens
            // a type-52 verify dialog.
            if (deviceInfo == null || deviceInfo.getMasterLevel() == 1) {  // 需要关闭
                if (deviceInfo != null) {
                    PassportStatistics.sendAltPingback("devmng-maincls", "Passport", "devmng", "");
                    PassportHelper.showAlertDialog(host, getString(R.string.psdk_phone_my_account_mustchangepsw0), getString(R.string.psdk_primarydevice_close_warn),
                        getString(R.string.psdk_continue_close), new PrimaryCloseListener(this), getString(R.string.psdk_keep_on),
                        null, "devmng-maincls-pop");
                } else {
                    fetchMdeviceInfo();
                }
            } else {  // 需要开启
                PassportStatistics.sendAltPingback("devmng-mainop", "Passport", "devmng", "");
                // When the check fails, checkPrimaryDevicePermission has already shown its own
                // dialog, so nothing else is done here.
                if (checkPrimaryDevicePermission(host)) {
                    showVerifyCodeDialog(PassportUtils.getPhone(), 24, null);
                }
            }
        } else if (v.getId() == R.id.tv_online_device) {  // 在线设备
            // In either lite state the online-device list opens as a web page through the passport
            // config's ActionHandler, instead of in-app page 28.
            if (StringUtils.isLiteRestricted(host) || StringUtils.isLiteMode(host)) {
                Bundle params = new Bundle();
                params.putString("action", "webview");
                params.putString("title", host.getString(R.string.psdk_onlie_device));
                params.putString("url", "https://www.videoportal.example/mobile/online-devices.html");
                ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(params);
            } else {
                // 28: online device page
                host.showFragment(28);
            }
        } else if (v.getId() == R.id.tv_set_primary_device) {  // 设为主设备
            if (checkPrimaryDevicePermission(host)) {
                showVerifyCodeDialog(PassportUtils.getPhone(), 25, null);
            }
        } else if (v.getId() == R.id.ll_device_lock) {  // 设备锁开关
            // The selected state is set by refreshTrustDevices (true only when trustLevel is 1),
            // so it acts as the current on/off state of the lock here.
            if (deviceLockText.isSelected()) {
                PassportStatistics.sendAltPingback("devlock-cls", "Passport", "devmng", "");
                LoginNavigator.showConfirmDialog(host, getString(R.string.psdk_phone_my_account_mustchangepsw0), getString(R.string.psdk_protect_close_warn),
                    getString(R.string.psdk_continue_close), new CloseProtectClickListener(this), getString(R.string.psdk_keep_on), null);
            } else {
                PassportStatistics.sendAltPingback("devlock-op", "Passport", "devmng", "");
                host.showLoading(host.getString(R.string.psdk_loading_wait), true);
                // Turning the lock on goes straight to the server with no confirmation;
                // DialogHolder receives the result.
                MdeviceApiNew.openDeviceProtect(new DialogHolder(this));
            }
        } else if (v.getId() == R.id.ll_add_protect_device) {
            PassportStatistics.sendAltPingback("devlock-addcnf", "Passport", "devmng", "");
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
            // Adding a trusted device first loads the online trust list; OnlineTrustCallback takes
            // the response.
            MdeviceApiNew.getOnlineTrust(new OnlineTrustCallback(this));
        }
    }

    /**
     * Returns true only if the device is not rooted and the account has a bound phone. Each
     * failing case shows a dialog and returns false. Because the root check comes first, a rooted
     * device with no phone sees only the root error.
     */
    public static boolean checkPrimaryDevicePermission(final FragmentStackActivity host) {
        if (PsdkUtils.isDeviceRooted()) {
            LoginNavigator.showErrorDialog(host, host.getString(R.string.psdk_account_phonenumber_root), null, "", null);
            return false;
        } else if (StringUtils.isEmpty(PassportUtils.getPhone())) {  // 手机账号未绑定就不让操作
            LoginNavigator.showTwoButtonDialog(host, host.getString(R.string.psdk_phone_my_account_primarydevice_onlybind),
                host.getString(R.string.psdk_btn_cancel), null, host.getString(R.string.psdk_phone_my_account_primarydevice_bindbtn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bind button opens page 40 with the account email, page_action_vcode
                        // 2 and the isSetPrimaryDeviceToBind flag.
                        Bundle bundle = new Bundle();
                        bundle.putString("email", PassportUtils.getEmail());
                        bundle.putInt("page_action_vcode", 2);
                        bundle.putBoolean("isSetPrimaryDeviceToBind", true);
                        // 40: inspect-safe page
                        host.showFragmentWithData(40, bundle);
                    }
                });
            return false;
        }
        return true;
    }

    public final void refreshTrustDevices() {
        // A null deviceInfo, a null trustInfo or any trustLevel other than 1 all count as lock
        // off. The list is then hidden and no request is made.
        if (deviceInfo == null || deviceInfo.trustInfo == null || deviceInfo.trustInfo.trustLevel != 1) { // 设备锁没有开启
            deviceLockText.setSelected(false);
            trustListTitle.setVisibility(View.GONE);
            protectDeviceList.setVisibility(View.GONE);
            addProtectDeviceLayout.setVisibility(View.GONE);
            openDeviceLockTip.setVisibility(View.VISIBLE);
            return;   // 如果设备锁未开启则无需处理信任设备
        }
        deviceLockText.setSelected(true);
        trustListTitle.setVisibility(View.VISIBLE);
        protectDeviceList.setVisibility(View.VISIBLE);
        addProtectDeviceLayout.setVisibility(View.VISIBLE);
        openDeviceLockTip.setVisibility(View.GONE);

        // Trusted devices are requested only when the lock is on, behind a loading indicator that
        // both callbacks dismiss.
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        MdeviceApiNew.getTrustDevice(new ResponseListener<OnlineDeviceInfoNew>() {
            @Override
            public void onFailed(Object o) {
                PassportHelper.logPassport("PhonePrimaryDeviceUI", "getTrustDevice failed: " + o);
                // The response can arrive after the fragment has been removed, so UI work is
                // skipped in that case.
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                host.dismissLoading();
            }

            @Override
            public void onSuccess(OnlineDeviceInfoNew trustDevices) {
                if (!isAdded()) {
                    return;
                }
                if ("A00000".equals(trustDevices.code)) {
                    // The adapter is created once and wired to this fragment as listener. Later
                    // refreshes replace its deviceInfo and notify it, so the RecyclerView keeps
                    // the same adapter.
                    if (trustAdapter == null) {
                        trustAdapter = new DeviceAdapter(host, trustDevices);
                        trustAdapter.listener = PrimaryDeviceFragment.this;
                        protectDeviceList.setAdapter(trustAdapter);
                    } else {
                        trustAdapter.deviceInfo = trustDevices;
                        trustAdapter.notifyDataSetChanged();
                    }
                } else {
                    // For any code other than A00000, the server's msg is shown as a toast and the
                    // list keeps its previous data.
                    ToastUtils.showToastText(host, trustDevices.msg);
                }
                host.dismissLoading();
            }
        });
    }

    /**
     * Static renderer that takes the fragment as owner. It resets the views, then switches on
     * masterLevel. Level 1 marks this as the primary device, enables the controls and loads
     * trusted devices. Level 2 shows the set-primary row with the occupying masterName. Levels 3
     * and 4 show the set-primary row with masterId and hide the online-device and lock rows. Any
     * other level keeps the reset state.
     */
    public static void refreshView(PrimaryDeviceFragment owner) {
        owner.resetViews();
        if (owner.deviceInfo == null) {
            PassportHelper.logPassport("PhonePrimaryDeviceUI", "refreshView: mDeviceInfo is null");
            return;
        }
        int level = owner.deviceInfo.getMasterLevel();
        PassportHelper.logPassport("PhonePrimaryDeviceUI", "refreshView: device type is " + level);
        if (level == 1) {  // 当前账号是主设备
            FingerprintManager2.getInstance().accountName = "1";
            owner.switchIcon.setSelected(true);
            owner.primaryDetailText.setText(owner.getString(R.string.psdk_primary_device_is_current));
            owner.setPrimaryButtonsEnabled(false);
            owner.primaryTips.setVisibility(View.GONE);
            owner.needOpenTips.setVisibility(View.GONE);
            owner.dividerLine1.setVisibility(View.VISIBLE);
            // onlineStatus 1 shows the over-limit warning and hides divider 2 in its place.
            if (owner.deviceInfo.onlineInfo != null && owner.deviceInfo.onlineInfo.onlineStatus == 1) {  // 设备数已达上限
                owner.overlimitWarnLayout.setVisibility(View.VISIBLE);
                owner.dividerLine2.setVisibility(View.GONE);
            }
            // Only level 1 loads trusted devices; other levels leave the lock rows as resetViews
            // set them.
            owner.refreshTrustDevices();
        } else if (level == 2) {  // 当前账号已设置了主设备
            owner.switchIcon.setVisibility(View.GONE);
            owner.setPrimaryLayout.setVisibility(View.VISIBLE);
            owner.setPrimaryText.setOnClickListener(owner);
            owner.setPrimaryText.setText(owner.getString(R.string.psdk_account_as_primary_device));
            // Falls back to an empty name when masterInfo or masterName is null, so the format
            // string still gets its argument.
            String phone = "";
            if (owner.deviceInfo.masterInfo != null && owner.deviceInfo.masterInfo.masterName != null) {
                phone = owner.deviceInfo.masterInfo.masterName;
            }
            phone = owner.getString(R.string.psdk_this_by_account_occupy, phone);
            owner.primaryDetailText.setText(phone);
        } else if (level == 3 || level == 4) {  // 当前设备/Web端方式设置了主设备
            owner.switchIcon.setVisibility(View.GONE);
            owner.setPrimaryLayout.setVisibility(View.VISIBLE);
            owner.setPrimaryText.setOnClickListener(owner);
            owner.setPrimaryText.setText(owner.getString(R.string.psdk_device_as_primary_device));
            String deviceName = "";
            if (owner.deviceInfo.masterInfo != null && owner.deviceInfo.masterInfo.masterId != null) {
                deviceName = owner.deviceInfo.masterInfo.masterId;
            }
            owner.primaryDetailText.setText(owner.getString(R.string.psdk_primary_device_is, deviceName));
            owner.onlineDeviceText.setVisibility(View.GONE);
            owner.deviceLockLayout.setVisibility(View.GONE);
            owner.needOpenTips.setVisibility(View.GONE);
            owner.dividerLine1.setVisibility(View.GONE);
            owner.dividerLine2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog each time and records type as operationType. phone, type and the
     * selected device id go into both the arguments and showWithParams. showWithParams requests
     * the SMS code first and displays the dialog only after the server accepts. slideToken is null
     * on a first attempt and carries the slider result on a retry from onActivityResult.
     */
    public final void showVerifyCodeDialog(String phone, int type, String slideToken) {
        verifyDialog = new VerifyCodeDialog();
        operationType = type;
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putInt("type", type);
        if (selectedDevice != null) {
            args.putString("key_to_delete_id", selectedDevice.deviceId);
        }
        verifyDialog.setArguments(args);
        verifyDialog.callback = new VerifyCodeDialog.VerifyCodeCallback() {
            @Override
            public void onVerified() {
                // Type 52 clears the master flag; every other type sets it, so both the open (24)
                // and set-primary (25) dialogs count as enabling here.
                if (type == 52) {
                    deviceInfo.setMasterEnabled(false);
                    PassportStatistics.sendAltActPingback("devmng-maincls-scs");
                    ToastUtils.showToastText(host, getString(R.string.psdk_primarydevice_closed));
                } else {
                    deviceInfo.setMasterEnabled(true);
                    PassportStatistics.sendAltActPingback("devmng-mainop-scs");
                    ToastUtils.showToastText(host, getString(R.string.psdk_primarydevice_opened));
                }
                // The local flag is set before refetching, and the refetch then redraws the screen
                // from the server's state.
                fetchMdeviceInfo();
            }

            @Override
            public void onDeleteConfirmed(String code) {
                // 删除受保护设备
                if (type == 29) {
                    // Only type 29 acts on the confirmed code, by deleting the selected device;
                    // every other type ignores this callback.
                    deleteDevice(PrimaryDeviceFragment.this, code, phone, PassportUtils.getAreaCode(), verifyDialog);
                }
            }
        };
        // Falls back to an empty id when selectedDevice is null.
        String deviceId = selectedDevice != null ? selectedDevice.deviceId : "";
        verifyDialog.showWithParams(type, phone, host, this, slideToken, deviceId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fetchMdeviceInfo();
        }
        if (verifyDialog != null && verifyDialog.isAdded()) {
            verifyDialog.dismiss();
        }
    }

    /**
     * Requires owner.selectedDevice to already hold the device to remove. DeleteDeviceCallback
     * receives the result along with the verify dialog.
     */
    public static void deleteDevice(PrimaryDeviceFragment owner, String code, String phone, String areaCode, final VerifyCodeDialog dialog) {
        owner.host.showLoading(owner.getString(R.string.psdk_loading_wait), true);
        MdeviceApiNew.deleteDevice(owner.selectedDevice.deviceId, code, phone, areaCode, new DeleteDeviceCallback(owner, dialog));
    }

    /**
     * Passes the online trust info as a Parcelable and the init flag in the arguments. The
     * callback gets the same flag plus the owner and the dialog.
     */
    public static void showAddTrustDialog(PrimaryDeviceFragment owner, OnlineDeviceInfoNew onlineInfo, boolean isInit) {
        AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
        dialog.callback = new AddTrustDeviceCallback(owner, isInit, dialog);
        Bundle bundle = new Bundle();
        bundle.putBoolean("init", isInit);
        bundle.putParcelable("info", onlineInfo);
        dialog.setArguments(bundle);
        dialog.show(owner.host.getSupportFragmentManager(), "AddTrustDeviceDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VerifyCodeDialog.sendSmsCode uses 9494 as the slider request code when it is about to
        // show the dialog. Here the verify dialog is rebuilt for the stored operationType with the
        // returned token, or with a null token if no data came back.
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            showVerifyCodeDialog(PassportUtils.getPhone(), operationType, token);
        }
    }
}
