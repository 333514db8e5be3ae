package app.mine;

import app.beat.net.BaseResp2;
import com.iqiyi.beat.main.model.OrderDataData;
import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit endpoints declared as suspend functions, so each one takes a Continuation and returns
 * Object.
 */
public interface AuthApi {
   @GET("/v1/api/trade/order_data")
   Object fetchOrderData(Continuation<? super BaseResp2<OrderDataData>> continuation);

   @POST("/v1/api/user/delete_account")
   Object deleteAccount(Continuation<? super BaseResp2<Boolean>> continuation);
}
