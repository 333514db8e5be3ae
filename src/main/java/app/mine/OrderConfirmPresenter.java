package app.mine;

import android.content.Context;

import app.network.RetrofitProvider;
import app.util.AppUtils;
import com.iqiyi.beat.main.model.OrderDataData;

/**
 * Holds the view callbacks and the account API for order confirmation; subscriptions are scoped to
 * the activity of the given context.
 */
public final class OrderConfirmPresenter {
    public Context context;
    public OrderConfirmView view;
    public AuthApi accountService;
    public v.a.b0 disposables;

    public OrderConfirmPresenter(Context context, OrderConfirmView orderConfirmView) {
        this.context = context;
        this.view = orderConfirmView;
        this.accountService = RetrofitProvider.companion.getService(AuthApi.class);
        // Needs the context already set just above.
        this.disposables = AppUtils.getActivityScope(this, this.context);
    }

    public interface OrderConfirmView {
        void showLoading(boolean show);

        void showOrderData(OrderDataData data);
    }
}
