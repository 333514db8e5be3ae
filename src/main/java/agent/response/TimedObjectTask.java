package agent.response;

/**
 * 数据类型为 Object 的定时任务
 */
public abstract class TimedObjectTask extends TimedTask<Object> {
}
