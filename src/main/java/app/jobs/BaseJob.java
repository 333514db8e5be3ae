/*
 * Holds the state shared by every queued task: its group, parameters, expected result type, run
 * bookkeeping and a handler that receives result and failure events. Only the two-argument
 * constructor creates the handler; the no-argument one leaves it null. Job.run sets
 * currentRunCount, and after a failure it sends event 2 through the handler when postResult is
 * true.
 */
package app.jobs;

import android.annotation.SuppressLint;
import android.os.Message;

import java.util.Arrays;
import java.util.Objects;

public abstract class BaseJob<RequestParams, Result> {

    public String groupId;

    public RequestParams[] params;

    public Class<Result> resultClassType;

    public long jobId;

    /**
     * When false, Job.run does not send the failure event through the handler.
     */
    public boolean postResult = true;
    /**
     * Transient fields are skipped by Java serialization, which SerialJob subclasses take part in.
     */
    public transient int currentRunCount;

    public transient int threadPriority;


    public String jobTag;
    public String jobName;   //名称
    public JobHandler handler;


    public BaseJob() {
    }

    @SuppressLint("HandlerLeak")
    public BaseJob(String groupId, Class<Result> clazz) {
        this.groupId = groupId;
        this.resultClassType = clazz;

        // Passing false binds the handler to the constructing thread's looper, or to the main
        // looper when that thread has none.
        handler = new JobHandler(false){

            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                switch (msg.what) {
                    case 1: // 执行结果
                        Object response = msg.obj;
                        if (response == null) {
                            return;
                        }
                        BaseJob baseJob = BaseJob.this;
                        Objects.requireNonNull(baseJob);
                        if (null != baseJob.resultClassType && baseJob.resultClassType.isAssignableFrom(response.getClass())) {
                        }
                        break;
                    case 2: // 执行失败
                        // Failure events assume this job is a SerialJob; any other subclass fails
                        // with ClassCastException here.
                        SerialJob serialJob = (SerialJob) BaseJob.this;
                        Objects.requireNonNull(serialJob);
                        break;
                }
            }
        };
    }



    @Override public String toString() {
        return "BaseJob{" +
                "retryTimes=" + 3 +
                ", groupId='" + groupId + '\'' +
                ", params=" + Arrays.toString(params) +
                ", resultClassType=" + resultClassType +
                ", jobId=" + jobId +
                ", isCancel=" + false +
                ", ensureToMain=" + false +
                ", queueType='" + null + '\'' +
                ", postResult=" + postResult +
                ", jobTag='" + jobTag + '\'' +
                ", currentRunCount=" + this.currentRunCount +
                ", threadPriority=" + threadPriority +
                ", JobName='" + jobName + '\'' +
                ", mJobHandler=" + handler +

                '}';
    }



}
