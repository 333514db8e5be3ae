/*
 * Keeps a list of wall-clock target times in milliseconds, earliest first, at which pending
 * pingbacks are processed. The earliest time becomes a delayed MSG_PROCESS message on a private
 * background handler thread. addTargetTime folds a new time that falls within 5 seconds of the
 * first or last entry into that entry instead of adding it. rescheduleAlarm discards times already
 * swept and arms the next one. When a message fires, DelayHandler checks the network and the
 * default manager, then queues scheduled and alarm tasks or a sweep. scheduleCheck debounces the
 * immediate check behind a configured interval.
 */
package app.pingback3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import app.message.delivery.PingbackManager;
import app.pingback.manager.PingbackTimeConfig;
import app.pingback.log.PingbackLogger;
import app.pingback.net.NetworkTypeUtils;

public class ScheduleManager {

    // store the target time
    public LinkedList<Long> mTargetTimeList = new LinkedList<Long>();
    /**
     * Width in milliseconds of the window around the first or last target time inside which a new
     * time is merged rather than added, since the times come from System.currentTimeMillis.
     */
    private static final int BUCKET_SIZE = 5000;
    /**
     * Receives both the timed and the immediate messages, and every callback runs on the thread
     * started by the constructor.
     */
    public Handler mDelayHandler;

    public ScheduleManager() {
        // Each ScheduleManager starts its own background-priority thread, and its Looper backs
        // mDelayHandler, so handleMessage never runs on the caller's thread.
        HandlerThread mScheduleThread = new HandlerThread("pb-delay-handler", Process.THREAD_PRIORITY_BACKGROUND);
        mScheduleThread.start();
        mDelayHandler = new DelayHandler(mScheduleThread.getLooper());
    }

    public static final class DelayHandler extends Handler {

        public static final int MSG_PROCESS = 1;
        public static final int MSG_PROCESS_IMMEDIATELY = 2;
        public static final int MSG_PROCESS_IMMEDIATE3 = 3;

        public DelayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROCESS:
                    // With no network the message is dropped without being rescheduled, so
                    // processing waits for a later call to arm it again.
                    if (NetworkTypeUtils.isNetworkAvailable(PingbackManager.context)) {
                        // obj is the trigger time that scheduleAlarm attached. A null or
                        // non-positive value falls back to the current time, so a message carrying
                        // 0 runs both tasks for now.
                        Long targetTimeObj = (Long) msg.obj;
                        long targetTime = targetTimeObj == null ? System.currentTimeMillis() : targetTimeObj.longValue();

                        PingbackManagerImpl manager = getPingbackManager();
                        if (manager != null) {
                            app.pingback3.PingbackManager service = manager.pingbackService;
                            if (targetTime <= 0L) {
                                targetTime = System.currentTimeMillis();
                            }
                            // Both tasks get the same target time and go through the shared
                            // priority executor.
                            PingbackManager.executeWithPriority(new PingbackScheduledTask(service, targetTime), false);
                            PingbackManager.executeWithPriority(new PingbackAlarmTask(service, targetTime), false);
                        }
                    }
                    break;
                case MSG_PROCESS_IMMEDIATELY:
                // Both immediate kinds share one path, a sweep of the default manager when the
                // network is up. scheduleCheck only ever posts MSG_PROCESS_IMMEDIATELY, so its
                // debounce never cancels a pending MSG_PROCESS_IMMEDIATE3.
                case MSG_PROCESS_IMMEDIATE3:
                    if (NetworkTypeUtils.isNetworkAvailable(PingbackManager.context)) {
                        PingbackManagerImpl manager = getPingbackManager();
                        if (manager != null) {
                            manager.pingbackService.scheduleSweep();
                        }
                    }
                    break;
            }
        }

        /**
         * Returns the global default dispatcher only when it is a PingbackManagerImpl and null
         * otherwise, so the handler does nothing for any other dispatcher type.
         */
        public final PingbackManagerImpl getPingbackManager() {
            PingbackManagerImpl manager = null;
            PingbackDispatcher curManager = PingbackGlobal.getDefault();
            if (curManager instanceof PingbackManagerImpl) {
                manager = (PingbackManagerImpl) curManager;
            }
            return manager;
        }
    }

    /**
     * Set mTargetTime, and check if the notification alarm should be updated.
     * 
     * @param targetTime
     *            Target time as a long value, in UTC time.
     */
    public synchronized void addTargetTime(long targetTime) {
        boolean needUpdateAlarm = false; // default false, and set true for
                                         // specific conditions
        if (mTargetTimeList.isEmpty()) {
            // The first time in an empty list always becomes the alarm.
            mTargetTimeList.addFirst(Long.valueOf(targetTime));
            needUpdateAlarm = true;
        } else {
            // With first = 10000, a new time from 5000 to 10000 is ignored and one from 10001 to
            // 15000 replaces the head and moves the alarm. A time below 5000 becomes the new head
            // and the alarm, and one above 15000 goes toward the tail.
            long firstTime = mTargetTimeList.getFirst().longValue();
            if (targetTime >= firstTime - BUCKET_SIZE) {
                if (targetTime <= firstTime) {
                    // do nothing, no need to change the alarm
                } else if (targetTime <= firstTime + BUCKET_SIZE) {
                    // this new time is within the first bucket, replace the first target time
                    mTargetTimeList.removeFirst();
                    mTargetTimeList.addFirst(Long.valueOf(targetTime));
                    needUpdateAlarm = true;
                } else {
                    // A single-entry list takes the later time as its tail without moving the
                    // alarm.
                    if (mTargetTimeList.size() == 1) {
                        mTargetTimeList.addLast(Long.valueOf(targetTime));
                    } else {
                        // The same bucket test is applied to the tail. With last = 30000, a time
                        // from 25000 to 30000 is ignored, one from 30001 to 35000 replaces the
                        // tail, and larger times are appended.
                        long lastTime = mTargetTimeList.getLast().longValue();
                        if (targetTime >= lastTime - BUCKET_SIZE) {
                            if (targetTime <= lastTime) {
                                // do nothing, no need to change the alarm
                            } else if (targetTime <= lastTime + BUCKET_SIZE) {
                                mTargetTimeList.removeLast();
                                mTargetTimeList.addLast(Long.valueOf(targetTime));
                            } else {
                                // add a new target time and keep the list ordered
                                mTargetTimeList.addLast(Long.valueOf(targetTime));
                                Collections.sort(mTargetTimeList);
                            }
                        } else {
                            // Between the first and last buckets the time is added and the list
                            // is sorted to keep it ordered.
                            mTargetTimeList.addLast(Long.valueOf(targetTime));
                            Collections.sort(mTargetTimeList);
                        }
                    }
                }
            } else {
                // This time is more than BUCKET_SIZE earlier than the head, so it becomes the new
                // head and the alarm moves to it.
                mTargetTimeList.addFirst(Long.valueOf(targetTime));
                needUpdateAlarm = true;
            }
        }

        // A non-positive time never arms an alarm directly; it falls to the drain path, which
        // rearms from whatever remains.
        if (needUpdateAlarm && targetTime > 0) {
            if (PingbackLogger.debug) {
                PingbackLogger.verbose("PingbackManager.ScheduleManager", "New targetTime added.");
            }
            removePendingMessages();
            scheduleAlarm(targetTime);
        } else {
            if (PingbackLogger.debug) {
                PingbackLogger.verbose("PingbackManager.ScheduleManager", "No need to update alarm.");
            }

            // drop target times that are already due and schedule the next one
            long nextTimeToSchedule = 0;
            // The 500 ms slack treats times due within half a second as already due. If draining
            // empties the list, the fallback alarm lands 2500 ms after the current time.
            long now = System.currentTimeMillis() + 500;
            while (true) {
                if (!mTargetTimeList.isEmpty()) {
                    long t1 = mTargetTimeList.getFirst();
                    if (t1 > now) {
                        nextTimeToSchedule = t1;
                        break;
                    } else {
                        /* t1 <= now */
                        mTargetTimeList.removeFirst();
                        if (mTargetTimeList.isEmpty()) {
                            // Sync in two seconds
                            nextTimeToSchedule = now + 2000;
                            break;
                        }
                    }
                } else {
                    // NOT active
                    break;
                }
            }

            // Zero means the list was empty, so no alarm is armed and any pending MSG_PROCESS
            // stays as it is. Otherwise the pending alarm is replaced even when the head did not
            // change.
            if (nextTimeToSchedule > 0) {
                removePendingMessages();
                scheduleAlarm(nextTimeToSchedule);
            }
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose("PingbackManager.ScheduleManager", "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(mTargetTimeList));
        }
    }

    /**
     * Cancels only pending MSG_PROCESS alarms and leaves queued immediate checks in place.
     */
    public final void removePendingMessages() {
        if (PingbackLogger.debug) {
            PingbackLogger.verbose("PingbackManager.ScheduleManager", "Removing previous messages...");
        }

        mDelayHandler.removeMessages(DelayHandler.MSG_PROCESS);
    }

    /**
     * Each call drops the pending immediate check and restarts the checkIntervalMs delay, so a
     * burst of calls yields one check after the last call.
     */
    public void scheduleCheck() {
        mDelayHandler.removeMessages(DelayHandler.MSG_PROCESS_IMMEDIATELY);
        mDelayHandler.sendEmptyMessageDelayed(DelayHandler.MSG_PROCESS_IMMEDIATELY, PingbackTimeConfig.checkIntervalMs);
    }

    /**
     * Converts the wall-clock trigger time into a delay and posts it on the uptime clock, which
     * Handler times use. A time already past gives a negative delay, and the looper delivers that
     * message as soon as it reaches it. Callers remove any earlier MSG_PROCESS first.
     */
    public final void scheduleAlarm(long triggerTime) {
        final long now = System.currentTimeMillis();
        long triggerDelay = (triggerTime - now);
        if (PingbackLogger.debug) {
            PingbackLogger.verbose("PingbackManager.ScheduleManager", "Schedule next alarm: ",
                    triggerTime, "(", triggerDelay, ")");
        }
        Message msg = mDelayHandler.obtainMessage(DelayHandler.MSG_PROCESS, triggerTime);
        mDelayHandler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + triggerDelay);
    }

    /**
     * Reset the alarm schedule.
     */
    public synchronized void rescheduleAlarm(long sweepTime) {
        // The current alarm is always cancelled first, so an empty list ends with nothing armed.
        removePendingMessages();

        if (mTargetTimeList.isEmpty()) {
            return;
        }

        final long now = System.currentTimeMillis();
        // A sweep time in the past is raised to now, so entries that are already due are
        // discarded.
        if (sweepTime < now) {
            sweepTime = now;
        }

        // Walks from the head and removes each entry at or before sweepTime until it finds a later
        // one, which becomes the only armed alarm. For example, [1000, 2000, 9000] with sweepTime
        // 2000 leaves [9000] and arms 9000. If every entry is removed, no alarm is armed.
        for (Iterator<Long> it = mTargetTimeList.iterator(); it.hasNext(); ) {
            Long targetTime = it.next();
            if (targetTime > sweepTime) {
                scheduleAlarm(targetTime);
                break;
            }

            // past or invalid target time
            it.remove();
        }

        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose("PingbackManager.ScheduleManager", "Current queued timestamp: ", String.valueOf(mTargetTimeList));
        }
    }
}
