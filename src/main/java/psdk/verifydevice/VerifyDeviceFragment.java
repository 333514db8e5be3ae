/*
 * Shows the page that asks the user to verify a new device against a masked phone number, with a
 * resend button and an appeal button. onViewCreated restores the area code and phone number from
 * saved state, or else from the host's pending Bundle, then binds both buttons to this fragment
 * and fills the prompts. onSaveInstanceState writes the same two keys back so that a recreated
 * view can read them. Tapping the appeal button builds a choice dialog whose feedback and confirm
 * buttons are handled by GoFeedbackListener and ConfirmClickListener.
 */
package psdk.verifydevice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.passport.dialog.DismissDialogAndRunListener;
import app.passport.dialog.DismissDialogListener;
import app.passport.dialog.DismissDialogThenRunListener;
import passport.phone.account.PhoneInputFragment;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class VerifyDeviceFragment extends PhoneInputFragment implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;
    public TextView appealButton;
    public TextView newDeviceMsg;
    public TextView phonePrompt;
    public TextView verifyPrompt;

    @Override
    public int getAreaType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public int getPageAction() {
        return 12;
    }

    @Override
    public String getPageTitle() {
        return "PhoneVerifyPhoneNum";
    }

    @Override
    public String getPhone() {
        // Returns the number restored in onViewCreated, which is null if neither saved state nor
        // pending data supplied one.
        return this.phoneNumber;
    }

    @Override
    public String getStatName() {
        // Because the stat name is empty, pingbacks from this page and from GoFeedbackListener
        // carry an empty page tag.
        return "";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            resend();
        } else if (id == R.id.tv_submit2) {
            // The appeal button logs a pingback and then builds its choice dialog by hand instead
            // of using a helper.
            PassportStatistics.sendPassportPingback("psprt_appeal", getStatName());
            Activity activity = this.host;
            String title = activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title);
            String feedbackChoice = this.host.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1);
            GoFeedbackListener goFeedbackListener = new GoFeedbackListener(this);
            String confirmChoice = this.host.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2);
            ConfirmClickListener confirmClickListener = new ConfirmClickListener(this);
            Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_choice, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.tv_text);
            TextView feedbackButton = (TextView) dialogView.findViewById(R.id.tv_btn1);
            TextView confirmButton = (TextView) dialogView.findViewById(R.id.tv_btn2);
            TextView thirdButton = (TextView) dialogView.findViewById(R.id.tv_btn3);
            TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_btn4);
            View thirdDivider = dialogView.findViewById(R.id.v_divider3);
            // The choice layout has four buttons. The third button and its divider are hidden,
            // which leaves feedback, confirm and cancel.
            thirdButton.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.GONE);
            // Falls back to a generic failure title when the title resource resolves to an empty
            // string.
            if (StringUtils.isEmpty(title)) {
                title = activity.getString(R.string.psdk_member_sign_in_failed);
            }
            titleView.setText(title);
            feedbackButton.setText(feedbackChoice);
            confirmButton.setText(confirmChoice);
            cancelButton.setText(activity.getString(R.string.psdk_btn_cancel));
            // Feedback and confirm are each wrapped together with the dialog and the
            // fragment-bound listener built above. Cancel is given only the dialog.
            feedbackButton.setOnClickListener(new DismissDialogAndRunListener(dialog, goFeedbackListener));
            confirmButton.setOnClickListener(new DismissDialogThenRunListener(dialog, confirmClickListener));
            cancelButton.setOnClickListener(new DismissDialogListener(dialog));
            dialog.setTitle((CharSequence) null);
            // Touches outside the dialog do not close it, so the user has to tap a button or press
            // back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
            dialog.show();
            // The popup pingback is sent only after the dialog has been shown.
            PassportStatistics.sendAltActPingback("psprt_pop");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These are the same keys that onViewCreated reads, so a recreated view restores the
        // number it was verifying.
        bundle.putString("areaCode", this.areaCode);
        bundle.putString("phoneNumber", this.phoneNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view;
        // Saved state takes priority. pendingData is used only on first creation and only if it is
        // a Bundle; otherwise both fields are left untouched.
        if (bundle != null) {
            this.areaCode = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
        } else {
            Object obj = this.host.pendingData;
            if (obj != null && (obj instanceof Bundle)) {
                Bundle bundle2 = (Bundle) obj;
                this.areaCode = bundle2.getString("areaCode");
                this.phoneNumber = bundle2.getString("phoneNumber");
            }
        }
        // submitButton is an inherited field, and it is assigned here before bindViews runs.
        this.submitButton = (TextView) this.rootView.findViewById(R.id.tv_submit);
        this.appealButton = (TextView) this.rootView.findViewById(R.id.tv_submit2);
        this.newDeviceMsg = (TextView) this.rootView.findViewById(R.id.tv_newdevice_msg);
        this.phonePrompt = (TextView) this.rootView.findViewById(R.id.tv_prompt2);
        this.verifyPrompt = (TextView) this.rootView.findViewById(R.id.tv_prompt3);
        this.submitButton.setOnClickListener(this);
        this.appealButton.setOnClickListener(this);
        this.phonePrompt.setText(getString(R.string.psdk_account_verify_phone));
        // Shows the masked number built from the area code and phone. Both may be null when no
        // data reached the page.
        this.verifyPrompt.setText(PassportHelper.maskPhoneNumber(this.areaCode, this.phoneNumber));
        this.newDeviceMsg.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        bindViews();
    }
}
