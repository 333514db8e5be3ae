package app.player

import app.beat.net.BaseResp2
import com.iqiyi.beat.main.model.OrderCheckData
import com.iqiyi.beat.main.model.OrderConfirmData
import com.iqiyi.beat.main.model.OrderRequestBean
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApi {

    @POST("/v1/api/trade/order")
    suspend fun createOrder(@Body orderRequestBean: OrderRequestBean): BaseResp2<OrderConfirmData>

    @POST("/v1/api/trade/check")
    suspend fun checkOrder(@Query("orderId") orderId: String): BaseResp2<OrderCheckData>

    @POST("/v1/api/trade/cancel")
    suspend fun cancelOrder(@Query("orderId") orderId: String): BaseResp2<Int>

}
