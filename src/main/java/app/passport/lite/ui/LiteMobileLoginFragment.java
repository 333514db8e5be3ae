/*
 * Shows a one-tap login page for the phone number held in PassportConfigHolder, with a protocol
 * checkbox that must be checked before submit goes ahead. createView picks the layout by
 * orientation, copies the shared protocolChecked flag into mProtocol and the checkbox, and
 * attaches ProtocolCheckListener so later toggles update both. Submit, change-account and back
 * each send their own pingbacks. Change-account opens SmsLoginFragment and back calls
 * resetAndFinish, and both then report the same fail pingback.
 */
package app.passport.lite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

import app.lite.ui.PassportUtils;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.lite.ui.SmsLoginFragment;
import app.passport.sdk.core.login.holder.PassportConfigHolder;
import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

public class LiteMobileLoginFragment extends BaseLoginFragment implements View.OnClickListener {
    /**
     * 号码
     */
    public TextView mTvNumber;

    /**
     * 协议勾选框相关
     */
    public TextView mProtocolTextView;
    public IconSelectCheckBox mProtocolCheckBox;
    /**
     * Local copy of the protocol state. createView seeds it from the shared config,
     * ProtocolCheckListener updates it, and onClick reads it to choose between login and the
     * protocol prompt.
     */
    public boolean mProtocol = false;

    public View mRootView;

    @Override
    public void handleBack() {
        PassportStatistics.sendCancelPingback("pssdkhf-oc");
        // The argument 1 marks leaving by back; onClick passes 0 when submit goes ahead.
        PassportUtils.reportQuickLoginClick(1);
        // The fail pingback is sent after resetAndFinish, so leaving by back is reported with
        // simOperator, 3 and 6 like a failed attempt.
        resetAndFinish();
        PassportStatistics.sendMobileLoginFailPingback(LoginState.INSTANCE.simOperator, 3, 6, "");
    }

    @Override
    public View createView(Bundle bundle) {
        // isLandscapeMode picks the landscape layout; both layouts must define the same view ids used below.
        if (activity.isLandscapeMode()) {
            mRootView = View.inflate(activity, R.layout.psdk_lite_login_mobile_land, null);
        } else {
            mRootView = View.inflate(activity, R.layout.psdk_lite_login_mobile, null);
        }

        TextView mChangeAccount = (TextView) mRootView.findViewById(R.id.psdk_change_left_tv);
        // A few lines below, this listener is replaced by one that calls onChangeAccountClick, so
        // clicks on this view never reach onClick.
        mChangeAccount.setOnClickListener(this);

        setupLoginViews();

        mChangeAccount.setText(getString(R.string.psdk_change_account));
        mChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangeAccountClick();
            }
        });

        mTvNumber = (TextView) mRootView.findViewById(R.id.tv_relogin_name);

        TextView mLogin = (TextView) mRootView.findViewById(R.id.tv_submit);

        mProtocolTextView = (TextView) mRootView.findViewById(R.id.psdk_tv_protocol);
        mProtocolCheckBox = (IconSelectCheckBox) mRootView.findViewById(R.id.psdk_cb_protocol_info);

        // The shared config flag lets the checked state carry over between login pages; the
        // branches below push it onto the checkbox only when that view exists.
        mProtocol = PassportConfigHolder.instance.protocolChecked;
        if (mProtocol) {
            if (null != mProtocolCheckBox) {
                mProtocolCheckBox.setChecked(true);
            }
        } else if (mProtocolCheckBox != null) {
            mProtocolCheckBox.setChecked(false);
        }

        mProtocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));

        mLogin.setOnClickListener(this);
        // The button stays enabled, and an unchecked protocol is handled at click time by the
        // prompt in onClick.
        mLogin.setEnabled(true);

        String phoneNumber = PassportConfigHolder.instance.getSecurityPhone();
        mTvNumber.setText(phoneNumber);

        PassportHelper.setProtocolText(activity, mProtocolTextView);

        LoginState.INSTANCE.scanMode = 2;
        PassportStatistics.sendAltActPingbackNow("pssdkhf-oc");
        MobileLoginHelper.reportPrefetchState();
        return mRootView;
    }

    public void onChangeAccountClick() {
        PassportStatistics.sendAltPingbackDirect("pssdkhf-oc-sw", "Passport", "pssdkhf-oc");
        // Switching account reports the same fail pingback as leaving by back, with simOperator, 3
        // and 6.
        PassportStatistics.sendMobileLoginFailPingback(LoginState.INSTANCE.simOperator, 3, 6, "");
        SmsLoginFragment.showWithoutArguments(activity);
        // attemptCount is cleared once the SMS page has been requested, as it is on a permitted
        // submit.
        PassportConfigHolder.instance.attemptCount = 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            if (mProtocol) {
                PassportStatistics.sendAltPingbackDirect("pssdkhf-oc-btn", "Passport", "pssdkhf-oc");
                PassportUtils.reportQuickLoginClick(0);
                pageHelper.onStop(activity);
                PassportConfigHolder.instance.attemptCount = 0;
            } else {
                // With the protocol unchecked nothing is submitted; the prompt is shown against
                // the checkbox with the not-selected message.
                PassportUtils.showProtocolRequired(activity, mProtocolCheckBox, R.string.psdk_not_select_protocol_info);
            }
        }
    }

    public static void launch(LiteAccountActivity activity) {
        LiteMobileLoginFragment fragment = new LiteMobileLoginFragment();
        fragment.showPage(activity, "LiteMobileLoginUI");
    }

    @Override
    public int getPageAction() {
        return 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7000 is handled and other results are ignored. A null Intent is passed
        // on unchanged; otherwise serviceId 1 is added before it is handed over.
        if (requestCode == 7000) {
            if (data != null) {
                data.putExtra("serviceId", 1);
            }
            PassportHelper.handleSportMergeResult(activity, resultCode, data);
        }
    }
}
