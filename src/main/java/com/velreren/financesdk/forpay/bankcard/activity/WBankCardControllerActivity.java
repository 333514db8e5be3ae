package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.bankcard.pay.BankCardNavigator;
import pay.bankcard.input.BindCardNumFragment;
import app.pay.bankcard.ui.BindCardPresenterImpl;
import fingerprint.check.BankCardLog;
import app.pay.flow2.PayActivity;
import pay.support.util.DialogUtils;
import pay.passkeyboard.KeyboardManager;
import pay.passkeyboard.PasswordKeyboard;

import org.json.JSONObject;

/**
 * 银行卡控制器
 */
public class WBankCardControllerActivity extends PayActivity {

    public int actionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankCardLog.setPortraitOrientation(this);
        this.setContentView(R.layout.f_controller_trans_maincontainer);
        Intent intent = getIntent();
        actionId = intent.getIntExtra("actionId", -1);
        openContentPage();
    }

    public final void openContentPage() {
        if (actionId != 1001) {
            BankCardLog.showToast(this, getString(R.string.p_w_req_param_error));
            return;
        }
        try {
            Intent payIntent = getIntent();
            JSONObject json = new JSONObject(payIntent.getStringExtra("data"));
            String orderCode = DialogUtils.getStringSafe(json, "order_code");
            String fromPage = DialogUtils.getStringSafe(json, "fromPage");

            Bundle bundle = new Bundle();
            bundle.putString("order_code", orderCode);
            bundle.putString("fromPage", fromPage);

            String isContractCenter = "1";
            if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
                isContractCenter = "0";
                this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
            bundle.putString("contract", isContractCenter);

            BindCardNumFragment numFragment = new BindCardNumFragment();
            BindCardPresenterImpl presenter = new BindCardPresenterImpl(this, numFragment);
            numFragment.setArguments(bundle);
            showFragment(numFragment, true, false);
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        actionId = getIntent().getIntExtra("actionId", -1);
        openContentPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BankCardNavigator.resultListener = null;
        KeyboardManager.callback = null;
        PasswordKeyboard keyboard = KeyboardManager.keyboard;
        if (keyboard != null) {
            keyboard.callback = null;
        }
    }
}
