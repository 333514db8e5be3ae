/*
 * Retries the result query: on click it closes the dialog and asks the owning QueryHandler to
 * query again for the same task and pay info.
 */
package app.pay.cashier;

import android.content.DialogInterface;

import app.pay.interceptor.Interceptor;
import app.pay.model3.PayInfo;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final QueryHandler owner;
    public final Interceptor.ChainCallback task;
    public final PayInfo config;

    public RetryClickListener(QueryHandler owner, Interceptor.ChainCallback task, PayInfo config) {
        this.owner = owner;
        this.task = task;
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.queryResult(task, config);
    }
}
