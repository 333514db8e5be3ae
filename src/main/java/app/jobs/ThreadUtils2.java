/*
 * Turns a Runnable into an anonymous SerialJob and inserts it into one shared JobManager, which is
 * created on first use. submit copies the name, deadline, group, tag and priority onto the job,
 * and keeps the SerialJob defaults for any value it rejects. The other entry points all go through
 * submitSimple, with priority 1, no deadline and the empty group.
 */
package app.jobs;

import android.text.TextUtils;

import app.debuglog.DebugLog;

/**
 * 开启耗时的任务操作
 */
public class ThreadUtils2 {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static volatile JobManager instance;

    /**
     * 提交
     * @param jobListener 实际的执行入口
     * @param jobPriority 执行的优先级
     * @param deadline 最后期限时间
     * @param groupId 分组的ID
     * @param tag 任务的标签,同时作为名称
     */
    public static SerialJob submit(Runnable jobListener, int jobPriority, long deadline, String groupId, String tag) {

        SerialJob serialJob = new SerialJob(Object.class){

            @Override
            protected void onPerform() {
                if (jobListener != null) {
                    JobLog.logDebug("timeStamp" , "name : " + jobListener);
                    jobListener.run();
                }
            }
        };

        // These jobs send no failure event, but Job.run still marks a failed run as unsuccessful.
        serialJob.postResult = false;
        serialJob.jobName = tag;


        // 设置截至时间
        if (deadline > 0) {
            serialJob.deadline = deadline;
        }
        // 配置分组的ID
        if (!TextUtils.isEmpty(groupId)) {
            serialJob.groupId = groupId;
        }

        if (!TextUtils.isEmpty(tag))
            serialJob.jobTag = tag;


        boolean ok = false;
        // setPriority
        if (jobPriority >= 1 && jobPriority <= 10000 ||
                jobPriority == Integer.MAX_VALUE) { // 最大优先级
            ok = true;
        }

        if (ok) {
            serialJob.priority = jobPriority;
        }


        if (instance == null) {
            final int cores = cpuCount;
            if (instance == null) {
                // Double-checked locking on the volatile field creates the manager only once, even
                // when several threads submit at the same time.
                synchronized (ThreadUtils2.class) {
                    if (instance == null) {
                        JobManagerConfig config = new JobManagerConfig();

                        // With 4 processors this gives 4 core threads and a maximum of 9.
                        config.corePoolSize = cores;
                        config.maxPoolSize = cores * 2 + 1;
                        config.retryLimit = 3;

                        config.keepAliveSeconds = 120;
                        if (DebugLog.debugEnabled) {
                            JobManagerConfig.debugEnabled = true;
                        }

                        if (config.scheduler == null) {
                            config.scheduler = new JobManager.DefaultScheduler();
                        }
                        ThreadUtils2.instance = new JobManager(config);
                    }
                }
            }
        }

        // When the tag is empty, the name falls back to the anonymous class name.
        serialJob.jobName = !TextUtils.isEmpty(serialJob.jobName) ?
                serialJob.jobName : serialJob.getClass().getName();

        instance.insert(serialJob);
        return serialJob;
    }



    public static SerialJob submitSimple(Runnable runnable, String JobName) {
        // A null runnable queues nothing and returns null.
        if (runnable == null) return null;
        SerialJob serialJob = submit(runnable, 1, 0, "", JobName);
        return serialJob;
    }

    /**
     * 在后台任务线程中执行：优先级 1，无截止时间，默认分组；name 作为任务名称
     */
    public static void execute(Runnable runnable, String name) {
        submitSimple(runnable, name);
    }

    /**
     * This method, runAsync, runInBackground and runOnWorker all behave like execute.
     */
    public static void postRunnable(Runnable runnable, String name) {
        submitSimple(runnable, name);
    }

    public static void runAsync(Runnable runnable, String name) {
        submitSimple(runnable, name);
    }

    public static void runInBackground(Runnable runnable, String name) {
        submitSimple(runnable, name);
    }

    public static void runOnWorker(Runnable runnable, String name) {
        submitSimple(runnable, name);
    }

}
