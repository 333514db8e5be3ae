package app.player;

import com.iqiyi.beat.main.model.OrderCheckData;
import com.iqiyi.beat.main.model.OrderConfirmData;
import com.iqiyi.beat.main.model.OrderRequestBean;

import app.beat.net.BaseResp2;

public interface OrderApi {

    @z0.j0.o("/v1/api/trade/order")
    Object createOrder(@z0.j0.a OrderRequestBean orderRequestBean, kotlin.coroutines.Continuation<? super BaseResp2<OrderConfirmData>> continuation);

    @z0.j0.o("/v1/api/trade/check")
    Object checkOrder(@z0.j0.t("orderId") String orderId, kotlin.coroutines.Continuation<? super BaseResp2<OrderCheckData>> continuation);

    @z0.j0.o("/v1/api/trade/cancel")
    Object cancelOrder(@z0.j0.t("orderId") String orderId, kotlin.coroutines.Continuation<? super BaseResp2<Integer>> continuation);

}
