/*
 * Storage contract for pingbacks: single inserts, one returning the row id, queries by time, page
 * or state, counts, and batch update and delete that return counts.
 */
package app.pingback.storage;

import java.util.List;

import org.velreren.android.pingback.Pingback;

public interface PingbackDao {
    void insertPingback(Pingback p);

    long insertAndGetId(Pingback p);

    List<Pingback> queryBefore(long timestamp);

    List<Pingback> queryPage(int offset, int limit);

    List<Pingback> queryByTime(long until, int maxSend);

    List<Pingback> queryByStateAndTime(int state, int limit, long until);

    int countAll();

    int countByState(int state);

    int countPending();

    int updateBatch(List<Pingback> pingbackList);

    int deleteBatch(List<Pingback> pingbackList);

    void deleteBefore(long timestamp);
}
