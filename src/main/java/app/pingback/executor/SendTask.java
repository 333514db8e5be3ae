/*
 * Sends a batch of pingbacks. A lone whitelisted pingback is first checked against the shared
 * record set: if a matching record is under 5000 ms old, the pingback is dropped; otherwise it is
 * recorded. Each pingback then becomes a GET request, a single POST request, or part of a shared
 * POST batch keyed by PingbackKey, and every request is sent with the task's callback.
 */
package app.pingback.executor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

import app.pingback.manager.PingbackMonitorManager;
import app.pingback.manager.PingbackRecord;
import app.pingback.log.PingbackLogger;
import app.pingback.send.BaseSender;
import app.pingback.send.CompressSender;
import app.pingback.send.PingbackCallback;
import app.pingback.send.PingbackGetRequest;
import app.pingback.send.PingbackKey;
import app.pingback.send.PingbackPostRequest;

/**
 * 发送任务
 *
 */
public final class SendTask extends PingbackTask
{
    public final PingbackCallback sender;

    public SendTask(List<Pingback> pingbacks, PingbackCallback sender)
    {
        super(pingbacks);
        this.sender = sender;
    }

    @Override
    public void run()
    {
        // The monitor hears about the whole batch before the duplicate check, so it is told even
        // when a duplicate returns early below.
        PingbackMonitorManager.getInstance().onBatchCleared(pingbacks);

        // Size of the list as given, used in both log lines even when requests merge.
        final int count = pingbacks.size();
        final long start = System.currentTimeMillis();
        if (PingbackLogger.isEnabled())
        {
            PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", start, "] Start sending pingbacks count: ", count);
        }

        //重复性校验
        if (count == 1 && app.pingback3.PingbackManager.instance != null && app.pingback3.PingbackManager.instance.observers != null && app.message.delivery.PingbackManager.isWhitelisted(pingbacks.get(0)))
        {
            // Only single whitelisted pingbacks are checked; a duplicate matches on both the id
            // and the tag of a record added within the last 5000 ms.
            boolean repeat = false;
            // The shared record set is read only while holding the delivery PingbackManager class
            // lock, which the update block below also takes.
            final HashSet<PingbackRecord> observers = app.pingback3.PingbackManager.instance.observers;
            Pingback pingback = pingbacks.get(0);
            synchronized (app.message.delivery.PingbackManager.class)
            {
                for (PingbackRecord record : observers)
                {
                    // Example: a record with id 7 and tag t stamped at 1000 ms makes a pingback
                    // with id 7 and signature t a duplicate at 6000 ms, 5000 ms elapsed, but not
                    // at 6001.
                    if (pingback.pingbackId == record.id && TextUtils.equals(pingback.getSignature(), record.tag) && System.currentTimeMillis() - record.timestamp <= 5000L)
                    {
                        PingbackLogger.debug("PingbackRecord", "包含重复的Pingback");
                        repeat = true;
                        break;
                    }
                }
            }
            if (repeat)
            {
                // A duplicate is neither sent nor recorded again, so the earlier record keeps its
                // original timestamp.
                return;
            }

            final HashSet<PingbackRecord> set = app.pingback3.PingbackManager.instance.observers;
            Pingback p = pingbacks.get(0);
            synchronized (app.message.delivery.PingbackManager.class)
            {
                final long now = System.currentTimeMillis();
                final PingbackRecord image = new PingbackRecord(p.pingbackId, p.getSignature());
                // Records older than 5000 ms are pruned on each add, so the set holds only recent
                // entries plus the new one.
                for (Iterator<PingbackRecord> iterator = set.iterator(); iterator.hasNext(); )
                {
                    PingbackRecord r = iterator.next();
                    if (now - r.timestamp > 5000L)
                    {
                        iterator.remove();
                    }
                }
                set.add(image);
                PingbackLogger.debug("PingbackRecord", "添加记录，size=" + set.size());
            }
        }

        final List<Pingback> pingbacks = this.pingbacks;
        final PingbackCallback sender = this.sender;
        final List<BaseSender> senders = new LinkedList<>();
        Map<PingbackKey, PingbackPostRequest> mergedBatches = null;
        for (Pingback p : pingbacks)
        {
            final BaseSender request;
            // Only method 1 takes the POST path; every other value builds a GET request.
            boolean isGet = p.method != 1;
            if (isGet)
            {
                // A GET pingback marked for merging is still sent alone; the mismatch is only
                // warned about when logging is on.
                if (PingbackLogger.isEnabled() && p.isMerge())
                {
                    PingbackLogger.warn("PingbackManager.PingbackRequestFactory", "Invalid pingback: BATCH and GET, ", p);
                }
                request = new PingbackGetRequest(p);
            }
            else
            {
                final boolean merge = p.isMerge();
                if (merge)
                {
                    if (mergedBatches == null)
                    {
                        mergedBatches = new HashMap<>(2);
                    }
                    // Batchable POST pingbacks with an equal PingbackKey share one request; the
                    // first pingback creates it, and a compress key gets a compressing sender.
                    PingbackKey key = new PingbackKey(p);
                    // Example: POST pingbacks A, B and C, where A and C have equal keys, give two
                    // requests, one holding A and C and one holding B, in that order.
                    PingbackPostRequest batch = mergedBatches.get(key);
                    if (batch == null)
                    {
                        if (key.compress)
                        {
                            batch = new CompressSender(p);
                            PingbackLogger.debug("PingbackManager.PingbackRequestFactory", "compress sender");
                        }
                        else
                        {
                            batch = new PingbackPostRequest(p);
                        }
                        mergedBatches.put(key, batch);
                        senders.add(batch);
                    }
                    else
                    {
                        batch.pingbacks.add(p);
                    }
                    // Skips the add below, because a new batch is already in senders and a joined
                    // one must not be added twice.
                    continue;
                }
                else
                {
                    request = new PingbackPostRequest(p);
                }
            }
            senders.add(request);
        }

        // Requests are sent in the order they were first created, each with the same callback.
        for (BaseSender s : senders)
        {
            s.doSend(sender);
        }

        if (PingbackLogger.isEnabled())
        {
            PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", start, "] Done sending pingbacks count: ", count);
        }
    }
}
