/*
 * Gathers QoS statistics on one looper thread, using message codes. Code 2 adds event counts, 4
 * compression results, 6 durations and 5 the first init count, all into the current QosDataGroup.
 * Code 3 zeroes the group in place. Code 1 hands non-empty categories to QosDumpTask, starts a new
 * group, and either posts itself again after 5 s or stops. Senders pass pooled entry objects that
 * are cleared and released here after use.
 */
package app.pingback.qos;

import androidx.core.util.Pools;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util4.TaskExecutor;
import app.pingback.log.PingbackLogger;
import app.pingback3.PingbackGlobal;

public class QosHandler extends Handler {

    public QosDataGroup group = new QosDataGroup();

    public QosHandler(Looper looper) {
        super(looper);
    }

    /**
     * Runs on the handler's looper thread, so updates to group from these messages happen one at a
     * time.
     */
    @Override
    public void handleMessage(Message msg) {
        QosData data;
        switch (msg.what) {
            case 1: // dump
                // A dump only goes out while QosMonitor is enabled.
                if (!group.allEmpty()) {
                    if (QosMonitor.getInstance().enabled) {
                        for (QosData item : group.datas) {
                            if (item != null && !item.isEmpty()) {
                                // Stamps the end of the window before the instance goes to the
                                // background task.
                                item.endTime = System.currentTimeMillis();
                                TaskExecutor.execute(new QosDumpTask(group, item));
                            }
                        }
                    }
                    // Replacing the group, rather than clearing it, keeps later counting away from
                    // instances already handed to dump tasks. The old group is dropped even when
                    // the monitor is disabled.
                    group = new QosDataGroup();
                }

                // stop the periodic dump once nothing was scheduled for more than 10s
                QosMonitor qosMonitor = QosMonitor.getInstance();
                // lastScheduleTime -1 means it was never set, so the loop keeps running. With a
                // last schedule 12000 ms ago, queued dumps are removed and the loop stops. At 3000
                // ms ago, another dump is posted 5000 ms later.
                if (qosMonitor.lastScheduleTime != -1 && (System.currentTimeMillis() - qosMonitor.lastScheduleTime) > 10000) {
                    // Marks on the monitor that no dump is queued any more.
                    qosMonitor.autoDumpPending = true;

                    QosMonitor.handler.removeMessages(1);
                    PingbackLogger.verbose("PingbackManager.QosMonitor", "Auto dump is canceled");
                    qosMonitor.autoDumpPending = true;
                } else {
                    QosMonitor.handler.sendEmptyMessageDelayed(1, 5000L);
                }
                
                break;
            case 3: // reset
                // Resets counters in place and keeps the QosData objects, so their category names
                // and slots remain.
                if (!group.allEmpty()) {
                    group.startTime = System.currentTimeMillis();
                    for (QosData item : group.datas) {
                        if (item != null) {
                            item.total = 0;
                            item.delay = 0;
                            item.instant = 0;
                            item.success = 0;
                            item.handled = 0;
                            item.send = 0;
                            item.request = 0;
                            item.fail = 0;
                            item.discard = 0;
                            item.retry = 0;
                            item.reqSuccess = 0;
                            item.reqFail = 0;
                            item.initCount = 0;
                            item.startTime = System.currentTimeMillis();
                            item.endTime = -1L;
                            item.cmTime = 0L;
                            item.compressTimeAvg = 0L;
                            item.oSize = 0L;
                            item.cSize = 0L;
                            // Restores the sentinel so that the next conversion's ratio becomes
                            // the minimum again.
                            item.cmRatio = Integer.MAX_VALUE;
                            item.compressCount = 0;
                            item.compressTimeTotal = 0;
                            System.currentTimeMillis();
                            item.asTime = 0L;
                            item.asCount = 0L;
                            item.asTimeR = 0L;
                            item.asCountR = 0L;
                        }
                    }
                }
                break;
            case 5: // init count
                data = group.getData(0);
                // use the first value only.
                if (data.initCount <= 0) {
                    // A zero or negative arg1 leaves the slot open for a later message.
                    data.initCount = msg.arg1;
                }
                break;
            case 4: // conversion
                ConversionResultEntry entry = (ConversionResultEntry) msg.obj;
                // Skipping zero samples also prevents a division by zero in the per-sample average
                // below.
                if (entry.sampleCount <= 0) {
                    break;
                }

                data = group.getData(0);

                // Compression results always go to the normal category.
                data.oSize += entry.originalSize;
                data.cSize += entry.compressedSize;

                // Keeps the smallest ratio seen in the window.
                if (data.cmRatio > entry.ratio) {
                    data.cmRatio = entry.ratio;
                }

                // Integer average per sample. costTime 90 over 3 samples gives 30. Only the
                // largest such value is kept in cmTime.
                int avgCompressTime = entry.costTime / entry.sampleCount;

                // only keep max
                if (data.cmTime < avgCompressTime) {
                    data.cmTime = avgCompressTime;
                }

                // Sums kept for computeAverages to derive compressTimeAvg.
                data.compressCount += entry.sampleCount;
                data.compressTimeTotal += entry.costTime;

                //recycle
                try {
                    // Fields are cleared before the entry goes back to the pool. An
                    // IllegalStateException from releasing an entry already in the pool is
                    // ignored.
                    entry.sampleCount = 0;
                    entry.originalSize = 0;
                    entry.compressedSize = 0;
                    entry.costTime = 0;
                    entry.ratio = 0;

                    ConversionResultEntry.POOL.release(entry);
                } catch (IllegalStateException ex) { // ignore

                }
                break;
            case 6: // AS duration
                Object o = msg.obj;
                // Any other object type is ignored and not recycled.
                if ((o instanceof DurationEntry)) {
                    DurationEntry dEntry = (DurationEntry) o;
                    if (dEntry.elapsed <= 0) {
                        break;
                    }

                    data = group.getData(0);
                    // With elapsed 120 and extra 40: asTime +120, asCount +1, asTimeR +40,
                    // asCountR +1. With extra 0, only the first two change.
                    data.asTime += dEntry.elapsed;
                    data.asCount += 1;

                    if (dEntry.extra > 0) {
                        data.asTimeR += dEntry.extra;
                        data.asCountR += 1;
                    }

                    //recycle
                    try {
                        dEntry.elapsed = 0;
                        dEntry.extra = 0;

                        DurationEntry.POOL.release(dEntry);
                    } catch (IllegalStateException ex) {
                        // ignore
                    }
                }
                break;
            case 2: // counting
                // qosIndex selects the category slot (0 to 2, as from categoryOf), and the event
                // type selects the counter.
                CountEntry ce = (CountEntry) msg.obj;

                data = group.getData(ce.qosIndex);

                int what = ce.eventType;
                int count = ce.count;

                // Event types not listed leave every counter unchanged, but the entry is still
                // recycled.
                switch (what) {
                    case 13:
                        data.reqSuccess+=count;
                        break;
                    case 14:
                        data.reqFail += count;
                        break;
                    case 8:
                        data.send+=count;
                        break;
                    case 10:
                        data.request+=count;
                        break;
                    case 1:
                        data.total += count;
                        break;
                    case 2:
                        data.instant += count;
                        break;
                    case 3:
                        data.delay += count;
                        break;
                    case 4:
                        data.success += count;
                        break;
                    case 9:
                        data.handled += count;
                        break;
                    case 7:
                        // A discard of count 2 raises both discard and fail by 2.
                        data.discard += count;
                        // fall down
                    case 6:
                        data.fail += count;
                        break;
                    case 5:
                        data.retry += count;
                        break;
                }

                //recycle
                try {
                    // Sentinel values clear the entry before it goes back to the shared pool.
                    ce.qosIndex = 0;
                    ce.eventType = -1;
                    ce.count = -1;
                    CountEntry.POOL.release(ce);
                } catch (IllegalStateException ex) { //ignore

                }

                break;
            default:
                break;
        }
    }


    public static class CountEntry {
        /**
         * Holds at most 5 spare entries; releases beyond that are not kept.
         */
        public final static Pools.Pool<CountEntry> POOL = new Pools.SynchronizedPool<>(5);
        public int qosIndex;
        public int eventType;
        public int count;

        public CountEntry(final int type, final int eventType, final int count) {
            super();
            set(type, eventType, count);
        }

        /** Refills a pooled entry. */
        public CountEntry set(final int type, final int eventType, final int count) {
            // qosIndex takes the category passed as type.
            this.qosIndex = type;
            this.eventType = eventType;
            this.count = count;
            return this;
        }
    }

    public static class ConversionResultEntry {
        /**
         * Has no set method; pooled instances are refilled by assigning fields.
         */
        public final static Pools.Pool<ConversionResultEntry> POOL = new Pools.SynchronizedPool<>(5);
        public int sampleCount;
        public int originalSize;
        public int compressedSize;
        public int costTime;
        public int ratio;

        public ConversionResultEntry(int count, int original, int compressed, int costTime, int ratio) {
            super();
            sampleCount = count;
            originalSize = original;
            compressedSize = compressed;
            this.costTime = costTime;
            this.ratio = ratio;
        }
    }

    public static class DurationEntry {
        public final static Pools.Pool<DurationEntry> POOL = new Pools.SynchronizedPool<>(5);

        public long elapsed;
        public long extra;

        /**
         * elapsed is the measured duration; a positive extra is tracked separately.
         */
        public DurationEntry(final long duration, final long other) {
            super();
            set(duration, other);
        }

        /** Refills a pooled entry. */
        public DurationEntry set(final long duration, final long other) {
            elapsed = duration;
            extra = other;
            return this;
        }

    }
}
