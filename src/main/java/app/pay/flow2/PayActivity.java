/*
 * Main pay-flow activity: it inflates the main layout and finishes itself when either of two
 * finish broadcasts arrives. The receiver is registered in onCreate and unregistered in onDestroy,
 * so it only lives as long as the activity. A back press first goes to the password keyboard popup
 * and only reaches normal back handling when no popup was dismissed.
 */
package app.pay.flow2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iqiyi.beat.R;

import pay.passkeyboard.KeyboardManager;

public class PayActivity extends PayBaseActivity
{
    public FinishReceiver finishReceiver;

    @Override
    public void onBackPressed()
    {
        // When a popup was open, closing it consumes the back press, so the page stays.
        boolean dismissPopResult = KeyboardManager.dismissPopup();
        if(dismissPopResult)
        {
            return;
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_w_main_view);

        //注册接受关闭收银台Activity广播
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_finish_pay");
        intentFilter.addAction("receiver_action_finish_list");
        registerReceiver(finishReceiver, intentFilter);
    }

    public class FinishReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is checked again because the receiver could also be delivered intents
            // outside this filter.
            if ("receiver_action_finish_pay".equals(intent.getAction()) ||
                    "receiver_action_finish_list".equals(intent.getAction()))
            {
                PayActivity.this.finish();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(finishReceiver != null)
        {
            unregisterReceiver(finishReceiver);
        }
    }
}
