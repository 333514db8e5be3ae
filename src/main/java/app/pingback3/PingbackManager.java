/*
 * Coordinates storing and sending pingbacks across a SQLite-backed DAO and an MMKV-backed DAO,
 * both shared through the PingbackState singleton. deliverPingbacks runs on a priority executor
 * and picks a query by request code. Guaranteed entries are reinserted and other stored entries
 * are batch-updated, then the batch goes to PingbackUtils.send with sendCallback. When the batch
 * comes out empty, it stores the new pingback or reschedules. scheduleSweep throttles periodic
 * cleanup of each store, and sweepOldPingbacks purges entries older than seven days. The
 * constructor sets up the stores, scheduler and monitor that all of these use.
 */
package app.pingback3;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.sdk.analytics.base.util.PingbackUtils;
import app.pingback.executor.ExecutorFactory;
import app.pingback.executor.PingbackTask;
import app.pingback.log.PingbackLogger;
import app.pingback.manager.PingbackMonitorManager;
import app.pingback.manager.PingbackRecord;
import app.pingback.manager.PingbackTimeConfig;
import app.pingback.qos.QosMonitor;
import app.pingback.send.PingbackCallback;
import app.pingback.storage.PingbackDao;
import app.pingback.storage.PingbackDaoImpl;
import app.pingback.storage2.MmkvPingbackStorage;
import app.pingback.storage2.MmkvState;
import app.pingback.storage2.NativeLibLoader;

public final class PingbackManager {

    public static volatile PingbackManager instance;

    /**
     * mmkvStorage and sqliteStorage start as the DAOs held in PingbackState. When mmkvStorage is
     * null, several paths create a fresh MmkvPingbackStorage, and that replacement is not written
     * back to PingbackState.
     */
    public PingbackDao mmkvStorage;
    public ScheduleManager scheduler;
    public HashSet<PingbackRecord> observers;
    public PingbackState config;

    public PingbackDao sqliteStorage;
    /**
     * These record the last SQLite and MMKV sweep checks in epoch milliseconds, and zero lets the
     * first scheduleSweep call pass the interval check for both stores.
     */
    public long lastDbSweepTime = 0;
    public long lastMmkvSweepTime = 0;
    /**
     * Nothing in this class clears this flag, so sweepOldPingbacks starts its purge at most once
     * per manager.
     */
    public boolean sweeping = false;
    public PingbackMonitorManager pingbackStore;

    public PingbackManager(Context context) {
        // PingbackState is created with double-checked locking. Each store is created only when
        // PingbackState lacks it, so later managers reuse the same DAO objects.
        if (PingbackState.instance == null) {
            synchronized (PingbackState.class) {
                if (PingbackState.instance == null) {
                    PingbackState.instance = new PingbackState();
                }
            }
        }
        config = PingbackState.instance;

        PingbackDao storage;

        if ((storage = config.primaryStorage) == null) {
            // The new SQLite DAO is also assigned to ExecutorFactory.primaryStorage.
            config.primaryStorage = storage = (new PingbackDaoImpl(context));
            ExecutorFactory.primaryStorage = storage;
        }

        PingbackDao storage2 = config.secondaryStorage;
        if (storage2 == null) {
            NativeLibLoader libLoader = new NativeLibLoader(context);
            // MMKV is initialized under files/mmkv before MmkvPingbackStorage is built. If the
            // native library fails, the failure is recorded in MmkvState.loadFailed and the MMKV
            // store is still created.
            try {
                MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", libLoader);
            } catch (Throwable e) {
                MmkvState.loadFailed = true;
            }
            PingbackDao mmkv = new MmkvPingbackStorage();
            mmkvStorage = mmkv;
            ExecutorFactory.fallbackStorage = mmkv;
            config.secondaryStorage = storage2 = mmkv;
        }

        // the store created here or by an earlier manager is shared
        mmkvStorage = storage2;
        sqliteStorage = storage;
        // The monitor and scheduler come from PingbackState and are not created here.
        pingbackStore = config.config;
        scheduler = config.scheduleManager;
        observers = new HashSet<>();
    }

    /**
     * A single callback per manager, handed to PingbackUtils.send with every batch that
     * deliverPingbacks sends.
     */
    public PingbackCallback sendCallback = new SendCallback(this);

    /**
     * Prepares a list read from MMKV for sending. It edits the list in place and returns the same
     * list.
     */
    public final List<Pingback> filterPingbacks(List<Pingback> paramList) {
        ArrayList<Pingback> store = new ArrayList<>();
        ArrayList<Pingback> delete = new ArrayList<>();

        for (Pingback pingback : paramList) {
            // Each pass over a guaranteed pingback forces attempts to 1, and from the second pass
            // on it also calls incrementRetry. For example, attempts 0 becomes 1 with no retry
            // increment; on the next pass, attempts 1 triggers incrementRetry.
            if (pingback.guaranteed) {
                if (pingback.attempts == 1) {
                    pingback.incrementRetry();
                }
                pingback.attempts = 1;
                if (mmkvStorage == null) {
                    mmkvStorage = new MmkvPingbackStorage();
                }

                // A return of zero or less is treated as a failed insert. A failed pingback that
                // was already stored is removed from the list, while an unstored one stays and is
                // still sent.
                long id3 = mmkvStorage.insertAndGetId(pingback);
                if (id3 <= 0L) {
                    if (pingback.isStored()) {
                        delete.add(pingback);
                    }
                    continue;
                }
                if (!pingback.isStored()) {
                    pingback.pingbackId = id3;
                }
                continue;
            }
            if (pingback.isStored()) {
                store.add(pingback);
            }
        }

        // If the batch update reports fewer rows than were given, every updated pingback is
        // removed from the list. For example, three stored pingbacks with updateBatch returning 2
        // drops all three, not just one.
        if (!store.isEmpty() && mmkvStorage.updateBatch(store) != store.size()) {
            paramList.removeAll(store);
        }

        if (!delete.isEmpty()) {
            paramList.removeAll(delete);
        }
        return paramList;
    }

    /**
     * The work runs on the priority executor, with cmd.skipped passed as executeWithPriority's
     * flag (false when cmd is null). reqCode selects the query: 0 and 6 are timer-driven reads
     * from SQLite and MMKV, and 3 handles a new pingback. 1, 4, 5 and 7 are client-start and
     * clearance reads of up to 120 entries. Any other code sends nothing.
     */
    public void deliverPingbacks(final int reqCode, final Pingback cmd, final long nowTime) {
        PingbackUtils.executeWithPriority(new PingbackTask(cmd) {
            @Override
            public void run() {
                PingbackManager manager = PingbackManager.this;
                // The monitor is notified of every request before any query runs, even when
                // nothing ends up being sent.
                manager.pingbackStore.onPingbackSent(cmd, reqCode);
                long time = nowTime;
                List<Pingback> list = null;
                // MMKV queries are filtered by filterPingbacks, the others below
                boolean filtered = false;
                switch (reqCode) {
                    case 0: {
                        // This case reads SQLite entries due within the next minute. For example,
                        // with nowTime 0 and a current time of 1,000,000, queryBefore receives
                        // 1,060,000.
                        long from = time <= 0L ? System.currentTimeMillis() : time;
                        list = manager.sqliteStorage.queryBefore(from + 60000L);
                        break;
                    }
                    case 1: {
                        PingbackLogger.debug("PingbackManager.", "\u542f\u52a8\u8865\u6295\u5f00\u59cb:Sqlite");
                        int total = manager.sqliteStorage.countPending();
                        if (total > 0) {
                            QosMonitor.getInstance();
                            Handler handler = QosMonitor.handler;
                            // A positive backlog is posted to QosMonitor's handler as what 5, with
                            // the count in arg1.
                            handler.sendMessage(handler.obtainMessage(5, total, -1));
                        }
                        // This reads at most 120 SQLite entries against the current time.
                        list = manager.sqliteStorage.queryByTime(System.currentTimeMillis(), 120);
                        PingbackLogger.debug("PingbackManager.",
                                "\u542f\u52a8\u8865\u6295\uff1aSqlite\u5e93\u5b58\u603b\u6570\u4e3a\uff1a" + total);
                        if (PingbackLogger.isLoggable()) {
                            if (list != null && !list.isEmpty()) {
                                PingbackLogger.debug("PingbackManager.",
                                        "\u542f\u52a8\u8865\u6295\uff1asqlite\u6b64\u6b21\u6295\u9012\u6570\u4e3a\uff1a" + list.size());
                            } else {
                                PingbackLogger.debug("PingbackManager.",
                                        "\u542f\u52a8\u8865\u6295\uff1asqlite\u6b64\u6b21\u65e0\u6295\u9012");
                            }
                        }
                        break;
                    }
                    case 3: {
                        // A pingback with no URL is logged and nothing is queried. It then reaches
                        // the empty-list branch below, which stores it like any other.
                        if (cmd != null && !TextUtils.isEmpty(cmd.getUrl())) {
                            int mode = cmd.getTimingPolicy();
                            boolean addSelf;
                            if (mode == 0) {
                                if (PingbackUtils.shouldUseMmkv(cmd)) {
                                    if (manager.mmkvStorage == null) {
                                        manager.mmkvStorage = new MmkvPingbackStorage();
                                    }
                                    // In mode 0, fewer than 119 waiting state-0 entries means
                                    // nothing is sent now, and cmd is stored below instead. At 119
                                    // or more, up to 119 entries due by now plus cmd.delayMillis
                                    // are sent together with cmd, which caps the batch at 120.
                                    if (manager.mmkvStorage.countByState(mode) < 119) {
                                        list = null;
                                        addSelf = false;
                                    } else {
                                        list = manager.mmkvStorage.queryByStateAndTime(0, 119, System.currentTimeMillis() + cmd.delayMillis);
                                        addSelf = true;
                                    }
                                } else if (manager.sqliteStorage.countByState(mode) < 119) {
                                    list = null;
                                    addSelf = false;
                                } else {
                                    list = manager.sqliteStorage.queryByStateAndTime(0, 119, System.currentTimeMillis() + cmd.delayMillis);
                                    addSelf = true;
                                }
                            } else if (mode == 1) {
                                if (PingbackUtils.shouldUseMmkv(cmd)) {
                                    PingbackDao dao = manager.mmkvStorage;
                                    if (dao == null) {
                                        list = null;
                                    } else {
                                        list = dao.queryByStateAndTime(1, 19, System.currentTimeMillis());
                                    }
                                } else {
                                    list = manager.sqliteStorage.queryByStateAndTime(1, 19, System.currentTimeMillis());
                                }
                                addSelf = true;
                            } else if (mode == 2) {
                                if (PingbackUtils.shouldUseMmkv(cmd)) {
                                    if (manager.mmkvStorage.countByState(mode) < 19) {
                                        list = null;
                                        addSelf = false;
                                    } else {
                                        list = manager.mmkvStorage.queryPage(mode, 19);
                                        addSelf = true;
                                    }
                                } else if (manager.sqliteStorage.countByState(mode) < 19) {
                                    list = null;
                                    addSelf = false;
                                } else {
                                    list = manager.sqliteStorage.queryPage(mode, 19);
                                    addSelf = true;
                                }
                            } else {
                                list = null;
                                addSelf = false;
                            }
                            // cmd goes after the queried entries, and a new LinkedList is created
                            // when the query returned null.
                            if (addSelf) {
                                if (list == null) {
                                    list = new LinkedList<>();
                                }
                                list.add(cmd);
                            }
                        } else {
                            PingbackLogger.debug("PingbackManager.", "Pingback with empty url: ", cmd);
                            list = null;
                        }
                        if (list != null) {
                            try {
                                // At most one entry is removed, namely the first one for which
                                // shouldDrop holds, and that can be cmd itself. Any exception is
                                // printed and the list is kept as it stands.
                                if (!list.isEmpty()) {
                                    // remove the first pingback that is to be dropped
                                    Iterator<Pingback> iterator = list.iterator();
                                    Pingback dropped = null;
                                    while (iterator.hasNext()) {
                                        Pingback candidate = iterator.next();
                                        if (PingbackUtils.shouldDrop(candidate)) {
                                            dropped = candidate;
                                            break;
                                        }
                                    }
                                    if (dropped != null) {
                                        list.remove(dropped);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // The queried entries come from the same store cmd uses, so only
                        // MMKV-bound requests go through filterPingbacks.
                        filtered = cmd != null && PingbackUtils.shouldUseMmkv(cmd);
                        break;
                    }
                    case 4: {
                        // SQLite clearance queries state -1 with a limit of 120 at the given time.
                        // This list goes through the unfiltered path below.
                        list = manager.sqliteStorage.queryByStateAndTime(-1, 120, time);
                        if (PingbackLogger.isLoggable()) {
                            PingbackLogger.debug("PingbackManager.",
                                    "Sqlite\u5e38\u89c4\u6e05\u7406\uff08success\u4e4b\u540e\uff09");
                            if (list != null && !list.isEmpty()) {
                                PingbackLogger.debug("PingbackManager.",
                                        "Sqlite\u5e38\u89c4\u6e05\u7406:\u6295\u9012\u7684Pingback\u6570\uff1a" + list.size());
                            } else {
                                PingbackLogger.debug("PingbackManager.",
                                        "Sqlite\u5e38\u89c4\u6e05\u7406:\u6ca1\u6709\u8981\u6295\u9012\u7684pingback");
                            }
                        }
                        break;
                    }
                    case 5: {
                        if (manager.mmkvStorage == null) {
                            manager.mmkvStorage = new MmkvPingbackStorage();
                        }
                        // This is the MMKV counterpart of the SQLite clearance query, and it is
                        // filtered through filterPingbacks.
                        list = manager.mmkvStorage.queryByStateAndTime(-1, 120, time);
                        if (PingbackLogger.isLoggable()) {
                            PingbackLogger.debug("PingbackManager.",
                                    "MMKV\u5e38\u89c4\u6e05\u7406\uff08success\u4e4b\u540e\uff09");
                            if (list != null && !list.isEmpty()) {
                                PingbackLogger.debug("PingbackManager.",
                                        "MMKV\u5e38\u89c4\u6e05\u7406:\u6295\u9012\u7684Pingback\u6570\uff1a" + list.size());
                            } else {
                                PingbackLogger.debug("PingbackManager.",
                                        "MMKV\u5e38\u89c4\u6e05\u7406:\u6ca1\u6709\u8981\u6295\u9012\u7684pingback");
                            }
                        }
                        filtered = true;
                        break;
                    }
                    case 6: {
                        if (time <= 0L) {
                            time = System.currentTimeMillis();
                        }
                        if (manager.mmkvStorage == null) {
                            manager.mmkvStorage = new MmkvPingbackStorage();
                        }
                        // This is the MMKV counterpart of case 0, with the same one-minute window
                        // after nowTime or the current time.
                        list = manager.mmkvStorage.queryBefore(time + 60000L);
                        filtered = true;
                        break;
                    }
                    case 7: {
                        PingbackLogger.debug("PingbackManager.", "\u542f\u52a8\u8865\u6295\u5f00\u59cb:MMKV");
                        if (manager.mmkvStorage == null) {
                            manager.mmkvStorage = new MmkvPingbackStorage();
                        }
                        // This is the MMKV counterpart of case 1: the backlog is reported to
                        // QosMonitor before up to 120 entries are read.
                        int total = manager.mmkvStorage.countPending();
                        if (total > 0) {
                            QosMonitor.getInstance();
                            Handler handler = QosMonitor.handler;
                            handler.sendMessage(handler.obtainMessage(5, total, -1));
                        }
                        PingbackLogger.debug("PingbackManager.",
                                "\u542f\u52a8\u8865\u6295\uff1ammkv\u5e93\u5b58\u603b\u6570\u4e3a\uff1a" + total);
                        list = manager.mmkvStorage.queryByTime(System.currentTimeMillis(), 120);
                        if (list != null && !list.isEmpty()) {
                            PingbackLogger.debug("PingbackManager.",
                                    "\u542f\u52a8\u8865\u6295\uff1ammkv\u6b64\u6b21\u6295\u9012\u6570\u4e3a" + list.size());
                        } else {
                            PingbackLogger.debug("PingbackManager.",
                                    "\u542f\u52a8\u8865\u6295\uff1ammkv\u6b64\u6b21\u65e0\u6295\u9012");
                        }
                        filtered = true;
                        break;
                    }
                    default:
                        list = null;
                        break;
                }

                // The inline loop below mirrors filterPingbacks with two differences. A guaranteed
                // pingback is reinserted into whichever store shouldUseMmkv picks for it. The
                // batch update of stored entries always goes to SQLite.
                if (filtered) {
                    if (list == null) {
                        // This immutable empty list is only read by the code that follows.
                        list = Collections.emptyList();
                    } else {
                        manager.filterPingbacks(list);
                    }
                } else if (list != null) {
                    ArrayList<Pingback> store = new ArrayList<>();
                    ArrayList<Pingback> delete = new ArrayList<>();
                    for (Pingback pingback : list) {
                        if (pingback.guaranteed) {
                            if (pingback.attempts == 1) {
                                pingback.incrementRetry();
                            }
                            pingback.attempts = 1;
                            PingbackDao dao;
                            if (PingbackUtils.shouldUseMmkv(pingback)) {
                                if (manager.mmkvStorage == null) {
                                    manager.mmkvStorage = new MmkvPingbackStorage();
                                }
                                dao = manager.mmkvStorage;
                            } else {
                                dao = manager.sqliteStorage;
                            }
                            long id = dao.insertAndGetId(pingback);
                            if (id <= 0L) {
                                if (pingback.isStored()) {
                                    delete.add(pingback);
                                }
                                continue;
                            }
                            if (!pingback.isStored()) {
                                pingback.pingbackId = id;
                            }
                            continue;
                        }
                        if (pingback.isStored()) {
                            store.add(pingback);
                        }
                    }
                    // As in filterPingbacks, any shortfall in the update count removes every
                    // stored entry from the batch.
                    if (!store.isEmpty() && manager.sqliteStorage.updateBatch(store) != store.size()) {
                        list.removeAll(store);
                    }
                    if (!delete.isEmpty()) {
                        list.removeAll(delete);
                    }
                } else {
                    list = Collections.emptyList();
                }

                if (PingbackLogger.DEBUG) {
                    PingbackLogger.info("PingbackManager.", "Pingbacks ready to send: ", list.size(), " ", list);
                }
                // A non-empty batch is sent with sendCallback. An empty one falls to a follow-up
                // chosen by reqCode.
                if (!list.isEmpty()) {
                    PingbackUtils.send(list, manager.sendCallback);
                } else {
                    switch (reqCode) {
                        // Client-start and clearance requests that find nothing just log and end.
                        case 1:
                        case 4:
                        case 5:
                        case 7:
                            PingbackLogger.info("PingbackManager.", "CLIENT_START or CLEARANCE query nothing by time:",
                                    nowTime);
                            return;
                        // A new pingback that was not batched is inserted into its store. If the
                        // insert fails, it is sent alone straight away with zero delay.
                        case 3:
                            if (cmd != null) {
                                int mode = cmd.getTimingPolicy();
                                if (mode == 0) {
                                    cmd.getDelayTargetTime();
                                }
                                PingbackDao dao;
                                if (PingbackUtils.shouldUseMmkv(cmd)) {
                                    if (manager.mmkvStorage == null) {
                                        manager.mmkvStorage = new MmkvPingbackStorage();
                                    }
                                    dao = manager.mmkvStorage;
                                } else {
                                    dao = manager.sqliteStorage;
                                }
                                // could not be stored: send it right away
                                if (dao.insertAndGetId(cmd) <= 0L) {
                                    cmd.setDelay(0L);
                                    PingbackUtils.send(Collections.singletonList(cmd), manager.sendCallback);
                                    return;
                                }
                                // After a successful insert, mode 0 registers cmd.delayTargetTime
                                // with the scheduler, if there is one, and recycles cmd. Mode 2
                                // recycles cmd without scheduling. Mode 1 and any other mode
                                // return without recycling.
                                if (mode == 0) {
                                    ScheduleManager scheduleManager = manager.scheduler;
                                    if (scheduleManager != null) {
                                        scheduleManager.addTargetTime(cmd.delayTargetTime);
                                    }
                                } else if (mode != 2) {
                                    return;
                                }
                                cmd.recycle();
                            }
                            return;
                        case 0:
                        // Timer-driven queries that find nothing re-arm the scheduler's alarm from
                        // nowTime.
                        case 6: {
                            PingbackLogger.info("PingbackManager.", "DELAY_TIME_UP query nothing by time: ", nowTime,
                                    " and resetAlarm");
                            ScheduleManager scheduleManager = manager.scheduler;
                            if (scheduleManager != null) {
                                scheduleManager.rescheduleAlarm(nowTime);
                            }
                            return;
                        }
                        default:
                            return;
                    }
                }
            }
        }, cmd != null && cmd.skipped);
    }

    /**
     * Each store passes this check at most once per PingbackTimeConfig.checkIntervalMs. A store
     * holding any entries gets a cleanup task on the priority executor. An empty or null store
     * re-arms the next check instead: scheduleCheck for SQLite, or for MMKV a fresh delayed
     * message 3.
     */
    public void scheduleSweep() {
        if (System.currentTimeMillis() - lastDbSweepTime >= PingbackTimeConfig.checkIntervalMs) {
            // The timestamp is updated before the count query, so even a sweep that finds nothing
            // waits a full interval before the next one.
            lastDbSweepTime = System.currentTimeMillis();
            PingbackDao store = sqliteStorage;
            if (store != null && store.countAll() > 0) {
                PingbackLogger.debug("PingbackManager.", "Perform a DB sweeping delivery.");
                PingbackUtils.executeWithPriority(new SqliteCleanupTask(this, store), false);
            } else {
                PingbackLogger.debug("PingbackManager.", "Sqlite常规清理:无需清理");
                PingbackLogger.debug("PingbackManager.", "scheduleDbSweepingDelivery - Next");
                scheduler.scheduleCheck();
            }
        }

        if (System.currentTimeMillis() - lastMmkvSweepTime >= PingbackTimeConfig.checkIntervalMs) {
            lastMmkvSweepTime = System.currentTimeMillis();
            PingbackDao store = mmkvStorage;
            if (store != null && store.countAll() > 0) {
                PingbackLogger.debug("PingbackManager.", "Perform a DB sweeping delivery.");
                PingbackUtils.executeWithPriority(new MmkvCleanupTask(this, store), false);
            } else {
                PingbackLogger.debug("PingbackManager.", "MMKV常规清理:无需清理");
                PingbackLogger.debug("PingbackManager.", "scheduleDbSweepingDelivery - Next");
                ScheduleManager scheduleManager = scheduler;
                // Removing pending messages first leaves at most one message 3 queued on the delay
                // handler.
                scheduleManager.mDelayHandler.removeMessages(3);
                scheduleManager.mDelayHandler.sendEmptyMessageDelayed(3, PingbackTimeConfig.checkIntervalMs);
            }
        }
    }

    /**
     * Deletes entries older than seven days from both stores on the misc executor, where 604800000
     * ms = 7 × 24 × 3600 × 1000. The cutoff is fixed when this method is called, not when the task
     * runs.
     */
    public final void sweepOldPingbacks() {
        if (sweeping) {
            return;
        }
        sweeping = true;
        final long cutoff = System.currentTimeMillis() - 604800000L;

        PingbackUtils.executeMisc(new Runnable() {
            @Override
            public void run() {
                sqliteStorage.deleteBefore(cutoff);
                if (mmkvStorage == null)
                    mmkvStorage = new MmkvPingbackStorage();
                mmkvStorage.deleteBefore(cutoff);
            }
        });
    }

    /**
     * Send callback that knows the manager whose pingbacks it reports on, so the sender can update
     * that manager's stores and schedule after a batch.
     */
    public static class SendCallback implements PingbackCallback {
        /**
         * Set once at construction, so every report from this callback concerns that one manager.
         */
        public final PingbackManager manager;

        public SendCallback(PingbackManager manager) {
            this.manager = manager;
        }
    }
}
