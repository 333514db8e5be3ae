/*
 * Lazily created singleton that routes integer result codes from the pay pages. Codes 9 and above
 * go to global handlers: 9 finishes the flow with success and 10 with an error. Lower codes go to
 * handlers registered for the calling activity. finishWithResult closes the keyboard popup,
 * reports the code and URL to BankCardNavigator.resultListener, then finishes every tracked
 * activity.
 */
package app.pay.flow2;

import android.app.Activity;
import android.os.Bundle;

import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import pay.passkeyboard.KeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayManager
{
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile PayManager instance;

    public String payUrl = "";

    public Map<Integer, RouteHandler> codeHandlers = new HashMap<>();

    public Map<Activity, Map<Integer, RouteHandler>> activityHandlers;

    public static PayManager getInstance()
    {
        if(instance == null)
        {
            synchronized (PayManager.class)
            {
                if(instance == null)
                {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * The first handler registered for an activity and code wins; a later registration of the same
     * pair is silently ignored.
     */
    public void registerHandler(Activity activity, int code, RouteHandler handler)
    {
        if(activityHandlers == null)
        {
            activityHandlers = new HashMap<>();
        }
        if(activityHandlers.get(activity) == null)
        {
            activityHandlers.put(activity, new HashMap<>());
        }
        Map<Integer, RouteHandler> handlerMap = activityHandlers.get(activity);
        if(!handlerMap.containsKey(code))
        {
            handlerMap.put(code, handler);
        }
    }

    /**
     * Finished from last to first and then cleared by finishWithResult.
     */
    public List<Activity> openActivities = new ArrayList<>();

    public PayManager()
    {
        codeHandlers.put(9, new ManagerFinishHandler(this));
        codeHandlers.put(10, new ManagerErrorHandler(this));
    }

    public void dispatchCode(Activity activity, int code, Bundle data)
    {
        // codes from 9 upwards are handled globally rather than per activity
        boolean shouldHandleGlobally = code >= 9;
        if (shouldHandleGlobally) {
            // A global code without a handler, such as 11, returns here and is never tried against
            // the activity's handlers.
            RouteHandler handler = codeHandlers.get(code);
            if (handler != null)
            {
                handler.handle(data);
            }
            return;
        }
        // activityHandlers is null until the first registerHandler call, so a code below 9 before
        // any registration is ignored.
        if (activityHandlers == null) {
            return;
        }
        Map<Integer, RouteHandler> activityHandlerMap = activityHandlers.get(activity);
        if (activityHandlerMap == null) {
            return;
        }
        RouteHandler handler = activityHandlerMap.get(code);
        if (handler == null) {
            return;
        }
        handler.handle(data);
    }

    /**
     * Static and taking the manager explicitly, so handlers can end the flow for the instance they
     * hold. The listener is told before the activities close. The loop walks down from size - 1 to
     * 0, finishing the newest activity first, and clear() then empties the list.
     */
    public static void finishWithResult(PayManager manager, int code, String payUrl)
    {

        //关闭键盘
        KeyboardManager.dismissPopup();

        //回调结果码给外部调用者
        ErrorListener listener = BankCardNavigator.resultListener;
        if (listener != null)
        {
            listener.onError(code, payUrl);
        }

        int count = manager.openActivities.size();
        while (--count >= 0)
        {
            manager.openActivities.get(count).finish();
        }
        manager.openActivities.clear();
    }
}
