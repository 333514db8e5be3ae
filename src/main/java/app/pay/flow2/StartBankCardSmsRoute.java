/*
 * A route registered under code 2. Unlike the other routes, it leaves this activity: it starts
 * FBankCardPwdSmsActivity and copies every extra from the route bundle into the intent.
 */
package app.pay.flow2;

import android.content.Intent;
import android.os.Bundle;

import com.velreren.financesdk.forpay.bankcard.activity.FBankCardPwdSmsActivity;

public class StartBankCardSmsRoute implements RouteHandler {
    public final PayBaseActivity activity;

    public StartBankCardSmsRoute(PayBaseActivity PayBaseActivity) {
        this.activity = PayBaseActivity;
    }

    @Override
    public void handle(Bundle bundle) {
        Intent i = new Intent(activity, FBankCardPwdSmsActivity.class);
        i.putExtras(bundle);
        activity.startActivity(i);
    }
}
