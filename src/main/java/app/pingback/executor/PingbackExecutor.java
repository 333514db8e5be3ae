package app.pingback.executor;

import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.pingback.log.PingbackLogger;

/**
 * Thread pool for pingback work whose threads are named from Builder.threadName and whose queue
 * is a bounded LinkedBlockingQueue, so a full queue with all threads busy hands tasks to the
 * configured rejection handler.
 */
public class PingbackExecutor extends ThreadPoolExecutor
{
    public BlockingQueue<Runnable> queue;
    public String tag;

    public PingbackExecutor(Builder config)
    {
        super(config.corePoolSize, config.maxPoolSize, config.keepAliveTime, config.timeUnit,
              new LinkedBlockingQueue<Runnable>(config.queueCapacity), new NamedThreadFactory(config.threadName, config.highPriority),
              config.rejectedHandler != null ? config.rejectedHandler : new ThreadPoolExecutor.AbortPolicy());
        // A zero core size would leave no thread that can expire, so core timeout is turned on to
        // let an idle pool shrink to nothing.
        if (config.corePoolSize == 0)
        {
            allowCoreThreadTimeOut(true);
        }

        tag = config.threadName;
        // Kept so execute can log the current backlog without calling getQueue each time.
        queue = getQueue();
    }

    @Override
    public void execute(Runnable command)
    {
        // The size logged is the backlog before this command is queued.
        PingbackLogger.debug("PingbackManager.ExecutorImpl", tag, " Queue size: ", queue.size());
        super.execute(command);
    }

    public static class NamedThreadFactory implements ThreadFactory
    {

        /**
         * Not synchronized; the pool only creates threads while holding its own main lock, so the
         * counter stays consistent.
         */
        public int threadCount;
        public String namePrefix;
        public boolean highPriority;

        public NamedThreadFactory(String namePrefix, boolean highPriority)
        {
            threadCount = 0;
            // Default prefix, used when the given name is null or empty.
            this.namePrefix = "PbThread-";
            if (!TextUtils.isEmpty(namePrefix))
                this.namePrefix = namePrefix;
            this.highPriority = highPriority;
        }

        @Override
        public Thread newThread(Runnable runnable)
        {
            // Threads are named prefix, dash and counter, for example "PbDb-0", then "PbDb-1".
            Thread thread = new Thread(null, runnable, namePrefix + "-" + threadCount);
            threadCount++;
            // high priority threads run at normal priority, the others at minimum priority
            thread.setPriority(highPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
            return thread;
        }
    }

    /**
     * Defaults are a single thread with a 30 second keep-alive and a queue of 1000; a null
     * rejection handler is replaced by ThreadPoolExecutor's default abort policy.
     */
    public static class Builder
    {
        public int corePoolSize;
        public int maxPoolSize;
        public int keepAliveTime;
        public TimeUnit timeUnit;
        public boolean highPriority;
        public int queueCapacity;
        public String threadName;
        public RejectedExecutionHandler rejectedHandler;

        {
            corePoolSize = 1;
            maxPoolSize = 1;
            keepAliveTime = 30;
            timeUnit = TimeUnit.SECONDS;
            queueCapacity = 1000;
            highPriority = false;
            threadName = "Pingback";
            rejectedHandler = null;
        }
    }
}
