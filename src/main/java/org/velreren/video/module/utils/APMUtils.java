/*
 * Routes business exceptions to a monitor that the host app installs, and drops them while none is
 * set.
 */
package org.velreren.video.module.utils;

import androidx.annotation.Keep;

/**
 * 应用性能管理（Application Performance Management，APM）
 *
 * 线上问题监控若需要上报，可以在外部通过{@link #setMonitor(IMonitor)} 接口进行接入监控逻辑
 */
@Keep
public final class APMUtils {

    @Keep
    public interface IMonitor {
        void reportBizException(Throwable throwable, String errorMsg);
    }

    /** 默认不需要处理监控逻辑，由外部自行接入监控处理逻辑 */
    private static IMonitor sMonitor;

    private APMUtils() {
        // 仅提供静态调用
    }

    public static void reportBizException(Throwable throwable, String errorMsg) {
        // With no monitor set, the report is silently dropped.
        if (sMonitor != null) {
            sMonitor.reportBizException(throwable, errorMsg);
        }
    }

    /**
     * The last call wins, and passing null removes the monitor.
     */
    public static void setMonitor(IMonitor customer) {
        sMonitor = customer;
    }

}
