/*
 * Drives a second-step bank card payment screen. It loads card offers and gifts, requests an SMS
 * key that starts a resend countdown, and submits payment either with an SMS code or with a
 * six-digit paycode. The constructor's holder is always cast to BankCardPayFragment, which
 * supplies the card id, order code, validity and security code, and receives results, errors and
 * dialogs. State is shared across calls through fields: smsKey comes from requestSmsKey or a risk
 * response and is sent by both pay paths, smsCode is remembered by payWithPaycode, and pinBuffer
 * collects keyboard digits. A paycode set on the password screen comes back through
 * PwdLauncher.sharedCallback.
 */
package app.pay.bankcard.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import pay.bankcard.input.BankCardPayFragment;
import pay.risk.view.CardInputView;
import pay.risk.view.CardInputViewHolder;
import pwd.launch.PwdLauncher;
import app.pingback2.PingbackHelper;
import fingerprint.check.BankCardLog;
import app.bankcard.pay.BankCardNavigator;
import pay.support.util.CountdownTimer;
import pay.passkeyboard.KeyboardManager;
import pay.passkeyboard.KeyboardListener;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import app.pay.parser2.PromoParser;
import app.pay.parser2.SmsKeyParser;
import app.pay.parser2.RawParser;
import app.pay.model4.PromoResult;
import app.pay.model4.PayResponse;
import app.pay.model4.SmsKeyResult;
import app.pay.model4.RawResult;
import app.pay.model.extra.ExtraInfo;
import app.forpay.callback.ErrorListener;
import app.forpay.callback.MarkerListener;
import app.common.text.util.BundleFactory;

import java.util.HashMap;

public class SmsCodePresenter implements CardInputView, View.OnClickListener {
    public Activity activity;
    /**
     * The send-code button that the countdown updates. It stays null until an SMS key request
     * succeeds, and doSetCountdownView relies on it being set.
     */
    public TextView sendCodeView;
    public CardInputViewHolder view;
    /**
     * Digits typed on the paycode keyboard. It is null until the keyboard is first shown or
     * resetPaycodeInput runs, and each of these replaces it with a new empty builder.
     */
    public StringBuilder pinBuffer;
    /**
     * The SMS code last passed to payWithPaycode. It is reused when a paycode is later set on the
     * password screen or typed on the keyboard.
     */
    public String smsCode;
    public String smsKey = "";
    /**
     * Set through setReturnAfterPwdSet and read only by the set-password callback in onClick.
     */
    public boolean returnAfterPwdSet = false;
    // Receives countdown ticks; the message object holds the remaining seconds
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after the activity is gone or finishing are dropped.
            if (SmsCodePresenter.this.activity != null && !SmsCodePresenter.this.activity.isFinishing()) {
                // Only messages whose what is 4096 are handled, and only when obj has a non-empty
                // string form. That string is then parsed as the seconds value.
                if (msg == null || msg.what != 4096 || TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    return;
                }
                SmsCodePresenter.this.doSetCountdownView(Integer.parseInt(String.valueOf(msg.obj)));
            }
        }
    };

    /**
     * Besides keeping the holder, the constructor stores this presenter in the fragment's
     * presenter field. The ERR00004 branch of payWithPaycode later calls resetPaycodeInput through
     * that field.
     */
    public SmsCodePresenter(Activity activity, CardInputViewHolder baseDOView) {
        this.activity = activity;
        this.view = baseDOView;
        ((BankCardPayFragment) baseDOView).presenter = this;
    }

    @Override // pay.risk.view.CardInputView
    public void forgetPaycode() {
        // Launches the paycode screen with request code 1002 and logs a "forget_paycode" click.
        PwdLauncher.launch(this.activity, 1002);
        // Each click is logged twice, once as a click pingback and once as an event, with the same
        // labels. The other click handlers in this class do the same.
        PingbackHelper.sendClickPingback("20", "input_paycode_card2nd", null, "forget_paycode");
        BankCardLog.sendEvent("20", "pay_input_paycode_card2nd", "input_paycode_card2nd", "forget_paycode");
    }

    @Override // pay.risk.view.CardInputView
    public void loadCardPromotion() {
        // Here the map is used only to compute the sign, and the same five values are added to the
        // builder one by one below. A parameter added to the builder must also be put in the map
        // before the sign is built, or the two will disagree.
        HashMap<String, String> hashMap = new HashMap<>();
        String cardId = ((BankCardPayFragment) this.view).cardId;
        hashMap.put("card_id", cardId);
        String uid = SdkInfoFacade.getUid();
        hashMap.put("user_id", uid);
        String orderCode = ((BankCardPayFragment) this.view).orderCode;
        hashMap.put("order_code", orderCode);
        String platformCode = BankCardLog.getPlatformCode();
        hashMap.put("platform", platformCode);
        String authCookie = SdkInfoFacade.getAuthCookie();
        hashMap.put("authcookie", authCookie);
        // The sign uses the authCookie value read once above, and the same value is sent as a
        // parameter.
        String buildSign = SignUtils.buildSign(hashMap, authCookie);
        Request.Builder<PromoResult> builder = BundleFactory.newRequestBuilder();
        builder.url = "https://pay.iqiyi.com/bank/order/activity";
        builder.param("card_id", cardId);
        builder.param("user_id", uid);
        builder.param("order_code", orderCode);
        builder.param("platform", platformCode);
        builder.param("authcookie", authCookie);
        builder.param("sign", buildSign);
        builder.parser = new PromoParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = PromoResult.class;
        Request<PromoResult> build = builder.build();
        build.enqueue(new ResponseListener<PromoResult>() {
            @Override // net.jalvovia.ResponseListener
            public void onFailure(Exception e) {
                // A failure is only logged, so the offer and gift views keep whatever state they
                // had.
                BankCardLog.logThrowable(e);
            }

            @Override // net.jalvovia.ResponseListener
            public void onSuccess(PromoResult bankCardOfferAndGiftModel) {
                // A null result or any code other than A00000 is ignored without touching the UI.
                if (bankCardOfferAndGiftModel != null && "A00000".equals(bankCardOfferAndGiftModel.code)) {
                    BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                    String tag = BankCardPayFragment.TAG;
                    BankCardLog.logDebug(tag, BundleFactory.newStringBuilder("wBankCardOfferAndGiftModel.has_off: ").append(bankCardOfferAndGiftModel.hasOff).toString());
                    if (bankCardOfferAndGiftModel.hasOff) {
                        TextView proInfoView = (TextView) fragment.rootView.findViewById(R.id.p_w_pay_by_bank_card_pro_info);
                        int offPrice = bankCardOfferAndGiftModel.offPrice;
                        // The promotion text is set only for a positive offPrice; otherwise the
                        // view keeps its previous text. The price goes through formatAmount with a
                        // second argument of 1 before being placed in the string resource.
                        if (offPrice > 0) {
                            proInfoView.setText(Html.fromHtml(fragment.getString(R.string.p_w_pay_off_price, BankCardLog.formatAmount(offPrice, 1))));
                        }
                        // bankCardLayout is looked up once and cached on the fragment; if rootView
                        // is null it stays unset.
                        if (fragment.bankCardLayout == null) {
                            View rootView = fragment.rootView;
                            if (rootView != null) {
                                fragment.bankCardLayout = (RelativeLayout) rootView.findViewById(R.id.p_w_pay_by_bank_card_p2);
                            }
                        }
                        ViewGroup.LayoutParams layoutParams;
                        Resources resources;
                        int dimenId;
                        // A positive offer shown outside set-password mode makes the promo line
                        // visible and uses the taller p_dimen_57 height for the card row. Every
                        // other case hides the line and uses p_dimen_47.
                        if (!fragment.setPwdMode && bankCardOfferAndGiftModel.offPrice > 0) {
                            proInfoView.setVisibility(View.VISIBLE);
                            layoutParams = fragment.bankCardLayout.getLayoutParams();
                            resources = fragment.getResources();
                            dimenId = R.dimen.p_dimen_57;
                        } else {
                            proInfoView.setVisibility(View.GONE);
                            layoutParams = fragment.bankCardLayout.getLayoutParams();
                            resources = fragment.getResources();
                            dimenId = R.dimen.p_dimen_47;
                        }
                        layoutParams.height = resources.getDimensionPixelSize(dimenId);
                    }
                    BankCardLog.logDebug(tag,
                            BundleFactory.newStringBuilder("wBankCardOfferAndGiftModel.has_gift: ").append(bankCardOfferAndGiftModel.hasGift)
                            .append("wBankCardOfferAndGiftModel.gift_msg: ").append(bankCardOfferAndGiftModel.giftMsg).toString());
                    // Gifts are shown only when the result has a gift and the fragment is not in
                    // set-password mode. In every other case the gift layout is hidden, and it is
                    // looked up and cached the same way in both branches.
                    if (bankCardOfferAndGiftModel.hasGift && !fragment.setPwdMode) {
                        if (fragment.giftsLayout == null) {
                            fragment.giftsLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.p_w_gifts_layout_forpay);
                        }
                        fragment.giftsLayout.setVisibility(View.VISIBLE);
                        TextView giftView = fragment.giftsTextView;
                        if (giftView != null) {
                            giftView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.p_color_FF7E00));
                        }
                        fragment.giftsTextView.setText(bankCardOfferAndGiftModel.giftMsg);
                        BankCardLog.logDebug(tag, BundleFactory.newStringBuilder("GET Text: ").append(fragment.giftsTextView.getText().toString()).toString());
                    } else {
                        if (fragment.giftsLayout == null) {
                            fragment.giftsLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.p_w_gifts_layout_forpay);
                        }
                        fragment.giftsLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override // pay.risk.view.CardInputView
    public void requestSmsKey(TextView sendCodeView) {
        // With no network, the key request is skipped and the fragment gets the network error
        // text.
        if (!BankCardLog.isNetworkAvailable(this.activity)) {
            CardInputViewHolder cardInputViewHolder = this.view;
            Activity activity = this.activity;
            ((BankCardPayFragment) cardInputViewHolder).onFailure(activity.getString(R.string.p_network_error));
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String cardId = ((BankCardPayFragment) this.view).cardId;
        hashMap.put("card_id", cardId);
        String uid = SdkInfoFacade.getUid();
        hashMap.put("user_id", uid);
        String orderCode = ((BankCardPayFragment) this.view).orderCode;
        hashMap.put("order_code", orderCode);
        // The card validity and CVV2 come from the fragment's input fields at the moment of the
        // call.
        hashMap.put("card_validity", ((BankCardPayFragment) this.view).getValidityDate());
        hashMap.put("card_cvv2", ((BankCardPayFragment) this.view).getSecurityCode());
        String platformCode = BankCardLog.getPlatformCode();
        hashMap.put("platform", platformCode);
        String version = SdkInfoFacade.getVersion();
        hashMap.put("client_version", version);
        String authCookie = SdkInfoFacade.getAuthCookie();
        hashMap.put("authcookie", authCookie);
        // The sign covers the eight entries put above, so it must stay after them and before
        // putNonEmptyParams copies the map into the builder.
        hashMap.put("sign", SignUtils.buildSign(hashMap, SdkInfoFacade.getAuthCookie()));
        Request.Builder<SmsKeyResult> builder = new Request.Builder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://pay.iqiyi.com/", "pay-web-frontend/bank/secondCheckIdentity");
        builder.parser = new SmsKeyParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = SmsKeyResult.class;
        BankCardLog.putNonEmptyParams(hashMap, builder);
        Request<SmsKeyResult> build = builder.build();
        build.enqueue(new ResponseListener<SmsKeyResult>() {
            @Override // net.jalvovia.ResponseListener
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                // A transport failure and a null result are handled the same way: reset the state
                // controller, show an error dialog with empty texts, and report a failed payment.
                fragment.stateController.reset();
                fragment.showErrorDialog("", "", "");
                fragment.reportPayFailed();
            }

            @Override // net.jalvovia.ResponseListener
            public void onSuccess(SmsKeyResult smsKeyModel) {
                if (smsKeyModel != null) {
                    if ("A00000".equals(smsKeyModel.code)) {
                        // The key is stored before the countdown starts, so a later payWithSmsCode or
                        // payWithPaycode picks it up. It stays "" until the first success.
                        SmsCodePresenter.this.smsKey = smsKeyModel.smsKey;
                        SmsCodePresenter.this.sendCodeView = sendCodeView;
                        // The timer feeds countdownHandler, whose ticks reach doSetCountdownView.
                        // That is why sendCodeView is assigned on the line before the timer
                        // starts.
                        CountdownTimer.start(1000, 1000, 60, SmsCodePresenter.this.countdownHandler);
                        return;
                    }
                    ((BankCardPayFragment) SmsCodePresenter.this.view).onFailure(smsKeyModel.msg);
                    return;
                }
                BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                fragment.stateController.reset();
                fragment.showErrorDialog("", "", "");
                fragment.reportPayFailed();
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is logged under the fragment's page name, and the event name is that page name
        // prefixed with pay_.
        if (view.getId() == R.id.phoneTopBack) {
            PingbackHelper.sendClickPingback("20", ((BankCardPayFragment) this.view).getPageName(), null, "back");
            BankCardLog.sendEvent("20", "pay_" + ((BankCardPayFragment) this.view).getPageName(), ((BankCardPayFragment) this.view).getPageName(), "back");
            ((BankCardPayFragment) this.view).navigateBack();
        } else if (view.getId() == R.id.p_w_pay_by_bank_card_p2) {
            BankCardPayFragment fragment = (BankCardPayFragment) this.view;
            String packageName = fragment.getActivity().getPackageName();
            String cardId = fragment.cardId;
            String isSetPwd = fragment.pwdMode;
            String orderCode = fragment.orderCode;
            String partner = fragment.partner;
            Intent intent = new Intent();
            intent.putExtra("fromPage", "from_bank_card_pay");
            intent.putExtra("cardId", cardId);
            intent.putExtra("isSetPwd", isSetPwd);
            intent.putExtra("orderCode", orderCode);
            intent.putExtra("partner", partner);
            // The target class comes from BankCardNavigator.popCardListClass, resolved in the host
            // app's package.
            intent.setComponent(new ComponentName(packageName, BankCardNavigator.popCardListClass));
            fragment.startActivityForResult(intent, 1008);
        } else if (view.getId() == R.id.p_w_pay_by_bank_card_forget) {
            forgetPaycode();
        } else if (view.getId() == R.id.set_pwd_btn) {
            Context context = this.activity;
            Intent intent = new Intent();
            intent.putExtra("actionId", 1000);
            intent.putExtra("from_for_title", 3000);
            intent.setComponent(new ComponentName(context.getPackageName(), PwdLauncher.activityName));
            context.startActivity(intent);
            PwdLauncher.sharedCallback = new MarkerListener() {
                @Override // app.forpay.callback.MarkerListener
                public void onMarker(boolean success, String pwd) {
                    // A failed result or an empty paycode is ignored.
                    if (success && !TextUtils.isEmpty(pwd)) {
                        // When setReturnAfterPwdSet(true) was called, a newly set paycode ends the
                        // flow with result 1 instead of paying. Otherwise it pays with that
                        // paycode and the last stored SMS code.
                        if (SmsCodePresenter.this.returnAfterPwdSet) {
                            ((BankCardPayFragment) SmsCodePresenter.this.view).stateController.reset();
                            ErrorListener resultListener = BankCardNavigator.resultListener;
                            if (resultListener != null) {
                                resultListener.onError(1, "");
                            }
                            ((BankCardPayFragment) SmsCodePresenter.this.view).navigateBack();
                            return;
                        }
                        // Passing false skips the empty-SMS-code check in payWithPaycode, so the
                        // stored smsCode is sent even when it is null or empty.
                        SmsCodePresenter.this.payWithPaycode(pwd, SmsCodePresenter.this.smsCode, false);
                    }
                }
            };
            PingbackHelper.sendClickPingback("20", "input_paycode_card2nd", null, "set_paycode");
            BankCardLog.sendEvent("20", "pay_input_paycode_card2nd", "input_paycode_card2nd", "set_paycode");
        }
    }

    @Override // pay.risk.view.CardInputView
    public void payWithSmsCode() {
        // With no network, nothing is sent and the fragment gets the network error text.
        if (!BankCardLog.isNetworkAvailable(this.activity)) {
            CardInputViewHolder cardInputViewHolder = this.view;
            Activity activity = this.activity;
            ((BankCardPayFragment) cardInputViewHolder).onFailure(activity.getString(R.string.p_network_error));
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String validityDate = ((BankCardPayFragment) this.view).getValidityDate();
        hashMap.put("card_validity", validityDate);
        String securityCode = ((BankCardPayFragment) this.view).getSecurityCode();
        hashMap.put("card_cvv2", securityCode);
        String orderCode = ((BankCardPayFragment) this.view).orderCode;
        hashMap.put("order_code", orderCode);
        String uid = SdkInfoFacade.getUid();
        hashMap.put("user_id", uid);
        String authCookie = SdkInfoFacade.getAuthCookie();
        hashMap.put("authcookie", authCookie);
        String cardId = ((BankCardPayFragment) this.view).cardId;
        hashMap.put("card_id", cardId);
        // smsKey is sent as stored; it is the empty string if no key request or risk response has
        // set it yet.
        String currentSmsKey = this.smsKey;
        hashMap.put("sms_key", currentSmsKey);
        EditText editText = ((BankCardPayFragment) this.view).verificationCodeEdit;
        // Without a verification field, an empty sms_code is put in the map.
        String smsCodeText = editText != null ? BundleFactory.getText(editText) : "";
        hashMap.put("sms_code", smsCodeText);
        String platformCode = BankCardLog.getPlatformCode();
        hashMap.put("platform", platformCode);
        String version = SdkInfoFacade.getVersion();
        hashMap.put("client_version", version);
        // The sign covers the ten entries put above and must be added last, before
        // putNonEmptyParams copies the map into the builder.
        String buildSign = SignUtils.buildSign(hashMap, SdkInfoFacade.getAuthCookie());
        hashMap.put("sign", buildSign);
        Request.Builder<RawResult> builder = new Request.Builder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://pay.iqiyi.com/", "pay-web-frontend/bank/smsCardPay");
        builder.parser = new RawParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = RawResult.class;
        BankCardLog.putNonEmptyParams(hashMap, builder);
        Request<RawResult> build = builder.build();
        build.enqueue(new ResponseListener<RawResult>() {
            @Override // net.jalvovia.ResponseListener
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                ((BankCardPayFragment) SmsCodePresenter.this.view).onFailure(SmsCodePresenter.this.activity.getResources().getString(R.string.net_is_bad));
            }

            @Override // net.jalvovia.ResponseListener
            public void onSuccess(RawResult PWCommonModel) {
                if (PWCommonModel != null) {
                    if ("A00000".equals(PWCommonModel.code)) {
                        ((BankCardPayFragment) SmsCodePresenter.this.view).showPayResult(PWCommonModel.raw);
                        return;
                    } else {
                        // Any other code resets the state controller, shows the server's msg and
                        // code in the error dialog with no card id, and reports a failed payment.
                        BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                        fragment.stateController.reset();
                        fragment.showErrorDialog(PWCommonModel.msg, PWCommonModel.code, "");
                        fragment.reportPayFailed();
                        return;
                    }
                }
                ((BankCardPayFragment) SmsCodePresenter.this.view).onFailure(SmsCodePresenter.this.activity.getResources().getString(R.string.net_is_bad));
            }
        });
    }

    /**
     * The sms flag only controls the empty-code check. sCode is stored in smsCode before the
     * network check, so even an offline attempt changes the remembered code.
     */
    public void payWithPaycode(String paycode, String sCode, boolean sms) {
        this.smsCode = sCode;
        if (!BankCardLog.isNetworkAvailable(this.activity)) {
            CardInputViewHolder cardInputViewHolder = this.view;
            Activity activity = this.activity;
            ((BankCardPayFragment) cardInputViewHolder).onFailure(activity.getString(R.string.p_network_error));
            return;
        }
        CardInputViewHolder holder = this.view;
        String cardId = ((BankCardPayFragment) holder).cardId;
        String orderCode = ((BankCardPayFragment) holder).orderCode;
        String currentSmsKey = this.smsKey;
        // For example, sms true with sCode "" only shows the input-code toast and sends nothing.
        // sms false with an empty sCode goes ahead. Both callers in this class pass false.
        if (sms && TextUtils.isEmpty(sCode)) {
            Activity hostActivity = this.activity;
            BankCardLog.showToast(hostActivity, hostActivity.getString(R.string.p_input_msg_code));
            return;
        }
        ((BankCardPayFragment) this.view).onComplete();
        // The request uses the smsKey stored on this presenter and passes null for the last two
        // arguments.
        Request<PayResponse> performPayRequest = BankCardLog.requestBankPay(cardId, paycode, orderCode, currentSmsKey, sCode, null, null);
        performPayRequest.enqueue(new ResponseListener<PayResponse>() {
            @Override // net.jalvovia.ResponseListener
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                ((BankCardPayFragment) SmsCodePresenter.this.view).stateController.reset();
                ((BankCardPayFragment) SmsCodePresenter.this.view).onFailure(SmsCodePresenter.this.activity.getResources().getString(R.string.p_network_error));
            }

            @Override // net.jalvovia.ResponseListener
            public void onSuccess(PayResponse PPayRequestSuccessModel) {
                // A null result is handled like a transport failure: reset, then the network error
                // text.
                if (PPayRequestSuccessModel == null) {
                    ((BankCardPayFragment) SmsCodePresenter.this.view).stateController.reset();
                    ((BankCardPayFragment) SmsCodePresenter.this.view).onFailure(SmsCodePresenter.this.activity.getResources().getString(R.string.p_network_error));
                } else if ("A00000".equals(PPayRequestSuccessModel.code)) {
                    // On success the paycode keyboard popup is dismissed before the result is
                    // shown.
                    KeyboardManager.dismissPopup();
                    ((BankCardPayFragment) SmsCodePresenter.this.view).showPayResult(PPayRequestSuccessModel.rawJson);
                } else {
                    ((BankCardPayFragment) SmsCodePresenter.this.view).stateController.reset();
                    // A risk response replaces the stored smsKey, so later payments send the new
                    // key. ExtraInfo carries the card id in url, the order code in value, the
                    // paycode in label, the whole response in risk and the new key in name. It
                    // reaches the host through callHost with 1, under the key
                    // bank_pay_risk_sms_request.
                    if ("RISK00001".equals(PPayRequestSuccessModel.code)) {
                        String riskSmsKey = SmsCodePresenter.this.smsKey = PPayRequestSuccessModel.smsKey;
                        BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                        ExtraInfo riskRequest = new ExtraInfo();
                        riskRequest.url = fragment.cardId;
                        riskRequest.value = fragment.orderCode;
                        riskRequest.label = paycode;
                        riskRequest.risk = PPayRequestSuccessModel;
                        riskRequest.name = riskSmsKey;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bank_pay_risk_sms_request", riskRequest);
                        fragment.callHost(1, bundle);
                        ((BankCardPayFragment) SmsCodePresenter.this.view).stateController.reset();
                    } else if ("ERR00004".equals(PPayRequestSuccessModel.code)) {
                        BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                        if (fragment.isHostReady()) {
                            BankCardLog.showToast(fragment.getActivity(), PPayRequestSuccessModel.msg);
                        }
                        BankCardPayFragment payFragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                        payFragment.presenter.resetPaycodeInput(payFragment.keyboardLayout);
                    } else {
                        // Only ERR00011 passes this card's id as the third showErrorDialog
                        // argument; every other code passes "".
                        String bindId = "ERR00011".equals(PPayRequestSuccessModel.code) ? cardId : "";
                        BankCardPayFragment fragment = (BankCardPayFragment) SmsCodePresenter.this.view;
                        fragment.stateController.reset();
                        fragment.showErrorDialog(PPayRequestSuccessModel.msg, PPayRequestSuccessModel.code, bindId);
                        fragment.reportPayFailed();
                    }
                }
            }
        });
    }

    /**
     * Turns one countdown tick into button state. For example, 42 sets the text to 42 followed by
     * the p_w_re_get string and disables the button. 0 cancels the timer, re-enables the button
     * and shows the p_w_re_try text. sendCodeView must already be set.
     */
    private void doSetCountdownView(int seconds) {
        String sCount;
        if (seconds != 0) {
            sCount = seconds + this.activity.getString(R.string.p_w_re_get);
            this.sendCodeView.setText(sCount);
            if (this.sendCodeView.isEnabled()) {
                this.sendCodeView.setEnabled(false);
                return;
            }
            return;
        }
        CountdownTimer.cancel();
        this.sendCodeView.setEnabled(true);
        String sTry = this.activity.getString(R.string.p_w_re_try);
        this.sendCodeView.setText(sTry);
    }

    @Override // pay.risk.view.CardInputView
    public void bindPaycodeKeyboard(final LinearLayout pinContainer, EditText hiddenInput) {
        // The listener keeps the dot display in pinContainer in step with pinBuffer and starts
        // payment when the keyboard closes.
        KeyboardManager.bindEditText(this.activity, hiddenInput, false, 6, new KeyboardListener() {
            @Override // pay.passkeyboard.KeyboardListener
            public void onShown() {
                // Each time the keyboard shows it starts a new buffer, so digits from an earlier
                // opening are discarded.
                StringBuilder sb = new StringBuilder();
                SmsCodePresenter.this.pinBuffer = sb;
                KeyboardManager.refreshDots(pinContainer, sb);
            }

            @Override // pay.passkeyboard.KeyboardListener
            public void onInput(int keyDef, Object payload) {
                KeyboardManager.handleInput(pinContainer, SmsCodePresenter.this.pinBuffer, keyDef, payload);
            }

            @Override // pay.passkeyboard.KeyboardListener
            public void onDismissed() {
                // Payment starts only with exactly six digits. With five digits, closing the
                // keyboard does nothing; with six it logs success twice and pays with the
                // remembered smsCode and sms false.
                if (SmsCodePresenter.this.pinBuffer != null && SmsCodePresenter.this.pinBuffer.length() == 6) {
                    PingbackHelper.sendClickPingback("20", "input_paycode_card2nd", null, "success");
                    BankCardLog.sendEvent("20", "pay_input_paycode_card2nd", "input_paycode_card2nd", "success");
                    SmsCodePresenter.this.payWithPaycode(SmsCodePresenter.this.pinBuffer.toString(), SmsCodePresenter.this.smsCode, false);
                }
            }
        });
    }

    @Override // pay.risk.view.CardInputView
    public void resetPaycodeInput(LinearLayout pinContainer) {
        // Same reset as when the keyboard is shown: a new empty buffer and redrawn dots.
        StringBuilder sb = new StringBuilder();
        this.pinBuffer = sb;
        KeyboardManager.refreshDots(pinContainer, sb);
    }

    @Override // pay.risk.view.CardInputView
    public void setReturnAfterPwdSet(boolean returnAfterCallback) {
        this.returnAfterPwdSet = returnAfterCallback;
    }

    @Override // pay.risk.view.CardInputView
    public View.OnClickListener getBackClickListener() {
        // Returns the presenter itself, so onClick also handles the top back button.
        return this;
    }
}
