/*
 * Serializable job with Object types and an empty group id; Job.run calls onPerform to do the
 * work.
 */
package app.jobs;

import java.io.Serializable;

public abstract class SerialJob extends BaseJob<Object, Object> implements Serializable {

    public transient int priority;   //执行优先级

    public transient long deadline; //截至时间

    public SerialJob(Class clazz) {
        super("", clazz);
    }

    /**
     * 任务的执行内容
     */
    protected abstract void onPerform();

}
