/*
 * Owns the process-wide delivery state: one worker thread, the cached user id, and the code that
 * turns built requests into sent pingbacks. getInstance lazily creates the singleton and, until it
 * succeeds once, registers a receiver that refreshes the user id on login and logout broadcasts.
 * deliver hands an object to MessageDelivery with a DeliveryCallback carrying this manager, and
 * MessageDelivery later calls back into addPingbackTask or addPingback with the built request.
 * Both send a pingback only for a valid URL, then clear the request's url and add it to
 * DeliveryRequest.Queue.
 */
package app.message.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import pingback.core.SimplePingbackSender;
import app.message.request.DeliveryRequest;

public class DeliveryManager {
    /**
     * Assigned only inside the synchronized getInstance; the broadcast receiver reads it to reach
     * userState.
     */
    public static volatile DeliveryManager instance;

    /**
     * Set true only after registerReceiver returns, so a failed registration is tried again on the
     * next getInstance call.
     */
    public static boolean receiverRegistered;

    /**
     * A single worker, so queued deliveries run one at a time in submission order; its threads run
     * at priority NORM_PRIORITY - 1, that is 4.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MessageDelivery_singlePool");
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });
    public final UserState userState = new UserState();

    /**
     * Loads the user id at construction so getUserId has a value before any login or logout
     * broadcast arrives.
     */
    public DeliveryManager() {
        userState.refresh();
    }

    synchronized public static DeliveryManager getInstance() {
        if (instance == null) {
            instance = new DeliveryManager();
        }

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("IPassportAction.BroadCast.LOGIN");
            filter.addAction("IPassportAction.BroadCast.LOGOUT");

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == null) {
                        return;
                    }
                    switch (intent.getAction()) {
                        // No break: LOGIN falls through to LOGOUT, so both actions refresh the
                        // cached uid; a null action is ignored above.
                        case "IPassportAction.BroadCast.LOGIN":

                        case "IPassportAction.BroadCast.LOGOUT":
                            instance.userState.refresh();
                            break;
                        default:
                    }
                }
            };

            try {
                DebugLog.debug("MessageDelivery", "registerReceiver");
                QyContext.getAppContext().registerReceiver(receiver, filter);
                DebugLog.debug("MessageDelivery", "registered");
                receiverRegistered = true;
            } catch (SecurityException | IllegalArgumentException e) {
                PassportUtils.reportException(e);
            }
        }
        return instance;
    }


    public void deliver(Context context, Object object) {
        MessageDelivery.deliver(context, object, new DeliveryCallback(this, object));
    }

    /**
     * Unlike addPingback, this keeps default parameters, enables retry and uses
     * SimplePingbackSender as the parameter processor.
     */
    public static void addPingbackTask(DeliveryManager manager, DeliveryRequest request) {
        if (StringUtils.isValidUrl(request.url)) {
            DebugLog.infoArgs("MessageDelivery", "addPingBackTask url:", request.url);
            Pingback pingback = Pingback.obtain();
            pingback.url = request.url;
            pingback.paramsProcessor = SimplePingbackSender.getInstance();
            pingback.enableRetry();
            pingback.send();
            // An invalid URL is neither sent nor queued; a valid one is cleared only after send.
            request.url = null;
            DeliveryRequest.Queue.add(request);
        }
    }
    public final void addPingback(DeliveryRequest request, boolean guaranteed) {
        if(request == null) {
            return;
        }
        if (StringUtils.isValidUrl(request.url)) {
            DebugLog.infoArgs("MessageDelivery", "addPingBackTask url:", request.url);
            Pingback pingback = Pingback.obtain();
            pingback.url = request.url;
            pingback.addDefaultParams = false;
            pingback.guaranteed = guaranteed;
            // guaranteed true gives retryTimes 0 and false gives -1; default parameters are not
            // added on this path.
            pingback.retryTimes = !guaranteed ? -1 : 0;
            pingback.send();
            request.url = null;
            DeliveryRequest.Queue.add(request);
        }
    }

    /**
     * Callback passed to {@link MessageDelivery}; carries the manager and the delivered object.
     */
    public static class DeliveryCallback implements MessageDelivery.Callback2 {
        final DeliveryManager manager;
        final Object object;

        DeliveryCallback(DeliveryManager manager, Object object) {
            this.manager = manager;
            this.object = object;
        }
    }

    public static class UserState {
        public String uid;
        public UserState() {
        }
        /**
         * Overwrites uid with what the passport module returns for the PassportExBean request; a
         * non-String result throws ClassCastException at the cast.
         */
        public void refresh() {
            uid = (String) ModuleManager.getInstance().getPassportModule()
                    .getDataFromHostProcessModule(PassportExBean.obtainWithAction(103));
        }
    }
}
