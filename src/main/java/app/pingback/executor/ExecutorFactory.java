/*
 * Holds the process-wide pingback thread pools and storage handles as static state, and supplies
 * the handlers a pool calls when it refuses a task. Two shared handlers take a rejected
 * PingbackTask's pingbacks one at a time and pass each to PingbackManager.sendWithCallback,
 * choosing a storage for each; the process-pool variant prepares each pingback first.
 * getSenderExecutor lazily builds the database pool from createConfig. That pool's core size comes
 * from initCoreSize, and its own rejection handler only logs the loss.
 */
package app.pingback.executor;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.Pingback;

import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;
import app.pingback.storage2.MmkvPingbackStorage;

public class ExecutorFactory
{
    /**
     * Volatile so that the double-checked creation in getSenderExecutor publishes a fully built
     * pool to threads that skip the lock.
     */
    public static volatile ThreadPoolExecutor processExecutor;
    public static volatile ThreadPoolExecutor databaseExecutor;
    public static volatile ThreadPoolExecutor highPriorityExecutor;
    public static volatile ThreadPoolExecutor schedulerExecutor;
    public static volatile ThreadPoolExecutor pingbackSender;
    public static volatile ThreadPoolExecutor miscExecutor;
    /**
     * Storage handed to sendWithCallback for rejected pingbacks that are not blacklisted; it is
     * passed as it stands, so it is null until something assigns it.
     */
    public static PingbackDao primaryStorage;
    /**
     * Storage for blacklisted rejected pingbacks, created as an MmkvPingbackStorage the first time
     * a rejection handler needs one.
     */
    public static PingbackDao fallbackStorage;
    /**
     * Any value of zero or less means not yet computed, so initCoreSize recomputes it; a positive
     * value set beforehand is kept as is.
     */
    public static int baseCoreSize = -1;

    public static final RejectedExecutionHandler defaultRejectedHandler = new RejectedExecutionHandler()
    {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
        {
            // ThreadPoolExecutor calls this on the thread that submitted the task, so the
            // rerouting below runs on that caller.
            PingbackLogger.verbose("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks.");
            // Only a PingbackTask carries pingbacks; any other rejected runnable is dropped after
            // the log line.
            if (!(r instanceof PingbackTask))
            {
                return;
            }
            PingbackTask task = (PingbackTask) r;
            List<Pingback> pingbacks = task.pingbacks;
            if (pingbacks == null || pingbacks.isEmpty())
            {
                return;
            }
            for (Pingback pingback : pingbacks)
            {
                PingbackDao storage;
                // Blacklisted pingbacks go to the fallback storage and all others to
                // primaryStorage, each sent on its own.
                if (app.message.delivery.PingbackManager.isBlacklisted(pingback))
                {
                    if (fallbackStorage == null)
                    {
                        fallbackStorage = new MmkvPingbackStorage();
                    }
                    storage = fallbackStorage;
                }
                else
                {
                    storage = primaryStorage;
                }
                app.message.delivery.PingbackManager.sendWithCallback(pingback, storage);
            }
        }
    };

    /**
     * Same as defaultRejectedHandler, except that each pingback is prepared first: the process pool's
     * tasks hold pingbacks not processed yet.
     */
    public static final RejectedExecutionHandler processRejectedHandler = new RejectedExecutionHandler()
    {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
        {
            PingbackLogger.verbose("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks (without preprocess).");
            if (!(r instanceof PingbackTask))
            {
                return;
            }
            PingbackTask task = (PingbackTask) r;
            List<Pingback> pingbacks = task.pingbacks;
            if (pingbacks == null || pingbacks.isEmpty())
            {
                return;
            }

            for (Pingback pingback : pingbacks)
            {
                // Prepared before the blacklist check, so both the check and the send see the
                // processed pingback.
                pingback.prepare();
                PingbackDao storage;
                if (app.message.delivery.PingbackManager.isBlacklisted(pingback))
                {
                    if (fallbackStorage == null)
                    {
                        fallbackStorage = new MmkvPingbackStorage();
                    }
                    storage = fallbackStorage;
                }
                else
                {
                    storage = primaryStorage;
                }
                app.message.delivery.PingbackManager.sendWithCallback(pingback, storage);
            }
        }
    };

    public static ThreadPoolExecutor getSenderExecutor()
    {
        if (databaseExecutor == null)
        {
            synchronized (ExecutorFactory.class)
            {
                // Checked again under the class lock so that two threads racing past the first
                // check build only one pool.
                if (databaseExecutor == null)
                {
                    PingbackExecutor.Builder config = createConfig();
                    databaseExecutor = new PingbackExecutor(config);
                }
            }
        }
        return databaseExecutor;
    }

    public static void initCoreSize()
    {
        // The processor count is clamped to 2..4: 1 core gives 2, 3 gives 3, and 8 gives 4 core
        // threads with a maximum of 6.
        if (baseCoreSize <= 0)
        {
            int cores = Runtime.getRuntime().availableProcessors();
            if (cores < 2)
            {
                cores = 2;
            }
            else if (cores > 4)
            {
                cores = 4;
            }
            baseCoreSize = cores;
        }
    }

    public static PingbackExecutor.Builder createConfig()
    {
        initCoreSize();
        PingbackExecutor.Builder config = new PingbackExecutor.Builder();
        config.corePoolSize = baseCoreSize;
        config.maxPoolSize = 2 + config.corePoolSize;
        config.keepAliveTime = 30;
        config.timeUnit = TimeUnit.SECONDS;
        config.threadName = "PbDb";
        // Threads beyond the core start only once these 10000 slots are full, and a task is
        // rejected only when the queue is full and all maximum threads are busy.
        config.queueCapacity = 10000;
        config.rejectedHandler = new RejectedExecutionHandler()
        {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
            {
                RejectedExecutionException e = new RejectedExecutionException();
                String msg = "";
                // Only a PingbackTask gets the drop warning, whose message gives the lost count
                // when its list is present; every rejection is then logged as an error with that
                // same message.
                if (r instanceof PingbackTask)
                {
                    StringBuilder builder = new StringBuilder();
                    List<Pingback> pingbacks = ((PingbackTask) r).pingbacks;
                    if (pingbacks != null)
                    {
                        builder.append("Pingback lost ").append(pingbacks.size());
                    }
                    msg = builder.toString();
                    app.message.delivery.PingbackManager.logWarning("PM_PingbackDropped", msg, e, true);
                }
                app.message.delivery.PingbackManager.logError("PingbackManager.PingbackExecutorFactory", new PingbackException(msg, e));
            }
        };
        return config;
    }
}
