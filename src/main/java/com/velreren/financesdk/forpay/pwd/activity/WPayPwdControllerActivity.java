/*
 * Requests a CardStatusResponse from the server as soon as the screen opens. After storing the
 * action id and checking the network, it builds a POST request carrying the auth cookie, user id,
 * device id and a version. It then shows a loading dialog and hands the parsed response to a
 * PwdResultHandler bound to this activity.
 */
package com.velreren.financesdk.forpay.pwd.activity;

import android.os.Bundle;

import com.iqiyi.beat.R;

import app.common.text.util.BundleFactory;
import app.pay.flow2.PayActivity;
import fingerprint.check.BankCardLog;
import app.pay.bindphone.model.CardStatusResponse;
import app.pay.bindphone.parser.CardStatusResponseParser;
import pwd.presenter.PwdResultHandler;
import pay.support.util.SdkInfoFacade;
import net.jalvovia.Request;

/**
 * 钱包独立密码设置输入界面
 */
public class WPayPwdControllerActivity extends PayActivity{
    public CardStatusResponse cardStatus;
    public Request<CardStatusResponse> pwdRequest;
    public static final int ZERO_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action id is stored in a static field and is -1 when the intent has no actionId
        // extra.
        BankCardLog.counter = getIntent().getIntExtra("actionId", -1);
        if (!BankCardLog.isNetworkAvailable(this)) {
            BankCardLog.showToast(this, getString(R.string.p_network_error));
            finish();
            // Returning keeps a finishing activity from building and sending the request.
            return;
        }
        String authcookie = SdkInfoFacade.getAuthCookie();
        String userId = SdkInfoFacade.getUid();
        String deviceId = SdkInfoFacade.getQiyiId();

        Request.Builder requestBuilder = BundleFactory.newRequestBuilder();
        requestBuilder.url = "https://wallet.example/security/card/pwd";
        requestBuilder.param("authcookie", authcookie);
        requestBuilder.param("user_id", userId);
        requestBuilder.param("device_id", deviceId);
        requestBuilder.param("version", "1.0.0");
        requestBuilder.parser = new CardStatusResponseParser();
        requestBuilder.method = Request.Method.POST;
        requestBuilder.responseClass = CardStatusResponse.class;
        pwdRequest = requestBuilder.build();
        // The dialog is shown before the request is enqueued, so it is up before the call starts.
        showLoadingDialog();
        pwdRequest.enqueue(new PwdResultHandler(this));
    }
}
