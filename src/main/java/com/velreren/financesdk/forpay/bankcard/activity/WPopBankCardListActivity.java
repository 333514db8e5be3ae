/*
 * Shows the bank card list in a portrait, transparent activity. It passes the intent's source
 * page, card id, order code and partner to a CardListFragment wired to a CardListPresenter. Back
 * presses pop the fragment back stack. When the last fragment is popped, the activity is finished
 * 500 ms later through FinishActivityTask. Any failure finishes it at once.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.beat.R;

import pay.bankcard.input.CardListFragment;
import app.pay.bankcard.ui.CardListPresenter;
import fingerprint.check.BankCardLog;
import app.pay.flow2.PayActivity;
import pay.support.util.FinishActivityTask;

public class WPopBankCardListActivity extends PayActivity {
    public static final String TAG = WPopBankCardListActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankCardLog.setPortraitOrientation(this);
        setContentView(R.layout.p_base_trans_maincontainer);
        BankCardLog.logInfo(TAG, "toBankCardListPage");
        CardListFragment cardListFragment = new CardListFragment();
        CardListPresenter presenter = new CardListPresenter(this, cardListFragment);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // getStringExtra gives null for a missing extra, and the fragment receives that null
        // unchanged.
        bundle.putString("fromPage", intent.getStringExtra("fromPage"));
        bundle.putString("cardId", intent.getStringExtra("cardId"));
        bundle.putString("", intent.getStringExtra(""));
        bundle.putString("orderCode", intent.getStringExtra("orderCode"));
        bundle.putString("partner", intent.getStringExtra("partner"));
        cardListFragment.setArguments(bundle);
        showFragment(cardListFragment, true, false);
    }

    @Override
    public void popBackOrFinish() {
        try {
            // With one entry left, popping empties the stack, so a delayed finish is scheduled.
            // With more entries, only one is popped and the activity stays.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                // No task is posted if the activity is already finishing.
                if (isFinishing() == false) {
                    // The Handler is tied to the calling thread's looper, so FinishActivityTask
                    // runs on this same thread after 500 ms.
                    new Handler().postDelayed(new FinishActivityTask(this), 500);
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            // On any error the activity closes immediately, without the delay.
            super.finish();
        }
    }
}
