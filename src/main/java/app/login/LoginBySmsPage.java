/*
 * SMS login page built on PhoneInputFragment. It takes the region name, area code and phone number
 * from the host's pending Bundle, binds its views, and fills in the region and number before the
 * user submits. When the host is a PhoneAccountActivity, submitting requires the protocol to be
 * checked; otherwise, or once checked, it sends a pingback, resets the shared attempt counter and
 * calls loginBySms. The same click handler serves the help and feedback views, and feedback opens
 * an input dialog. Activity results and teardown are passed on to the OWV, and returning from
 * hidden re-syncs the register button, the submit state and the checkbox.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.passport.dialog.InputConfirmListener;
import app.passport.dialog.InputDismissListener;
import app.passport.dialog.InputHolder;
import app.lite.ui.PassportUtils;
import app.ui.dialog3.AlertDialog2.AlertDialogBuilder;
import app.ui.dialog3.CancelConfirmDialog.CancelConfirmDialogBuilder;
import zalvofen.client.ActionHandler;
import zalvofen.client.PermissionTips;
import java.util.Objects;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.phone.account.PhoneInputFragment;
import psdk.v.OWV;

/**
 * 短信登录
 */
public class LoginBySmsPage extends PhoneInputFragment implements View.OnClickListener {
    public OWV otherWayView;
    public TextView protocolLinkView;

    public IconSelectCheckBox protocolCheckBox;

    @Override
    public int getLayoutId() {
        // Records this page's name in the shared config singleton each time the layout id is read,
        // just as the re-login page does.
        PassportConfig.Holder.INSTANCE.cookieValue = "LoginBySMSUI";
        return R.layout.psdk_login_sms;
    }

    /**
     * Hides the host's right-side text; the cast assumes the host is a PhoneAccountActivity.
     */
    @Override
    public void setupRegisterButton() {
        ((PhoneAccountActivity) host).rightText.setVisibility(View.GONE);
    }

    @Override
    public void loadRegion() {
        // The preset values are used only when both area code and region name are non-empty; if
        // either is empty, for example an area code with no region name, the parent's region
        // loading runs instead.
        if (StringUtils.isEmpty(areaCode) || StringUtils.isEmpty(regionName)) {
            super.loadRegion();
        } else {
            regionText.setText(regionName);
            // The number is filled in only when StringUtils.shouldRenderPhoneNumber accepts it for
            // this area code.
            if (StringUtils.shouldRenderPhoneNumber(areaCode, phoneNumber)) {
                phoneInput.setText(phoneNumber);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                // The protocol gate applies only under PhoneAccountActivity; any other host goes
                // straight on to login.
                if (host instanceof PhoneAccountActivity && !PassportConfig.Holder.INSTANCE.protocolChecked) {
                    PassportHelper.hideKeyboard(host);
                    PassportUtils.showProtocolTip(host, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                    return;
                }
                PassportStatistics.sendPassportPingback("sl_login", "sms_login");
                // Each explicit submit restarts the shared attempt count at zero before loginBySms
                // runs.
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                loginBySms();

            }
            break;
            case R.id.tv_help: {
                PassportStatistics.sendPassportPingback("psprt_help", "sms_login");
                ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(host);
            }
            break;
            case R.id.tv_feedback: {
                // One holder is shared by the cancel and confirm listeners, so both reach the same
                // EditText from the inflated layout.
                InputHolder holder = new InputHolder();
                FragmentStackActivity task = host;
                View wrapper = LayoutInflater.from(task).inflate(R.layout.psdk_feedback_dialog, null);
                holder.input = (EditText) wrapper.findViewById(R.id.psdk_et_phone_num);
                CancelConfirmDialogBuilder builder = new CancelConfirmDialogBuilder(task);
                builder.setTitle(R.string.psdk_phone_my_account_login_problem_title);
                builder.footerView = wrapper;
                AlertDialogBuilder innerBuilder = (AlertDialogBuilder) builder.setNegativeButtonRes(R.string.psdk_phone_my_account_cancel, new InputDismissListener(holder));
                innerBuilder.setPositiveButton(R.string.psdk_phone_my_account_login_problem_submit, new InputConfirmListener(holder, task));
                // With both flags off, the dialog does not close on its own after a button press
                // or when the user touches outside it.
                innerBuilder.autoDismiss = false;
                innerBuilder.canceledOnTouchOutside = false;
                innerBuilder.show();
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        // The preset values must be read before bindViews and loadRegion, because loadRegion reads
        // these fields.
        Object t = host.pendingData;
        if (t instanceof Bundle) {
            Bundle bundle1 = (Bundle) t;
            regionName = bundle1.getString("areaName");
            areaCode = bundle1.getString("areaCode");
            phoneNumber = bundle1.getString("phoneNumber");
        }

        bindViews();
        loadRegion();
        PermissionTips permissionTips = ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips;
        host.getIntent();
        // Throws NullPointerException here if the config holds no permission tips.
        Objects.requireNonNull(permissionTips);
        PassportHelper.setProtocolText(host, protocolLinkView);
        ImageView logoView = (ImageView) rootView.findViewById(R.id.iv_icon_logo);
        Objects.requireNonNull(PassportHelper.getConfig());
        // The logo drawable is loaded through the static app context in PassportUtils, not through
        // this fragment's context.
        Context appContext = PassportUtils.appContext;
        logoView.setImageDrawable(appContext.getDrawable(R.drawable.psdk_iqiyi_logo));
        onPageShown();
        LoginNavigator.onLoginPageCreated(host);
    }

    @Override
    public String getPageTitle() {
        return "LoginBySMSUI";
    }

    @Override
    public String getStatName() {
        return "sms_login";
    }

    @Override
    public int getPageAction() {
        return 4;
    }

    @Override
    public void bindViews() {
        // The parent's binding runs first; submitButton, used below, must already be bound when
        // this runs.
        super.bindViews();

        TextView helpView = (TextView) rootView.findViewById(R.id.tv_help);
        TextView feedbackView = (TextView) rootView.findViewById(R.id.tv_feedback);

        Objects.requireNonNull(PassportHelper.getConfig());
        // Help and feedback are both hidden here, although feedback still gets this page as its
        // click listener.
        helpView.setVisibility(View.GONE);

        protocolCheckBox = (IconSelectCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_info);
        if (host instanceof PhoneAccountActivity && protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) host).checkedChangeListener);
            ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
        }

        feedbackView.setOnClickListener(this);

        feedbackView.setVisibility(View.GONE);

        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);

        // Submit clicks are handled by onClick above.
        submitButton.setOnClickListener(this);

        protocolLinkView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);

        setupRegisterButton();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupRegisterButton();
            // Submit enablement is recomputed from the current input each time the page reappears.
            setSubmitEnabled(isInputValid());
            if (host instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
            }
        }
    }
}
