/*
 * Handles the result of sending a batch of pingbacks. A failed or successful send always notifies
 * the manager's pingbackStore first. After a success, the alarm moves to the latest delay target,
 * guaranteed pingbacks are written back to storage, every pingback is recycled and old data is
 * swept. After a failure, pingbacks older than seven days are dropped, and the rest are either
 * dropped or given a retry. A retried pingback gets a delay of 10 s per retry, capped at 300 s. It
 * is stored again if guaranteed and sent again one by one. The constructor fills the shared static
 * sdkVersion once per process.
 */
package app.pingback.send;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.Response;

import org.velreren.android.pingback.Pingback;

import app.sdk.analytics.base.util.PingbackUtils;
import app.pingback3.PingbackManager;
import app.pingback3.ScheduleManager;
import app.pingback.manager.PingbackProperties;
import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;
import app.pingback.storage2.MmkvPingbackStorage;

public abstract class BaseSender {
    /**
     * Subclasses perform the actual request; the callback passed here is later handed to
     * onSendResult, which expects it to be a PingbackManager.SendCallback.
     */
    public abstract void doSend(PingbackCallback callback);

    /**
     * Handle send result callback here.
     *
     * On Success:
     * <ol>
     * <li>notify the pingback store</li>
     * <li>then reschedule alarm</li>
     * <li>store guaranteed pingbacks and recycle all</li>
     * </ol>
     * On Failure:
     * <ol>
     * <li>drop pingbacks older than 7 days</li>
     * <li>increase retry times and delay retried pingbacks</li>
     * <li>drop pingbacks that need no retry</li>
     * <li>reschedule alarm and send retried pingbacks back</li>
     * </ol>
     *
     * @param pingbackList pingbacks sent
     * @param response     send response
     * @param callback     send callback
     */
    public void onSendResult(List<Pingback> pingbackList, Response<Object> response, PingbackCallback callback) {
        // A null response returns before anything else, so the store is not notified and no
        // pingback is stored, retried or recycled.
        if (response == null) {
            PingbackLogger.error("PingbackManager.Sender",
                    "Null response, Dropping pingback. Have you initialized Network library?");
            return;
        }
        // Without a callback there is no way to reach the manager, so the result is ignored
        // silently.
        if (callback == null) {
            return;
        }
        if (response.isSuccess()) {
            // The cast requires the callback to be a PingbackManager.SendCallback; any other
            // ResponseListener type would throw ClassCastException here.
            PingbackManager manager = ((PingbackManager.SendCallback) callback).manager;

            // The store is notified before the empty check, so even a null or empty batch reports
            // success.
            manager.pingbackStore.onSuccess(pingbackList);

            if (pingbackList == null || pingbackList.isEmpty()) {
                return;
            }
            // Schedule next alarm.
            ScheduleManager scheduler = manager.scheduler;
            if (scheduler != null) {
                long maxTargetTime = 0;
                for (Pingback p : pingbackList) {
                    // Only delayed pingbacks count, and the alarm is moved to the latest of their
                    // targets; with none delayed maxTargetTime stays 0 and the alarm is left
                    // alone.
                    if (p.isDelayed() && p.delayTargetTime > maxTargetTime) {
                        maxTargetTime = p.delayTargetTime;
                    }
                }
                if (maxTargetTime > 0) {
                    PingbackLogger.verbose("PingbackManager.ScheduleManager",
                            "Update alarm to match the max targetTime: ", maxTargetTime);
                    scheduler.rescheduleAlarm(maxTargetTime);
                }
            }

            PingbackLogger.verbose("PingbackManager.", "===== Success: ", pingbackList.size(),
                    " pingbacks sent.");
            for (Pingback p : pingbackList) {
                if (p.guaranteed) {
                    PingbackDao storage;
                    // Blacklisted pingbacks go to the MMKV store, created lazily on the manager
                    // and kept there for later calls; all others go to SQLite.
                    if (!PingbackUtils.isBlacklisted(p)) {
                        storage = manager.sqliteStorage;
                    } else {
                        if (manager.mmkvStorage == null) {
                            manager.mmkvStorage = new MmkvPingbackStorage();
                        }
                        storage = manager.mmkvStorage;
                    }
                    storage.insertPingback(p);
                }
                // Recycling comes after the insert so storage reads the pingback's fields before
                // it is recycled; non-guaranteed pingbacks are recycled without being stored.
                p.recycle();
            }

            // always sweep old pingbacks.
            manager.sweepOldPingbacks();
            manager.scheduleSweep();
        } else {
            final Exception e = response.error;
            PingbackManager manager = ((PingbackManager.SendCallback) callback).manager;
            // The failure is reported for the whole batch before the per-pingback handling below.
            manager.pingbackStore.onBatchFailed(pingbackList);
            if (pingbackList != null && !pingbackList.isEmpty()) {
                long maxTargetTime = 0;
                long maxNextTime = 0;
                // List of pingbacks that need to be set retry times > 0.
                ArrayList<Pingback> retryPingbacks = new ArrayList<>();
                boolean scheduleNext;
                // Pingbacks created before this time are old enough (7 days).
                long oldThreshold = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;
                // Each pingback ends in one of three ways: dropped as too old, dropped as not
                // retryable, or re-delayed and added to retryPingbacks.
                for (Pingback p : pingbackList) {
                    // If this pingback is old enough
                    if (p.createTime > 0 && p.createTime < oldThreshold) {
                        if (PingbackLogger.enabled) {
                            PingbackLogger.verbose("PingbackManager.", "This Pingback is old enough, dropping.", p);
                        }
                        // A guaranteed pingback that is too old is still written to storage before
                        // being skipped, using the same blacklist rule as the success path.
                        if (p.guaranteed) {
                            PingbackDao storage;
                            if (PingbackUtils.isBlacklisted(p)) {
                                if (manager.mmkvStorage == null) {
                                    manager.mmkvStorage = new MmkvPingbackStorage();
                                }
                                storage = manager.mmkvStorage;
                            } else {
                                storage = manager.sqliteStorage;
                            }
                            storage.insertPingback(p);
                        }
                        // Too-old pingbacks are reported with 5000 and take no part in the alarm
                        // or retry bookkeeping below.
                        manager.pingbackStore.onPingbackRetry(p, 5000);
                        continue;
                    }
                    // This reads the delay target before setDelay below changes it, so
                    // maxTargetTime tracks the targets the batch was sent with.
                    if (p.delayTargetTime > maxTargetTime) {
                        maxTargetTime = p.delayTargetTime;
                    }
                    // If retry feature is not configured and the pingback is not guaranteed, do not retry.
                    scheduleNext = ((p.requestCount == 0 && !p.guaranteed) ? false : true);
                    // A non-guaranteed pingback with requestCount 0 is dropped at once and
                    // reported with 1000.
                    if (!scheduleNext) {
                        manager.pingbackStore.onPingbackRetry(p, 1000);
                        if (PingbackLogger.enabled) {
                            PingbackLogger.debug("PingbackManager.", "Drop pingback due to request failure. ", p,
                                    ", ", (e == null ? "" : e.getMessage()));
                        }
                        continue;
                    }
                    // Only non-guaranteed pingbacks are limited: with requestCount 3, retryTimes
                    // 0, 1 and 2 become 1, 2 and 3, but at retryTimes 3 the next value 4 exceeds 3
                    // and the pingback is dropped; guaranteed ones keep counting with no limit.
                    int nextRetryTimes = p.retryTimes + 1;
                    if (!p.guaranteed && nextRetryTimes > p.requestCount) {
                        scheduleNext = false;
                    } else {
                        p.retryTimes = nextRetryTimes;
                    }
                    if (scheduleNext) {
                        // Backoff grows linearly: retry 1 gives 10 s, retry 5 gives 50 s, and
                        // retry 31 gives 310 s, which is capped to 300 s and becomes 300000 ms.
                        long next = p.retryTimes * 10L;
                        if (next > 300L) {
                            next = 300L;
                        }
                        // from seconds to millis
                        next *= 1000L;
                        p.setDelay(next);
                        String retryTimes = String.valueOf(p.retryTimes);
                        p.ensureParams();
                        if (retryTimes != null) {
                            // The retry count is sent with the pingback as the "retry_times"
                            // parameter.
                            p.params.put("retry_times", retryTimes);
                        }
                        manager.pingbackStore.onPingbackSent(p, p.retryTimes);
                        if (PingbackLogger.enabled) {
                            PingbackLogger.verbose("PingbackManager.", "Scheduling retry No.", p.retryTimes, " ", p);
                        }
                        if (p.guaranteed) {
                            // A guaranteed retry has its attempts reset and is inserted again
                            // before being resent.
                            p.attempts = 0;
                            PingbackDao storage;
                            if (PingbackUtils.isBlacklisted(p)) {
                                if (manager.mmkvStorage == null) {
                                    manager.mmkvStorage = new MmkvPingbackStorage();
                                }
                                storage = manager.mmkvStorage;
                            } else {
                                storage = manager.sqliteStorage;
                            }
                            storage.insertAndGetId(p);
                        }
                        retryPingbacks.add(p);
                        // track the latest delay target time of retried pingbacks.
                        next = p.getDelayTargetTime();
                        // maxNextTime collects the latest new target among retried pingbacks for
                        // the scheduler below.
                        if (next > maxNextTime) {
                            maxNextTime = next;
                        }
                    } else {
                        // Do not need retry. cancel this p.
                        manager.pingbackStore.onPingbackRetry(p, 1001);
                        if (PingbackLogger.enabled) {
                            PingbackLogger.debug("PingbackManager.", "Drop pingback after retry ", p, ", ",
                                    (e == null ? "" : e.getMessage()));
                        }
                    }
                }
                // Without a scheduler neither the batch's previous target nor the new retry target
                // is registered.
                ScheduleManager scheduler = manager.scheduler;
                if (scheduler != null) {
                    if (maxTargetTime > 0) {
                        scheduler.rescheduleAlarm(maxTargetTime);
                    }
                    if (maxNextTime > 0) {
                        manager.scheduler.addTargetTime(maxNextTime);
                    }
                }
                // wait for retrying
                if (!retryPingbacks.isEmpty()) {
                    // The MMKV store is created before the loop because sendWithCallback may be
                    // given it for any blacklisted retry.
                    if (manager.mmkvStorage == null) {
                        manager.mmkvStorage = new MmkvPingbackStorage();
                    }
                    for (Pingback retry : retryPingbacks) {
                        // Retries are resent one by one, each paired with the storage chosen by
                        // the same blacklist rule.
                        PingbackUtils.sendWithCallback(retry,
                                (PingbackUtils.isBlacklisted(retry) ?
                                        manager.mmkvStorage : manager.sqliteStorage));
                    }
                }

                // always sweep old pingbacks.
                manager.sweepOldPingbacks();
            }
            // The warning runs for every failure, including null or empty batches that skipped the
            // block above.
            if (PingbackLogger.enabled) {
                // pingbackList can be null here, so its size is read with a null check.
                PingbackLogger.warn("PingbackManager.Sender", "Failed: ",
                        (pingbackList == null ? 0 : pingbackList.size()), " ", pingbackList);
            }
            if (e != null) {
                PingbackLogger.warnThrowable("PingbackManager.Sender", e);
            }
        }
    }

    /**
     * SDK version description, initialized once.
     */
    public static volatile String sdkVersion = null;

    /**
     * Double-checked locking on the volatile field builds the shared "pingback sdk v" +
     * versionName string once, even when senders are created on several threads.
     */
    public BaseSender() {
        if (sdkVersion == null) {
            synchronized (BaseSender.class) {
                if (sdkVersion == null) {
                    sdkVersion = "pingback sdk v" + PingbackProperties.versionName;
                }
            }
        }
    }
}
