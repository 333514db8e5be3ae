/*
 * Callback contract for watching pingback delivery: whole-batch success, failure and clearing,
 * per-item send, retry, discard and cancel events with counts, plus a start hook and a name.
 */
package app.pingback.listener;

import java.util.List;

import org.velreren.android.pingback.Pingback;

public interface PingbackListener {

    void onSuccess(List<Pingback> pingbacks);

    void onBatchFailed(List<Pingback> pingbacks);

    void onBatchCleared(List<Pingback> pingbacks);

    void onPingbackSent(Pingback pbItem, int count);

    void onPingbackRetry(Pingback pbItem, int count);

    void onPingbackDiscarded(Pingback pbItem, int totalSize);

    void onPingbackCancelled(Pingback pingback);

    void start();

    String getName();
}
