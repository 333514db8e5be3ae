package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.bankcard.pay.BankCardNavigator;
import app.bankcard.pay.BankCardPayState;
import app.finance.pay.sdk.bankcard.FingerprintPayCallback;
import app.pay.listener2.ResultListener;
import pay.risk.view.ObjectViewContract;
import pay.bankcard.input.BankCardPayFragment;
import pay.bankcard.input.SmsVerifyFragment;
import app.pay.model4.BankCard;
import app.pay.bankcard.ui.SmsCodePresenter;
import fingerprint.check.BankCardLog;
import pay.support.util.DialogUtils;
import pay.passkeyboard.KeyboardManager;
import app.pingback2.PingbackHelper;
import pwd.launch.PwdLauncher;
import modules.core.api.service.user.passport.IPassportModule;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 银行卡支付页面
 */
public class WBankCardPayActivity extends FBankCardPwdSmsActivity implements ObjectViewContract {

    public BankCardPayState presenter;
    public String orderCode;
    public String isWalletPwdSet;
    public String partner;
    // fingerprint status: 1 open, 0 close, default 0
    public int fingerprintStatus;
    public BankCardPayFragment payFragment;
    public static final int DEFAULT_VALUE = 0;
    public JSONObject dataJson = null;
    public String extraData;
    public int actionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyboardManager.dismissPopup();
        Intent intent = getIntent();
        actionId = intent.getIntExtra("actionId", -1);
        String fpStatus = intent.getStringExtra("fpOpenStatus");
        if (!BankCardLog.isEmptyOrNull(fpStatus)) {
            fingerprintStatus =  Integer.parseInt(fpStatus);
        } else {
            // 默认不开启
            fingerprintStatus = DEFAULT_VALUE;
        }
        if (actionId == 1015) {
            try {
                payFragment = new BankCardPayFragment();
                new SmsCodePresenter(this, payFragment);
                Bundle b1 = new Bundle();
                b1.putBoolean("canCardSwitch", false);
                b1.putString("", "0");
                b1.putBoolean("secondCheckIdentity", false);
                b1.putBoolean("cardValidityDisplay", false);
                b1.putBoolean("", false);
                b1.putBoolean("fromplus", true);
                payFragment.setArguments(b1);
                showFragment(payFragment, true, false);
            } catch (Exception e) {
                BankCardLog.logThrowable(e);
            }
        } else {
            try {
                dataJson = new JSONObject(getIntent().getStringExtra("data"));
                orderCode = DialogUtils.getStringSafe(dataJson, "order_code");
                isWalletPwdSet = DialogUtils.getStringSafe(dataJson, "is_wallet_pwd_set");
                partner = DialogUtils.getStringSafe(dataJson, "partner");
                extraData = getIntent().getStringExtra("extraData");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            presenter = new BankCardPayState(this);

            String cardId = "";
            if (!TextUtils.isEmpty(extraData)) {
                boolean isOtherAuthentication = false;
                try {
                    JSONObject extrJson = new JSONObject(extraData);
                    cardId = extrJson.getString("card_id");
                    extrJson.getString("bank_name");
                    extrJson.getString("bank_code");
                    extrJson.getString("card_num_last");
                    extrJson.getString("card_type");
                    isOtherAuthentication = extrJson.getBoolean("secondCheckIdentity");
                    extrJson.getBoolean("cardValidityDisplay");
                    extrJson.getBoolean("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(isOtherAuthentication){
                    showPaymentPage(DEFAULT_VALUE);
                    return;
                }
            }

            handleFingerprintPay(cardId);
        }
    }


    @Override
    public void onDestroy() {
        KeyboardManager.dismissPopup();
        super.onDestroy();
        // 恢复
        PwdLauncher.sharedCallback = null;
        BankCardNavigator.resultListener = null;
    }


    @Override
    public void popBackOrFinish() {
        try {
            if (KeyboardManager.dismissPopup()) {
                // 已拦截
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                dispatchEvent(10, null);
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                if (getCurrentFragment() instanceof SmsVerifyFragment) {
                    ((SmsVerifyFragment) getCurrentFragment()).callHost(9, null);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            finish();
        }
    }

    public final void showPaymentPage(int fingerStatus) {
        fingerprintStatus = fingerStatus;
        container.setVisibility(View.VISIBLE);
        if (payFragment == null) {
            try {
                BankCard card = new BankCard();

                boolean canSwitch = false;
                if (!TextUtils.isEmpty(extraData)) {
                    card.parseFromString(extraData);
                } else {
                    canSwitch = true;
                    JSONArray cardArray = null;
                    try {
                        cardArray = dataJson.optJSONArray("cards");
                    } catch (Exception e) {
                        BankCardLog.logThrowable(e);
                    }
                    card.parse(cardArray.getJSONObject(0));
                }

                String fromPage = "noneCashier";
                String fromPageTemp = this.getIntent().getStringExtra("from");
                if (!TextUtils.isEmpty(fromPageTemp)) {
                    fromPage = fromPageTemp;
                }

                payFragment = new BankCardPayFragment();
                payFragment.host = this;
                new SmsCodePresenter(this, payFragment);
                Bundle b1 = new Bundle();
                b1.putBoolean("canCardSwitch", canSwitch);
                b1.putString("order_code", orderCode);
                b1.putString("", isWalletPwdSet);
                b1.putString("partner", partner);
                b1.putString("card_id", card.cardId);
                b1.putString("bank_name", card.bankName);
                b1.putString("bank_code", card.bankCode);
                b1.putString("card_num_last", card.cardNumLast);
                b1.putString("card_type", card.cardType);
                b1.putBoolean("secondCheckIdentity", card.secondCheckIdentity);
                b1.putBoolean("cardValidityDisplay", card.cardValidityDisplay);
                b1.putBoolean("", card.cardCvv2Display);
                b1.putString("from", fromPage);
                b1.putInt("is_fp_open", fingerprintStatus);
                payFragment.setArguments(b1);
                showFragment(payFragment, true, false);
            } catch (Exception e) {
                BankCardLog.logThrowable(e);
            }
        } else {
            payFragment.inputMode = 0;
            payFragment.updateInputMode();
        }
    }



    @Override
    public void onComplete() {
        showLoadingDialog();
    }

    public void handleFingerprintPay(String cardId) {
        container.setVisibility(View.INVISIBLE);
        int fpStatus = fingerprintStatus;
        PayWayHandler handler = new PayWayHandler() {
            @Override
            public void handleResult(int errorCode, int payWay) {
                switch (errorCode) {
                    case 0:
                        showPaymentPage(DEFAULT_VALUE);
                        break;
                    case 1:
                        BankCardLog.logInfo("WBankCardPayActivity","startFingerprintPay:");
                        if(!TextUtils.isEmpty(cardId)){
                            BankCardPayState payState = presenter;
                            ResultListener listener = new ResultListener() {
                                @Override
                                public void onResult(int status, int code) {
                                    if (status == 0){
                                        showPaymentPage(DEFAULT_VALUE);
                                    }
                                }
                            };
                            BankCardLog.logInfo("BankCardActivityPresenter", "payByFingerprint:" + payWay);
                            payState.payWay = payWay;
                            payState.cardId = cardId;
                            payState.orderCode = orderCode;
                            ((WBankCardPayActivity) payState.view).showLoadingDialog();
                            BankCardLog.requestFingerprintChallenge(String.valueOf(payWay))
                                    .sendRequest(new FingerprintPayCallback(payState, listener));
                        }else{
                            showPaymentPage(1);
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };
        BankCardLog.logInfo("BankCardActivityPresenter", "handlePayWay:" + fpStatus);
        if (fpStatus == 1) {
            boolean fingerprintOpen = ModuleManager.getModule("passport", IPassportModule.class).isFingerprintOpen();
            BankCardLog.logInfo("BankCardActivityPresenter", "queryFingerprint:" + fingerprintOpen);
            if (fingerprintOpen) {
                handler.handleResult(1, 1);
            } else {
                handler.handleResult(0, -1);
            }
        } else {
            handler.handleResult(0, -1);
        }
    }

    public void showPayError(boolean showCancelInfo, String errorMsg) {
        dismissLoadingDialog();
        // 如果报错了，弹出提示框，不进行跳转
        if (showCancelInfo) {
            DialogUtils.showDialogWithOptions(this, "", errorMsg, "", "", DEFAULT_VALUE, null, new DialogUtils.DialogCallback() {
            });
        } else {
            DialogUtils.showDialog(this, "", errorMsg, "");
        }
        PingbackHelper.create("", "").add("rpage", "input_paycode_card2nd").add("rseat", "error_msg")
                .add("block", "input_code").add("", "to pay failed").send();
        Map<String, String> pingbackParams = BankCardLog.getStatisticsParams();
        pingbackParams.put("error_msg", "to pay failed");
        BankCardLog.sendEventWithParams("20", "pay_input_paycode_card2nd"
                , "input_code", "error_msg", pingbackParams);
    }

    public void invokeSuperBack() {
        super.popBackOrFinish();
    }

    // 支付方式判断结果：0 走密码支付页，1 走指纹支付，其余结束页面
    private interface PayWayHandler {
        void handleResult(int errorCode, int payWay);
    }
}
