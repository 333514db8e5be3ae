/*
 * Template for pingback senders: send runs the global init checker, then returns false and logs an
 * error when PingbackManager has no context or the pingback's store has no ParameterDelegate. Only
 * when both exist does it pass the pingback, context and delegate to the subclass's buildParams,
 * whose boolean becomes the result of send. Because send is final, these checks run ahead of every
 * subclass.
 */
package pingback.core;

import android.content.Context;

import org.velreren.android.pingback.Pingback;

import app.context2.ParameterDelegate;
import app.message.delivery.PingbackManager;
import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;
import app.pingback3.PingbackGlobal;

public abstract class AbstractPingbackSender implements PingbackSender {

    private static final String TAG = "PingbackManager";

    @Override
    public final boolean send(Pingback p) {
        PingbackGlobal.runInitChecker();

        Context ctx = PingbackManager.context;
        if (ctx == null) {
            PingbackManager.logError(TAG, new PingbackException("PingbackManager has NOT bean INITIALIZED!"));
            PingbackLogger.errorThrowable(TAG, new PingbackException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }

        // The delegate comes from the pingback's own store, so two pingbacks can carry different
        // configs.
        ParameterDelegate delegate = p.getStore().getConfig();
        if (delegate == null) {
            PingbackManager.logError(TAG, new PingbackException("ParameterDelegate is null, " +
                    "PingbackManager may NOT bean INITIALIZED!"));
            return false;
        }

        return buildParams(p, ctx, delegate);
    }

    /**
     * Called only with a non-null context and delegate; implementations add parameters to p and
     * report success.
     */
    public abstract boolean buildParams(Pingback p, Context ctx, ParameterDelegate delegate);

}
