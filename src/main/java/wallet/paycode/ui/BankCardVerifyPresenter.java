/*
 * Drives the bank-card verification step of a password set or reset flow, acting as presenter for
 * the VerifyBankCardFragment it reaches by casting its view field. onActionClick fetches the
 * user's card list with an encrypted POST and, on success, fills the fragment's card, card-number,
 * real-name, ID-number, security-code and validity fields. onClick routes the fragment's buttons:
 * the give-up dialog, a card picker opened for a result, the SMS code request answered in
 * SendCodeCallback, and code verification answered in VerifyResultCallback. countdownHandler turns
 * main-thread countdown messages into button text through refreshCountdownTime.
 */
package wallet.paycode.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import app.bankcard.pay.BankCardNavigator;
import app.pay.bindphone.model.CardListResponse;
import app.pay.bindphone.model.PhoneTokenResponse;
import app.pay.bindphone.model.SmsKeyResponse;
import app.pay.bindphone.parser.CardListResponseParser;
import app.pay.bindphone.parser.SmsKeyResponseParser;
import app.pay.bindphone.ui.NoopInputListener;
import app.pay.bindphone.ui.VerifyBankCardFragment;
import fingerprint.check.BankCardLog;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import pay.support.util.BankCardTextWatcher;
import pay.support.util.CountdownTimer;
import pay.support.util.DialogUtils;
import pay.support.util.SdkInfoFacade;
import pwd.contract.PwdActionPresenter;
import pwd.contract.PwdActionView;

import java.util.HashMap;

/**
 * Serves as the fragment's PwdActionView and also as its back-button click listener, so
 * getBackClickListener hands back this same object.
 */
public class BankCardVerifyPresenter implements PwdActionView, View.OnClickListener {
    public Activity activity;
    /**
     * Every use casts this to VerifyBankCardFragment, and the constructor's cast throws
     * ClassCastException for any other implementation.
     */
    public PwdActionPresenter view;
    /**
     * This class only reads the token, passing it with the typed SMS code when the next button is
     * pressed.
     */
    public String verifyToken;
    /**
     * refreshCountdownTime only reads this button, so it has to be assigned before the first
     * countdown message arrives.
     */
    public TextView getCodeButton;

    /**
     * Bound to the main looper so countdown ticks can be posted from any thread and still touch
     * views on the UI thread.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks arriving after the activity starts finishing are dropped, so no view of a
            // closing screen is updated.
            if (activity != null && !activity.isFinishing()) {
                // Only what 4096 carries a countdown; obj holds the remaining seconds, and an
                // Integer 30 or the string "30" both parse to 30.
                if (msg != null && msg.what == 4096
                        && !TextUtils.isEmpty(String.valueOf(msg.obj))) {

                    int seconds = Integer.parseInt(String.valueOf(msg.obj));
                    refreshCountdownTime(seconds);
                }
            }

        }
    };

    /**
     * Links both ways: the fragment is stored here and its presenter field is pointed at this
     * object, so fragment events reach this presenter.
     */
    public BankCardVerifyPresenter(Activity activity, PwdActionPresenter view) {
        this.activity = activity;
        this.view = view;
        ((VerifyBankCardFragment) view).presenter = this;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return this;
    }

    @Override
    public void onActionClick() {
        // Offline, the card-list fetch is skipped and the fragment shows the network error
        // instead.
        if (!BankCardLog.isNetworkAvailable(activity)) {
            ((VerifyBankCardFragment) view).showFetchResult(activity.getString(R.string.p_network_error));
            return;
        }

        // The card-list query carries the login cookie, user id, device id and a fixed version
        // 1.0.0.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("authcookie", SdkInfoFacade.getAuthCookie());
        paramMap.put("user_id", SdkInfoFacade.getUid());
        paramMap.put("device_id", SdkInfoFacade.getQiyiId());
        paramMap.put("version", "1.0.0");

        // The parameters become JSON with sorted keys and are then encrypted; the ciphertext
        // travels as the single content field, next to w_h, the crypto version.
        String json = DialogUtils.toSortedJson(paramMap);
        String content = CryptoToolbox.encrypt(json);

        // setup request
        Request.Builder builder = new Request.Builder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = "https://wallet.example/security/card/get";
        builder.param("content", content);
        builder.param("w_h", CryptoToolbox.getVersion());
        builder.parser = new CardListResponseParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = CardListResponse.class;
        Request<CardListResponse> request = builder.build();

        // send request
        request.enqueue(new ResponseListener<CardListResponse>() {
            @Override
            public void onSuccess(CardListResponse result) {
                // Only code SUC00000 counts as success; any other code shows the server's message,
                // and a null result shows the generic data error.
                if (result != null) {
                    if ("SUC00000".equals(result.code)) {
                        VerifyBankCardFragment fragment = (VerifyBankCardFragment) view;
                        // verifyInfo is stored before anything else because the display flags
                        // below, the card picker and the SMS request all read it from the
                        // fragment.
                        fragment.verifyInfo = result;
                        fragment.dismissAll();
                        // The first card in cardList is shown as the selected one, so the list
                        // must hold at least one card or get(0) throws IndexOutOfBoundsException.
                        fragment.showBankCard(result.cardList.get(0));
                        // Rows p1, p2 and p3 share one layout, a left label and a right input; a
                        // row whose display flag is false is hidden with GONE.
                        LinearLayout cardNumLayout = (LinearLayout) fragment.findViewById2(R.id.p_w_verify_user_info_p1);
                        if (fragment.verifyInfo.cardNumDisplay) {
                            ((TextView) cardNumLayout.findViewById(R.id.p_w_left_p))
                                    .setText(fragment.getString(R.string.p_w_bank_card_num));
                            // The SMS step reads the card number from this field.
                            fragment.cardNumEdit = (EditText) cardNumLayout.findViewById(R.id.p_w_right_p);
                            FragmentActivity fragmentActivity = fragment.getActivity();
                            EditText cardNumEdit = fragment.cardNumEdit;
                            NoopInputListener inputListener = new NoopInputListener(fragment);
                            cardNumEdit.addTextChangedListener(new BankCardTextWatcher(inputListener, cardNumEdit, fragmentActivity));
                            fragment.cardNumEdit.requestFocus();
                            fragment.cardNumEdit.setHint(R.string.p_w_input_bank_card_num);
                            // Numeric input type brings up a digit keyboard for the card number.
                            fragment.cardNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            cardNumLayout.setVisibility(View.GONE);
                        }
                        LinearLayout realNameLayout = (LinearLayout) fragment.findViewById2(R.id.p_w_verify_user_info_p2);
                        if (fragment.verifyInfo.realNameDisplay) {
                            ((TextView) realNameLayout.findViewById(R.id.p_w_left_p))
                                    .setText(fragment.getString(R.string.p_w_user_name));
                            (fragment.realNameEdit = (EditText) realNameLayout.findViewById(R.id.p_w_right_p))
                                    .setHint(R.string.p_w_input_real_name);
                            // A real name already known to the server is filled in and made
                            // non-focusable so it cannot be edited; an empty one leaves the field
                            // open for typing.
                            if (!TextUtils.isEmpty(fragment.verifyInfo.realName)) {
                                fragment.realNameEdit.setText(fragment.verifyInfo.realName);
                                fragment.realNameEdit.setFocusable(false);
                            }
                        } else {
                            realNameLayout.setVisibility(View.GONE);
                        }
                        LinearLayout idNumberLayout = (LinearLayout) fragment.findViewById2(R.id.p_w_verify_user_info_p3);
                        if (fragment.verifyInfo.certNumDisplay) {
                            ((TextView) idNumberLayout.findViewById(R.id.p_w_left_p))
                                    .setText(fragment.getString(R.string.p_w_id_num));
                            (fragment.idNumberEdit = (EditText) idNumberLayout.findViewById(R.id.p_w_right_p))
                                    .setHint(R.string.p_w_telphone_hint);
                            // Input is capped at 18 characters, and a prefilled certNum is locked
                            // in the same way as the real name.
                            fragment.idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                            if (!TextUtils.isEmpty(fragment.verifyInfo.certNum)) {
                                fragment.idNumberEdit.setText(fragment.verifyInfo.certNum);
                                fragment.idNumberEdit.setFocusable(false);
                            }
                        } else {
                            idNumberLayout.setVisibility(View.GONE);
                        }
                        // The security-code and validity fields are decided from the same first
                        // card.
                        fragment.showSecurityCodeField(result.cardList.get(0));
                        fragment.showValidityField(result.cardList.get(0));
                    } else {
                        ((VerifyBankCardFragment) view).showFetchResult(result.message);
                    }
                } else {
                    ((VerifyBankCardFragment) view).showFetchResult(activity.getString(R.string.p_getdata_error));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // Network or parse failures are logged and shown as the generic data error.
                BankCardLog.logThrowable(exception);
                ((VerifyBankCardFragment) view).showFetchResult(activity.getString(R.string.p_getdata_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.phoneRightTxt:
                ((VerifyBankCardFragment) view).showGiveUpDialog();
                break;
            case R.id.p_w_bank_card_layout:
                VerifyBankCardFragment fragment = (VerifyBankCardFragment) view;
                // isActive is turned off before another card is chosen; the result comes back
                // under request code 1013.
                fragment.isActive = false;
                // isSetPwd travels as the string "1" or "0"; missing fragment arguments count as
                // "0".
                String isSetPwd = fragment.getArguments() != null && fragment.getArguments().getBoolean("isSetPwd") ? "1" : "0";
                Intent intent = new Intent();
                intent.putExtra("fromPage", "from_bank_set_or_reset_pwd");
                // selectedCardId preselects the current card in the picker, so verifyInfo must
                // already have been loaded by onActionClick.
                intent.putExtra("cardId", fragment.verifyInfo.selectedCardId);
                intent.putExtra("isSetPwd", isSetPwd);
                // The picker activity is addressed by the class name from BankCardNavigator inside
                // this app's own package.
                intent.setComponent(new ComponentName(fragment.getActivity().getPackageName(), BankCardNavigator.popCardListClass));
                fragment.startActivityForResult(intent, 1013);
                break;
            case R.id.p_w_next_btn:  // 下一步
                // The pingback is sent before the network check, so the tap is recorded even when
                // offline.
                BankCardLog.sendEvent("20", "pay_verify_bindcard", "verify_bindcard", "next");
                if (!BankCardLog.isNetworkAvailable(activity)) {
                    BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
                    return;
                }
                // A missing SMS code field sends an empty code; the fragment shows its loading
                // state and VerifyResultCallback receives this presenter to handle the reply.
                Request<PhoneTokenResponse> request = BankCardLog.requestVerifyCode(verifyToken,
                        (((VerifyBankCardFragment) view).msgCodeEdit != null ? ((VerifyBankCardFragment) view).msgCodeEdit.getText().toString() : ""));

                ((VerifyBankCardFragment) view).showHostLoading();
                request.enqueue(new VerifyResultCallback(this));
                break;
            case R.id.p_w_get_msg_code_tv:
                // As with the next button, the pingback goes out before the network check.
                BankCardLog.sendEvent("20", "pay_verify_bindcard", "verify_bindcard", "send_sms");
                if (!BankCardLog.isNetworkAvailable(activity)) {
                    BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
                    return;
                }

                // verifyType is "0" and user_card_id is the selected card; without verifyInfo the
                // card id is sent as "".
                HashMap<String, String> paramKeyMap = new HashMap<>();
                paramKeyMap.put("verifyType", "0");
                paramKeyMap.put("user_card_id", ((VerifyBankCardFragment) view).verifyInfo != null ? ((VerifyBankCardFragment) view).verifyInfo.selectedCardId : "");
                // Spaces are stripped, so a formatted "6222 0200" is sent as "62220200"; an absent
                // card-number field sends "".
                String cardNumber = "";
                if (((VerifyBankCardFragment) view).cardNumEdit != null) {
                    cardNumber = ((VerifyBankCardFragment) view).cardNumEdit.getText().toString();
                    if (!TextUtils.isEmpty(cardNumber))
                        cardNumber = cardNumber.replace(" ", "");
                }
                paramKeyMap.put("card_num", cardNumber);
                paramKeyMap.put("card_id", ((VerifyBankCardFragment) view).getCardNumber());
                paramKeyMap.put("real_name", ((VerifyBankCardFragment) view).getIdNumber());
                paramKeyMap.put("user_mobile", ((VerifyBankCardFragment) view).phoneEdit != null ? ((VerifyBankCardFragment) view).phoneEdit.getText().toString() : "");

                // Validity text such as "12/25" is split at the slash and joined in reverse as
                // "2512"; text over five characters, "00/00", or text that does not split into two
                // parts shows the format-error toast.
                String validityStr = "";
                if (((VerifyBankCardFragment) view).validityEdit != null) {
                    validityStr = ((VerifyBankCardFragment) view).validityEdit.getText().toString();
                }
                if (!TextUtils.isEmpty(validityStr)) {
                    if (validityStr.length() > 5 || validityStr.length() < 0 || validityStr.equals("00/00")) {
                        BankCardLog.showToast(((VerifyBankCardFragment) view).getActivity(), ((VerifyBankCardFragment) view).getString(R.string.p_w_data_format_error));
                    } else {
                        String[] split = validityStr.split("/");
                        if (split.length == 2)
                            validityStr = split[1] + split[0];
                        else
                            BankCardLog.showToast(((VerifyBankCardFragment) view).getActivity(), ((VerifyBankCardFragment) view).getString(R.string.p_w_data_format_error));
                    }
                }
                // An empty or absent validity field sends "".
                paramKeyMap.put("card_validity", validityStr);
                paramKeyMap.put("card_cvv2", ((VerifyBankCardFragment) view).securityCodeEdit != null ? ((VerifyBankCardFragment) view).securityCodeEdit.getText().toString() : "");
                paramKeyMap.put("version", "1.0.0");

                Request.Builder builder = new Request.Builder<>();
                BankCardLog.applyDefaultTimeouts(builder);
                builder.url = "https://wallet.example/security/sendsms";
                // The whole parameter map goes through BankCardLog.encryptParams and is posted as
                // content, with w_h as in the card-list request.
                builder.param("content", BankCardLog.encryptParams(paramKeyMap));
                builder.param("w_h", CryptoToolbox.getVersion());
                builder.parser = new SmsKeyResponseParser();
                builder.method = Request.Method2.POST;
                builder.responseClass = SmsKeyResponse.class;

                // The SMS request is sent without showHostLoading; SendCodeCallback handles the reply.
                builder.build().enqueue(new SendCodeCallback(this));
                break;
        }
    }


    /**
     * A non-zero count shows the seconds followed by the re-get text, so 42 gives "42" plus that
     * string; zero cancels the shared CountdownTimer, re-enables the button and shows the retry
     * text.
     */
    private void refreshCountdownTime(int seconds) {
        if (seconds != 0) {
            getCodeButton.setText(seconds + activity.getString(R.string.p_w_re_get));
        } else {
            CountdownTimer.cancel();
            getCodeButton.setEnabled(true);
            getCodeButton.setText(activity.getString(R.string.p_w_re_try));
        }
    }

}
