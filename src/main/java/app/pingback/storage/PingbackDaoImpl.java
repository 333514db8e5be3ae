/*
 * Implements the pingback storage contract by forwarding every call unchanged to one data source
 * created from the given context. It adds no caching, validation or error handling, so results and
 * failures are whatever that data source gives.
 */
package app.pingback.storage;

import android.content.Context;

import java.util.List;

import org.velreren.android.pingback.Pingback;

public class PingbackDaoImpl implements PingbackDao {
    public final PingbackSQLiteDataSource storage;

    /**
     * Each instance builds its own data source; the PingbackDataSource constructor registers the
     * provider routes only the first time in the process.
     */
    public PingbackDaoImpl(Context context) {
        storage = new PingbackSQLiteDataSource(context);
    }

    @Override
    public void insertPingback(Pingback p) {
        storage.insertPingback(p);
    }

    @Override
    public long insertAndGetId(Pingback p) {
        return storage.insertAndGetId(p);
    }

    @Override
    public List<Pingback> queryBefore(long timestamp) {
        return storage.queryBefore(timestamp);
    }

    @Override
    public List<Pingback> queryPage(int offset, int limit) {
        return storage.queryPage(offset, limit);
    }

    @Override
    public List<Pingback> queryByTime(long until, int maxSend) {
        return storage.queryByTime(until, maxSend);
    }

    @Override
    public List<Pingback> queryByStateAndTime(int state, int limit, long until) {
        return storage.queryByStateAndTime(state, limit, until);
    }

    @Override
    public int countAll() {
        return storage.countAll();
    }

    @Override
    public int countByState(int state) {
        // The only method that is not a one-to-one forward: it calls countWhere with the state and
        // a fixed second argument of 0.
        return storage.countWhere(state, 0);
    }

    @Override
    public int countPending() {
        return storage.countPending();
    }

    @Override
    public int updateBatch(List<Pingback> pingbackList) {
        return storage.updateBatch(pingbackList);
    }

    @Override
    public int deleteBatch(List<Pingback> pingbackList) {
        return storage.deleteBatch(pingbackList);
    }

    @Override
    public void deleteBefore(long timestamp) {
        storage.deleteBefore(timestamp);
    }
}
