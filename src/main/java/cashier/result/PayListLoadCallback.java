/*
 * Handles the response of the market list request made in ResultFragment.onResume. A failure is
 * only logged. A response is used only when it is non-null and its code check passes. If it has
 * items, a themed divider appears and the ad_space_rv list is filled through the fragment's
 * CashierAdapter. If it has none, startPayment is scheduled after three seconds. Either way, a
 * result pingback is sent, with activity=Y or activity=N.
 */
package cashier.result;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.theme.ThemeReader;
import app.paytype.impl.CashierAdapter;
import app.cashier.model.MarketInfoList;
import cashier.tracking.GarranixResultPingback;
import net.jalvovia.ResponseListener;

public class PayListLoadCallback implements ResponseListener {
    public final ResultFragment fragment;

    public PayListLoadCallback(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception exc) {
        AppUtils.logError(exc);
    }

    @Override
    public void onSuccess(Object response) {
        MarketInfoList info = (MarketInfoList) response;
        if (info != null && "".equals(info.code)) {
            if (!info.items.isEmpty()) {
                View divider = fragment.findChildView(R.id.divider_line_1);
                divider.setVisibility(View.VISIBLE);
                ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
                divider.setBackgroundColor(themeReader.getBaseColor(""));
                RecyclerView operationWorkBenchList = fragment.getHostActivity().findViewById(R.id.ad_space_rv);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getHostActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                operationWorkBenchList.setLayoutManager(linearLayoutManager);
                // The adapter is created once and kept on the fragment, so a later response reuses
                // it and only replaces its data and items.
                if (this.fragment.listAdapter == null) {
                    fragment.listAdapter = new CashierAdapter(this.fragment.getHostActivity());
                }
                this.fragment.listAdapter.data = info;
                if (info.items != null) {
                    this.fragment.listAdapter.items = info.items;
                }
                this.fragment.listAdapter.bizId = this.fragment.payResult.partner;
                operationWorkBenchList.setAdapter(this.fragment.listAdapter);
                if (this.fragment.payResult != null) {
                    final String payType = this.fragment.payResult.payType;
                    final String activity = "activity=Y";
                    GarranixResultPingback.sendGarranixErrorResult(payType, activity, this.fragment.payResult.partner);
                }
            } else {
                // The Handler binds to the calling thread's looper. FinishRunnable checks isAdded,
                // so the delayed call does nothing if the page has gone.
                new Handler().postDelayed(new FinishRunnable(this.fragment), 3000);
                if (this.fragment.payResult != null) {
                    GarranixResultPingback.sendGarranixErrorResult(this.fragment.payResult.payType, "activity=N", this.fragment.payResult.partner);
                }
            }
            // The theme is reapplied after both branches, but not when the response is rejected.
            this.fragment.showResultViews();
        }
    }
}
