package app.jobs;

import java.util.Collection;
import java.util.Comparator;

/**
 * 作为选择Job的选择模板进行Job的排列
 *
 * 这个模板决定当前Job属于什么队列
 */
public abstract class AbstractJobQueue implements JobStore {

    public final Comparator<Job> comparator;

    // S0 类型的队列
    public JobStore priorityQueue;

    // S1 类型的队列
    public JobStore normalQueue;

    public enum QueueType{
        S0,  // priority
        S1  // normal
    }

    /**
     * 由子类创建对应类型的队列
     */
    public abstract JobStore createQueue(QueueType queueType, int limit, Comparator<Job>  comparator);
    public abstract QueueType typeOf(Job job);

    /**
     * Both stores get priorityComparator and sessionId as their limit; the field comparator only
     * decides between the two heads.
     */
    public AbstractJobQueue(int sessionId, Comparator<Job> priorityComparator, Comparator<Job>  comparator) {
        this.comparator = comparator;

        priorityQueue = createQueue(QueueType.S0, sessionId, priorityComparator);
        normalQueue = createQueue(QueueType.S1, sessionId, priorityComparator);
    }

    @Override public boolean contains(Job job) {
        return normalQueue.contains(job)
                || priorityQueue.contains(job);
    }

    @Override public Job pollJob(Collection<String> tags) {
        Job priorityJob; //优先队列中，
        Job normalJob;
        // Repeats while a polled head's type does not match its store; each mismatch moves the
        // job from its store to the other one and polls again.
        while (true) {
            priorityJob = priorityQueue.pollJob(tags);
            if (priorityJob != null && typeOf(priorityJob) != QueueType.S0) { //判断当前是否为优先级任务
                // 需要从队列中删除
                // 同时移动到相关的队列中
                priorityQueue.removeJob(priorityJob);
                normalQueue.insertJob(priorityJob);
                continue;
            }

            normalJob = normalQueue.pollJob(tags);
            if (normalJob == null || typeOf(normalJob) == QueueType.S1) {
                break;
            }
            normalQueue.removeJob(normalJob);
            priorityQueue.insertJob(normalJob);
        }

        // 判断到底放入哪个队列
        if (priorityJob == null){
            return normalJob;
        }

        if (normalJob == null){
            return priorityJob;
        }
        /**
         * Returns negative integer if the first argument is less than the second.
         */
        if (comparator.compare(priorityJob, normalJob) < 0) {
            return priorityJob;
        } else {
            return normalJob;
        }
    }

    @Override public boolean removeJob(Job job) {
        // The store of the job's current type is tried first and then the other, so a job whose
        // type changed is still removed.
        QueueType queueType = typeOf(job); //判断当前是否为优先级任务
        return queueType == QueueType.S0 ? priorityQueue.removeJob(job) || normalQueue.removeJob(job)
                : normalQueue.removeJob(job) || priorityQueue.removeJob(job);
    }

    @Override public Job findJobById(long id) {
        // The priority store is searched first, and the normal store only on a miss.
        Job jobById = priorityQueue.findJobById(id);
        if (jobById == null){
            jobById = normalQueue.findJobById(id);
        }
        return jobById;
    }

    public Usage usageOfType(QueueType type, long runningSince, Collection<String> runningGroups) {
        return (type == QueueType.S0 ? priorityQueue : normalQueue).usageSince(runningSince, runningGroups);
    }


    @Override public int size() {
        return priorityQueue.size() + normalQueue.size();
    }

}
