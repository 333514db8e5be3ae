package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.iqiyi.beat.main.model.OrderCheckData;
import com.iqiyi.beat.main.model.OrderConfirmData;

import app.beat.net.ApiException;
import app.network.RetrofitProvider;
import app.util.AppUtils;

public final class OrderConfirmPresenter {

    public OrderApi orderApi;
    public Context context;

    public OrderConfirmView view;
    public v.a.b0 scope;

    public OrderConfirmPresenter(Context context, OrderConfirmView iOrderConfirmPresent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iOrderConfirmPresent, "iOrderConfirmPresent");
        this.context = context;
        this.view = iOrderConfirmPresent;
        this.orderApi = RetrofitProvider.Companion.create(OrderApi.class);
        this.scope = AppUtils.getActivityScope(this, this.context);
    }

    public interface OrderConfirmView {

        void onOrderConfirmed(OrderConfirmData data, ApiException error);

        void onOrderChecked(OrderCheckData data);

    }

}
