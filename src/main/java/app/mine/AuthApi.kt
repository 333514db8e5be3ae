package app.mine

import app.beat.net.BaseResp2
import com.iqiyi.beat.main.model.OrderDataData
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit endpoints declared as suspend functions, so each one takes a Continuation and returns
 * Object.
 */
interface AuthApi {
   @GET("/v1/api/trade/order_data")
   suspend fun fetchOrderData(): BaseResp2<OrderDataData>

   @POST("/v1/api/user/delete_account")
   suspend fun deleteAccount(): BaseResp2<Boolean>
}
