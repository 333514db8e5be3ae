/*
 * Wraps another JobScheduler and keeps two caches in limit: how many jobs may still be handed out,
 * and the next wake time for one network flag. Once the cached allowance drops below 1, countReady
 * and nextJob return 0 and null without asking the delegate. insert, remove and finish clear both
 * caches.
 */
package app.jobs;

import java.util.Collection;

public class LimitedJobQueue implements JobScheduler {

    public JobScheduler delegate;

    public static class Limit {
        //当前还可以执行的任务个数
        public Integer remaining;

        // 下次唤醒的时间
        public Snapshot exhausted;

        public static class Snapshot {
            /**
             * Records the forNetwork argument that timestamp was computed for.
             */
            public boolean valid;

            public Long timestamp;

            public Snapshot(boolean valid, Long timestamp) {
                this.timestamp = timestamp;
                this.valid = valid;
            }

        }

        public void reset() {
            remaining = null;
            exhausted = null;
        }
    }

    public Limit limit;

    public LimitedJobQueue(JobScheduler delegate) {
        this.delegate = delegate;
        this.limit = new Limit();
    }


    @Override public void finish(Job job) {
        limit.reset();
        delegate.finish(job);
    }

    @Override public int countReady(boolean hasNewJobs, Collection<String> runningGroups) {
        if (limit.remaining != null && limit.remaining < 1) {
            return 0;
        }
        int delegated = delegate.countReady(hasNewJobs, runningGroups);
        // The allowance is loaded only when the delegate reports nothing ready; while it stays
        // null, counts and polls pass straight through to the delegate.
        if (delegated == 0) {
            // 去,计算剩余的个数
            pendingCount();
        }
        return delegated;
    }

    @Override public Job findById(long id) {
        return delegate.findById(id);
    }

    @Override public Job nextJob(boolean hasNewJobs, Collection<String> runningGroups) {
        if (limit.remaining != null && limit.remaining < 1) {
            return null;
        }
        Job delegated = delegate.nextJob(hasNewJobs, runningGroups);
        if (delegated == null) {
            pendingCount();
        } else if (limit.remaining != null) {
            limit.remaining--;
        }
        return delegated;
    }

    @Override public long insert(Job job) {
        limit.reset(); // 清除缓存
        return delegate.insert(job);
    }

    @Override public long remove(Job job) {
        limit.reset();
        return delegate.remove(job);
    }

    @Override public int pendingCount() {
        if (limit.remaining == null) {
            limit.remaining = delegate.pendingCount();
        }
        return limit.remaining;
    }

    @Override public Long nextWakeTime(boolean forNetwork) {
        if (limit.exhausted == null) {
            limit.exhausted = new Limit.Snapshot(forNetwork, delegate.nextWakeTime(forNetwork));
        } else if (limit.exhausted.valid != forNetwork) {
            limit.exhausted.timestamp = delegate.nextWakeTime(forNetwork);
            limit.exhausted.valid = forNetwork;
        }
        return limit.exhausted.timestamp;
    }
}
