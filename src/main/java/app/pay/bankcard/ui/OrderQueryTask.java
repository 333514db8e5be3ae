/*
 * Builds and sends one signed POST order-status query, running on whatever handler it was posted
 * to. It takes the holder and platform from the poll callback and reads the order id from the
 * payment fragment's orderInfo. The query therefore uses whatever orderId was last stored there.
 * The reply is handled by an OrderResultCallback sharing the same holder.
 */
package app.pay.bankcard.ui;

import net.jalvovia.Request;
import java.util.HashMap;

import app.pay.net.http.request.RequestBuilder;
import app.pay.sdk.core.bankcard.fragment.PayPasswordFragment;
import app.pay.model4.OrderInfo;
import app.pay.model4.PayStatus;
import app.pay.parser2.PayStatusParser;
import fingerprint.check.BankCardLog;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;
import app.common.text.util.BundleFactory;

public class OrderQueryTask implements Runnable{
    public final OrderPollCallback task;

    public OrderQueryTask(OrderPollCallback task){
        this.task = task;
    }
    @Override
    public void run() {
        UiHandlerHolder holder = task.holder;
        String info = task.platform;
        OrderInfo orderInfo = ((PayPasswordFragment)holder.view).orderInfo;

        HashMap<String , String> parameters = new HashMap<>();
        parameters.put("user_id" , SdkInfoFacade.getUid());
        parameters.put("client_version" , SdkInfoFacade.getVersion());
        parameters.put("order_code" , orderInfo.orderId);
        parameters.put("platform" , info);
        // The auth cookie is sent as a parameter and also serves as the signing key
        String authCookie = SdkInfoFacade.getAuthCookie();
        parameters.put("authcookie" , authCookie);
        // The sign covers the four earlier parameters plus the auth cookie. It is added to the map
        // afterwards, so it is not part of its own input. Anything put into the map after this
        // line would be sent unsigned.
        String sign = SignUtils.buildSign(parameters, authCookie);
        parameters.put("sign" , sign);

        RequestBuilder builder = new RequestBuilder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://pay.paysite.example/", "pay-web-frontend/bank/order/query");
        builder.parser = new PayStatusParser();
        builder.method = Request.Method.POST;
        builder.responseClass = PayStatus.class;
        // Parameters are copied into the builder only here, after the sign has been added, so the
        // sign goes out with the rest.
        BankCardLog.putNonEmptyParams(parameters, builder);

        builder.build().enqueue(new OrderResultCallback(holder));
    }
}
