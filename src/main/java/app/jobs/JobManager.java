package app.jobs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the jobs ThreadUtils2 submits on a pool sized by JobManagerConfig. Jobs wait in the
 * config's scheduler (behind a LimitedJobQueue); each pool thread takes the next ready one.
 * Jobs of one non-empty group run one after another, never two at once.
 */
public class JobManager {
    public final JobManagerConfig config;
    public final JobScheduler scheduler;
    public final ThreadPoolExecutor executor;
    private final AtomicLong orderSeq = new AtomicLong();
    private final Set<String> runningGroups = new HashSet<>();

    public JobManager(JobManagerConfig config) {
        this.config = config;
        this.scheduler = new LimitedJobQueue(config.scheduler != null ? config.scheduler : new DefaultScheduler());
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, "JobManager-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        int core = Math.max(1, config.corePoolSize);
        executor = new ThreadPoolExecutor(core, Math.max(core, config.maxPoolSize), config.keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the job and wakes a pool thread for it; returns the job's id. */
    public long insert(BaseJob job) {
        int priority = job instanceof SerialJob ? ((SerialJob) job).priority : 0;
        Job entry = new Job(priority, job, orderSeq.incrementAndGet(), System.nanoTime());
        long id;
        synchronized (this) {
            id = scheduler.insert(entry);
        }
        job.jobId = id;
        executor.execute(this::runNext);
        return id;
    }

    /** Runs a plain task in the group (PassportModule's tasks). */
    public static void execute(Runnable task, String group) {
        ThreadUtils2.submit(task, 1, 0, group, task == null ? null : task.getClass().getName());
    }

    private void runNext() {
        Job next;
        synchronized (this) {
            next = scheduler.nextJob(true, runningGroups);
            if (next == null) {
                return;
            }
            if (next.groupKey != null && !next.groupKey.isEmpty()) {
                runningGroups.add(next.groupKey);
            }
        }
        try {
            next.runCount++;
            next.run(next.runCount);
        } finally {
            boolean more;
            synchronized (this) {
                scheduler.finish(next);
                if (next.groupKey != null) {
                    runningGroups.remove(next.groupKey);
                }
                // A job of the group held back while this one ran may be ready now.
                more = scheduler.countReady(true, runningGroups) > 0;
            }
            if (more) {
                executor.execute(this::runNext);
            }
        }
    }

    /**
     * In-memory scheduler: the higher priority first, then the
     * earlier order. A job handed out stays counted as pending until it is finished.
     */
    public static class DefaultScheduler implements JobScheduler {
        private final PriorityQueue<Job> ready = new PriorityQueue<>(11, new JobComparator((a, b) -> 0) {
            @Override
            public int compare(Object o1, Object o2) {
                int byPriority = Integer.compare(((Job) o2).priority, ((Job) o1).priority);
                return byPriority != 0 ? byPriority : super.compare(o1, o2);
            }
        });
        private final List<Job> running = new ArrayList<>();
        private long nextId;

        @Override
        public synchronized Long nextWakeTime(boolean hasNetwork) {
            return null;
        }

        @Override
        public synchronized void finish(Job job) {
            running.remove(job);
        }

        @Override
        public synchronized int countReady(boolean hasNetwork, Collection<String> tags) {
            int n = 0;
            for (Job job : ready) {
                if (!blocked(job, tags)) {
                    n++;
                }
            }
            return n;
        }

        @Override
        public synchronized Job findById(long id) {
            for (Job job : ready) {
                if (job.id == id) {
                    return job;
                }
            }
            for (Job job : running) {
                if (job.id == id) {
                    return job;
                }
            }
            return null;
        }

        @Override
        public synchronized Job nextJob(boolean hasNetwork, Collection<String> tags) {
            List<Job> skipped = new ArrayList<>();
            Job found = null;
            while (!ready.isEmpty()) {
                Job job = ready.poll();
                if (blocked(job, tags)) {
                    skipped.add(job);
                } else {
                    found = job;
                    break;
                }
            }
            ready.addAll(skipped);
            if (found != null) {
                running.add(found);
            }
            return found;
        }

        @Override
        public synchronized long insert(Job job) {
            job.id = ++nextId;
            ready.add(job);
            return job.id;
        }

        @Override
        public synchronized long remove(Job job) {
            for (Iterator<Job> it = ready.iterator(); it.hasNext(); ) {
                if (it.next().equals(job)) {
                    it.remove();
                    return job.id;
                }
            }
            return running.remove(job) ? job.id : -1;
        }

        @Override
        public synchronized int pendingCount() {
            return ready.size() + running.size();
        }

        private static boolean blocked(Job job, Collection<String> runningGroups) {
            return runningGroups != null && job.groupKey != null && !job.groupKey.isEmpty()
                    && runningGroups.contains(job.groupKey);
        }
    }
}
