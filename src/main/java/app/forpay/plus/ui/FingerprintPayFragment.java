/*
 * Runs fingerprint payment for an order. onCreate reads the support type and the order from the
 * arguments, and onResult stores the view object. onViewCreated then wires the SMS dialog's back
 * button, copies supportType into that object, shows loading and sends a fingerprint challenge
 * request answered through ChallengeCallback. The SMS back button, the page-shown check and the
 * dialog listener classes end the page through finishWithResult, which reports a code to
 * PlusPayHelper.payCallback, closes the keyboard popup and navigates back.
 */
package app.forpay.plus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.smallchange.activity.SmallChangePlusPayActivity;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

import app.forpay.plus.PlusPayHelper;
import app.forpay.plus.contract.PlusPayDialogPresenter;
import app.forpay.plus.contract.PlusPayDialogView;
import app.forpay.plus.model.SmsOrder;
import app.pay.presenter.ChallengeCallback;
import app.pay.presenter.PlusPayPresenter;
import app.pay.flow2.BaseFragment;
import app.ui.dialog2.PayAlertDialog;
import fingerprint.check.BankCardLog;
import pay.passkeyboard.SecondKeyboardManager;

public class FingerprintPayFragment extends BaseFragment implements PlusPayDialogPresenter {

    public final static String TAG = FingerprintPayFragment.class.getName();

    /**
     * Read from the "supportType" argument and 0 when it is missing; it is sent as the challenge
     * type and later as a string on code submission.
     */
    public int supportType;
    /**
     * Read by SmsDialogListener when an SMS code is submitted.
     */
    public String orderCode;
    public PlusForPaySmsDialog smsDialog;

    /**
     * Set by onResult; despite its declared type, onViewCreated and SmsDialogListener cast it to
     * PlusPayPresenter.
     */
    public PlusPayDialogView presenter;

    @Override
    public void onResult(PlusPayDialogView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String msg) {
        if (isHostReady()) {
            BankCardLog.showToast(getContext(), msg);
        }
    }
    /**
     * Order from the "OrderInfoModel" argument, passed to ChallengeCallback and to code
     * submission.
     */
    public SmsOrder orderInfo;

    /**
     * Codes used by callers here: -199 for back or a popup found on page show, -198 for the retry
     * buttons and -1 for cancel. The callback is invoked only if one is registered, while the
     * popup and the navigation are handled in every case.
     */
    public final void finishWithResult(int resultCode, String processCode) {
        BankCardLog.logDebug(TAG, "callBackPayResult:" + resultCode);
        if (PlusPayHelper.payCallback != null) {
            BankCardLog.logDebug(TAG, "resultCode:" + resultCode);
            PlusPayHelper.payCallback.onError(resultCode, processCode);
        }
        SecondKeyboardManager.dismissPopup();
        navigateBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_plus_fingerprint_for_pay_fragment, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smsDialog = (PlusForPaySmsDialog) findViewById2(R.id.sms_dialog);
        // Leaving from the SMS dialog reports -199.
        smsDialog.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(-199, "");
            }
        });
        // presenter must already be a PlusPayPresenter here, or this cast throws; its
        // supportType is copied before the challenge request is sent.
        PlusPayPresenter payPresenter = (PlusPayPresenter) presenter;
        payPresenter.supportType = supportType;
        ((FingerprintPayFragment) payPresenter.view).showHostLoading();
        // The support type is sent as a string, and the callback gets the presenter, the order and
        // the numeric type.
        BankCardLog.requestFingerprintChallenge(String.valueOf(supportType))
                .sendRequest(new ChallengeCallback(payPresenter, orderInfo, supportType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, supportType stays 0 and orderInfo stays null.
        if (getArguments() != null) {
            supportType = getArguments().getInt("supportType");
            orderInfo = (SmsOrder) getArguments().getSerializable("OrderInfoModel");
        }
    }

    @Override
    public void onPageShown() {
        // When dismissPopup reports true on page show, the page ends with -199.
        if (SecondKeyboardManager.dismissPopup()) {
            finishWithResult(-199, "");
        }
    }

    public final void showLoadingDialog() {
        // Builds the dialog only once, while the host is ready and no dialog exists; it cannot be
        // cancelled, and its message is emptied unless a custom view is used.
        if (isHostReady() && dialog == null) {
            dialog = new PayAlertDialog(getActivity(), null);
            dialog.useOrangeStyle = false;
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.customView) {
                dialog.messageText = "";
                dialog.messageView.setText("");
            }
            dialog.setMessageSize(18);
            dialog.setSubMessageSize(16F);
            dialog.setPositiveTextSize(18F);
        }
    }

    public void openSmallChangePage() {
        // Does nothing unless the host activity is a SmallChangePlusPayActivity.
        if (isHostReady() && getActivity() instanceof SmallChangePlusPayActivity) {
            ((SmallChangePlusPayActivity) getActivity()).showPwdPayFragment();
        }
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

}
