/*
 * Posted by QueryHandler to rerun queryResult with the same task and query after the retry delay.
 * It holds only those references, while the retry count stays in the owner.
 */
package app.pay.cashier;

import app.pay.interceptor.Interceptor.ChainCallback;
import app.pay.model3.PayInfo;

public class QueryRetryRunnable implements Runnable {
    public final QueryHandler owner;
    public final ChainCallback context;
    public final PayInfo queryInfo;

    public QueryRetryRunnable(QueryHandler owner, ChainCallback context, PayInfo queryInfo) {
        this.owner = owner;
        this.context = context;
        this.queryInfo = queryInfo;
    }

    @Override
    public void run() {
        owner.queryResult(context, queryInfo);
    }
}
