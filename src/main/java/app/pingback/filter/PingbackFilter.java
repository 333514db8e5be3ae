package app.pingback.filter;

import org.velreren.android.pingback.Pingback;

/**
 * 打点过滤器
 */
public interface PingbackFilter {
    /**
     * 是否验证通过
     *
     * @param pingback 当前对应打点
     * @return true:允许 false:拒绝
     */
    boolean accept(Pingback pingback);
}
