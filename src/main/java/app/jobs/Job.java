/*
 * Wraps one BaseJob as a queue entry that carries the fields schedulers sort and group by:
 * priority, group key, order and run count. Its identity rests on an id that starts out null. run
 * executes the owner's onPerform, so the owner must be a SerialJob, and it turns success or any
 * Throwable into a RunResult.
 */
package app.jobs;

import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;

public class Job {
    public Long id;            //jobId
    public int priority;
    public String groupKey;    // 当前分组的Key
    public int runCount;       // 执行的次数
    // 任务创建的时间
    public long createdTime;
    // 决定执行顺序的一个字段
    // 数字越小，越先执行
    public long order;

    // 当前的Job的一个引用
    public transient BaseJob owner;

    /**
     * The group id is stored in groupKey; createdTime comes from
     * System.nanoTime, not nowInNs.
     */
    public Job(int priority, BaseJob job, long order, long nowInNs) {
        String queueName = job.groupId;
        id = null;
        this.priority = priority;
        this.groupKey = queueName;
        this.runCount = 0;
        this.createdTime = System.nanoTime();
        this.order = order;
        this.owner = job;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Job)) {
            return false;
        } else {
            // Two jobs are equal only when both ids are set and match; a job whose id is still
            // null equals no job, itself included.
            if (this.id != null && ((Job) o).id != null) {
                return this.id.equals(((Job) o).id);
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Until an id is assigned the identity hash is used; after that the long id is cut to its
        // low 32 bits, so ids that differ by 2^32 share a hash.
        return this.id == null ? super.hashCode() : this.id.intValue();
    }


    public final RunResult run(int runCount) {
        BaseJob currentJob = owner;
        currentJob.currentRunCount = runCount;
        boolean jobLogEnable = JobLog.enabled;
        if (jobLogEnable) {
            JobLog.logFormatDebug("running job %s" ,
                    currentJob.getClass().getSimpleName()
                    );
        }

        RunResult result = new RunResult();


        try {
            ((SerialJob) currentJob).onPerform();
            // success stays false on the failure path, whether or not the failure notice is
            // posted without error.
            result.success = true; // 设置当前Job已经完成


        } catch (Throwable e) { // 造成这种的原因有多种多样,这里就统一捕获
            try {
                // 是否处于debug的阶段
                boolean debugEnabled = DebugLog.debugEnabled;
                // With debugging on, the wrapped error leaves this method after the finally block
                // runs, so the caller sees it instead of a result.
                if (debugEnabled) {
                    // 抛出到一个问题的堆栈信息
                    throw new RuntimeException(e);
                }
            } finally { // 最终进行Job的结果通知,抛出异常时也会执行
                try {
                    if (currentJob.postResult) {
                        currentJob.handler.sendEvent(2, null);
                    }
                    result.success = false;
                } catch (Throwable e2) {
                    ExceptionUtils.reportThrowable(e2);
                }
            }

            return result;


        }


        return result;
    }

    public static class RunResult {
        public boolean success;
    }

}
