/*
 * Presenter for the order confirmation screen. It holds the screen callback, an order API built by
 * Retrofit, and a coroutine scope obtained for its context. makeOrder runs the request in that
 * scope through MakeOrderCoroutine, and results go back through the OrderConfirmView callbacks.
 */
package app.player;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;

import com.iqiyi.beat.main.model.OrderCheckData;
import com.iqiyi.beat.main.model.OrderConfirmData;
import com.iqiyi.beat.main.model.OrderRequestBean;

import app.beat.net.ApiException;
import app.network.RetrofitProvider;
import app.util.AppUtils;

public final class OrderConfirmPresenter {

    public OrderApi orderApi;
    public Context context;

    public OrderConfirmView view;
    public CoroutineScope scope;

    public OrderConfirmPresenter(Context context, OrderConfirmView iOrderConfirmPresent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iOrderConfirmPresent, "iOrderConfirmPresent");
        this.context = context;
        this.view = iOrderConfirmPresent;
        // The API proxy is created once per presenter and reused for every order placed through
        // it.
        this.orderApi = RetrofitProvider.create(OrderApi.class);
        this.scope = AppUtils.getActivityScope(this, this.context);
    }

    /** Places the order in the presenter's scope; the view's onOrderConfirmed gets the outcome. */
    public void makeOrder(OrderRequestBean orderRequest) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> new MakeOrderCoroutine(this, orderRequest).makeOrder(s, c));
    }

    /**
     * The screen side of the presenter. The outcome of makeOrder arrives in onOrderConfirmed as
     * result data together with an ApiException.
     */
    public interface OrderConfirmView {

        void onOrderConfirmed(OrderConfirmData data, ApiException error);

        void onOrderChecked(OrderCheckData data);

    }

}
