/*
 * Route handler that ends the whole pay flow with result -199 and an empty URL.
 */
package app.pay.flow2;

import android.os.Bundle;

public class ManagerErrorHandler implements RouteHandler
{
    public final PayManager manager;

    public ManagerErrorHandler(PayManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handle(Bundle data)
    {
        PayManager.finishWithResult(manager, -199, "");
    }
}
