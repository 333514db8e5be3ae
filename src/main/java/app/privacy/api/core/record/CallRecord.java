package app.privacy.api.core.record;

/**
 * Common per-identifier state; the fields are volatile because records are shared between threads.
 */
abstract public class CallRecord implements AccessFilter {
    /**
     * 系统方法的访问次数
     */
    public volatile int callNumber;
    /**
     * 系统方法名
     */
    public volatile String visitName;
    /**
     * 时间间隔的级别
     */
    public volatile int intervalLevel;
    /**
     * <p>正常值为true，false为获取系统值时没有相应权限
     */
    public volatile boolean readWithPermission;
    /**
     * System api need permission to obtain values
     */
    public volatile String permission;

    /**
     * 策略, Privacy status.
     */
    public volatile int valueStrategy;
    /**
     * 调用方法是否包含参数
     */
    public volatile boolean hasInputParams;
    /**
     * 上次读取系统值的时间
     */
    public volatile long timeStamp = 0;

}
