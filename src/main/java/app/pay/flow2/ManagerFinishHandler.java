/*
 * Route handler that ends the pay flow with result 1, reporting the payUrl last stored on the
 * PayManager singleton.
 */
package app.pay.flow2;

import android.os.Bundle;

public class ManagerFinishHandler implements RouteHandler
{
    public final PayManager manager;

    public ManagerFinishHandler(PayManager manager)
    {
        this.manager = manager;
    }


    @Override
    public void handle(Bundle data)
    {
        PayManager.finishWithResult(manager, 1, PayManager.getInstance().payUrl);
    }

}
