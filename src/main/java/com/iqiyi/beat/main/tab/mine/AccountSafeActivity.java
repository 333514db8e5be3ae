/*
 * Shows the account safety screen and opens CancellationActivity when the cancellation row is
 * tapped. The row is found once in onCreate through the same id-keyed view cache used elsewhere in
 * this package.
 */
package com.iqiyi.beat.main.tab.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.beat.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class AccountSafeActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_safe);
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Looks in the cache first and falls back to findViewById only on a miss, storing what it
        // finds. This must follow setContentView, or the lookup returns null.
        View view = (View) this.viewCache.get(Integer.valueOf(R.id.cancellation));
        if (view == null) {
            view = findViewById(R.id.cancellation);
            this.viewCache.put(Integer.valueOf(R.id.cancellation), view);
        }
        ((RelativeLayout) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Uses the activity itself as the Intent's context, so the cancellation screen
                // starts on this task's back stack.
                Activity activity = AccountSafeActivity.this;
                activity.startActivity(new Intent(activity, CancellationActivity.class));
            }
        });
    }
}
