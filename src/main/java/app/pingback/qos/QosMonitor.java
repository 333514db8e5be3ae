/*
 * Turns pingback lifecycle callbacks into QoS counter updates that are processed one at a time on
 * a dedicated background thread. The class is a lazily created singleton listener. Each callback
 * checks the enabled flag, then posts pooled entry objects to the shared QosHandler. Counter
 * updates are posted as message 2 and delivery durations as message 6. Several callbacks also call
 * scheduleAutoDump, which posts a single delayed message 1 and then stops posting until
 * autoDumpPending is set again.
 */
package app.pingback.qos;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.message.delivery.PingbackManager;
import app.pingback.listener.PingbackListener;
import app.pingback.log.PingbackLogger;

/**
 * Single instance
 */
public final class QosMonitor implements PingbackListener {
    private static final String TAG = "PingbackManager.QosMonitor";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static QosMonitor instance;
    private static final int SCHEDULE_DELAY = 5000;
    /**
     * Created in the static initializer on its own HandlerThread, so every message posted here
     * runs in order on that one thread.
     */
    public static Handler handler;

    static {
        // The thread starts at class load with background priority and is never quit in this
        // class.
        HandlerThread qosThread = new HandlerThread("pb-qos-handler", Process.THREAD_PRIORITY_BACKGROUND);
        qosThread.start();
        handler = new QosHandler(qosThread.getLooper());
    }

    /**
     * When false, every callback returns before posting anything.
     */
    public boolean enabled = true;
    /**
     * Holds -1 until scheduleAutoDump first runs; after that it is the wall-clock time of the
     * latest call.
     */
    public long lastScheduleTime = -1;
    public boolean autoDumpPending = true;

    @Override
    public String getName() {
        return "QosMonitor";
    }

    public static QosMonitor getInstance() {
        if (instance == null) {
            synchronized (QosMonitor.class) {
                if (instance == null) {
                    instance = new QosMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        if (!enabled) {
            return;
        }

        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Starting");
        }
        scheduleAutoDump();
        // Posts message 3 after the auto dump is scheduled.
        handler.sendMessage(handler.obtainMessage(3));
    }

    @Override
    public void onPingbackCancelled(Pingback pingback) {
        if (!enabled) {
            return;
        }

        scheduleAutoDump();
        if (pingback != null) {
            // Cancelled pingbacks are counted under category 0 rather than under their own
            // category.
            sendQosMessage(0, 1, 1);
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Adding pingback ", pingback);
        }
    }

    @Override
    public void onPingbackDiscarded(final Pingback pingback, int retry) {
        if (!enabled) {
            return;
        }

        scheduleAutoDump();
        if (pingback == null) {
            return;
        }
        int qosIndex = QosDataGroup.categoryOf(pingback);
        // Every discard posts code 9. It then posts code 3 or code 2 depending on isDelayed, so
        // one discard adds two counts to its category.
        sendQosMessage(qosIndex, 9, 1);
        if (pingback.isDelayed()) {
            sendQosMessage(qosIndex, 3, 1);
        } else {
            sendQosMessage(qosIndex, 2, 1);
        }

        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Handling pingback [", retry, "]@thread-", Thread.currentThread().getId(), " ", pingback.getUuid());
        }

    }

    @Override
    public void onPingbackSent(Pingback pingback, int retry) {
        if (!enabled) {
            return;
        }

        // Unlike most callbacks, this one does not schedule an auto dump.
        sendQosMessage(QosDataGroup.categoryOf(pingback), 6, 1);
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Retrying ", pingback.getUuid(), " @ ", retry);
        }
    }


    @Override
    public void onBatchCleared(List<Pingback> cleared) {
        if (!enabled) {
            return;
        }

        String uuidSummary = "0";
        if (cleared != null && !cleared.isEmpty()) {
            uuidSummary = buildUuidSummary(cleared);
            for (Pingback pingback : cleared) {
                // Posts one code-8 message per cleared pingback. A batch of 5 therefore queues 5
                // messages.
                sendQosMessage(QosDataGroup.categoryOf(pingback), 8, 1);
            }
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Pingback beforeSend ", uuidSummary);
        }
    }

    @Override
    public void onSuccess(List<Pingback> success) {
        if (!enabled) {
            return;
        }

        scheduleAutoDump();
        String uuidSummary = "0";
        if (success != null && !success.isEmpty()) {
            // Code 13 is posted once per non-empty batch under category 0, whatever the batch
            // size.
            sendQosMessage(0, 13, 1);

            uuidSummary = buildUuidSummary(success);
            for (Pingback pingback : success) {
                int qosIndex = QosDataGroup.categoryOf(pingback);
                sendQosMessage(qosIndex, 4, 1);

                if (pingback.createTime > 0 && enabled) {
                    // Duration runs from the pingback's creation to now. Pingbacks with a
                    // createTime of 0 or less are skipped.
                    long duration = System.currentTimeMillis() - pingback.createTime;

                    // A pingback counts toward extra when r_area or r_source is non-empty, or when
                    // bstp contains "3" as a whole comma-separated item. Example: a duration of
                    // 1000 ms with bstp "1,3" gives extra 1000; with bstp "13" extra is 0.
                    boolean isMisc = !PingbackManager.isNullOrEmptyString(pingback.getParam("r_area"))
                            || !PingbackManager.isNullOrEmptyString(pingback.getParam("r_source"))
                            || checkBstpEquals(pingback.getParam("bstp"), "3");
                    long extra = isMisc ? duration : 0;

                    Handler handlerInstance = handler;
                    QosHandler.DurationEntry entry = QosHandler.DurationEntry.POOL.acquire();
                    // Reuses a pooled DurationEntry when the pool yields one; otherwise it
                    // allocates a new entry.
                    entry = (entry == null) ? new QosHandler.DurationEntry(duration, extra) : entry.set(duration, extra);
                    handlerInstance.sendMessage(handlerInstance.obtainMessage(6, entry));
                }

                int retry = pingback.retryTimes;
                if (retry > 0) {
                    if (PingbackLogger.isEnabled()) {
                        PingbackLogger.verbose(TAG, "Update Retry when succeeded ", pingback.getUuid(), " @ ", retry);
                    }
                    // Retries are posted as one message whose count is the retry total. Example:
                    // retryTimes 2 adds 2 in a single code-5 message.
                    sendQosMessage(qosIndex, 5, retry);
                }
            }
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Pingback succeeded ", uuidSummary);
        }
    }

    @Override
    public void onBatchFailed(List<Pingback> removed) {
        if (!enabled) {
            return;
        }

        scheduleAutoDump();
        String uuidSummary = "0";
        if (removed != null && !removed.isEmpty()) {
            uuidSummary = buildUuidSummary(removed);
            // Code 14 is posted once per failed batch, not once per pingback.
            sendQosMessage(0, 14, 1);
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Pingback fail ", uuidSummary);
        }
    }

    @Override
    public void onPingbackRetry(Pingback pingback, int afterFailureInRequest) {
        if (!enabled) {
            return;
        }

        int qosIndex = QosDataGroup.categoryOf(pingback);
        int result = pingback.retryTimes;
        // The retry total is posted before code 7, and only when at least one retry happened.
        if (result > 0) {
            sendQosMessage(qosIndex, 5, result);
            if (PingbackLogger.isEnabled()) {
                PingbackLogger.verbose(TAG, "Update Retry when DISCARD ", pingback.getUuid(), " @ ", result);
            }
        }
        sendQosMessage(qosIndex, 7, 1);
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose(TAG, "Discard pingback ", pingback.getUuid());
        }
    }

    /**
     * Returns only a count when logging is off, so the uuids are not walked. With logging on,
     * pingbacks with uuids a and b give ", uuids: [a,b]". Callers pass only non-empty lists, so
     * the final deleteCharAt always removes a trailing comma.
     */
    public final String buildUuidSummary(List<Pingback> pingbacks) {
        String uuidSummary;
        if (!PingbackLogger.isEnabled()) {
            uuidSummary = "total count - " + pingbacks.size();
        } else {
            StringBuilder uuidSummaryBuilder = new StringBuilder(pingbacks.size());
            uuidSummaryBuilder.append(", uuids: [");
            for (Pingback pingback : pingbacks) {
                uuidSummaryBuilder.append(pingback.getUuid()).append(",");
            }
            uuidSummary = uuidSummaryBuilder.deleteCharAt(uuidSummaryBuilder.length() - 1).append("]").toString();
        }
        return uuidSummary;
    }

    // Queues a counter update for the given category on the QoS handler thread.
    public final void sendQosMessage(int categoryIndex, int msg, int count) {
        Handler handlerInstance = handler;
        QosHandler.CountEntry entry = QosHandler.CountEntry.POOL.acquire();
        // Takes a CountEntry from the pool when one is free, and otherwise builds a new one.
        entry = (entry == null) ? new QosHandler.CountEntry(categoryIndex, msg, count) : entry.set(categoryIndex, msg, count);
        handlerInstance.sendMessage(handlerInstance.obtainMessage(2, entry));
    }

    public final void scheduleAutoDump() {
        // Refreshed on every call, even when no message is posted.
        lastScheduleTime = System.currentTimeMillis();
        // Only the first call while autoDumpPending is true posts message 1, delayed by
        // SCHEDULE_DELAY (5000 ms). A message already queued is left in place. Clearing the flag
        // afterwards makes later calls no-ops apart from the timestamp.
        if (autoDumpPending) {
            if (handler.hasMessages(1)) {
                PingbackLogger.verbose(TAG, "Auto dump is started");
            } else {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, SCHEDULE_DELAY);
                PingbackLogger.verbose(TAG, "Scheduling auto dump ");
            }
            autoDumpPending = false;
        }
    }

    /**
     * Matches when the whole value equals flag, or when any comma-separated item equals it
     * exactly. Example: "1,3" matches "3", while "13" and "3 ,1" do not. A null or empty value
     * never matches a non-empty flag.
     */
    private boolean checkBstpEquals(String paramValue, String flag) {
        if (flag.equals(paramValue)) {
            return true;
        }

        if (!TextUtils.isEmpty(paramValue) && paramValue.contains(",")) {
            String[] values = paramValue.split(",");
            for (int idx = 0; idx < values.length; idx++) {
                if (flag.equals(values[idx])) {
                    return true;
                }
            }
        }
        return false;
    }
}
