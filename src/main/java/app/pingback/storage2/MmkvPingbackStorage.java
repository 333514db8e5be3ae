/*
 * Keeps pingbacks in a multi-process MMKV store called "pingback". The key is createTime as a
 * string and the value is the serialized Pingback. Whenever the store could not be opened (mmkv
 * null), each method returns -1 or null or does nothing. The scans list all keys, deserialize each
 * value and filter by timing policy, attempts and delayTargetTime; undecodable entries are
 * skipped. Method names do not match what the code does: deleteBatch writes, while insertPingback
 * and updateBatch remove.
 */
package app.pingback.storage2;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.pingback.log.PingbackLogger;
import app.pingback.net.SerializationUtils;
import app.pingback.storage.PingbackDao;

public class MmkvPingbackStorage implements PingbackDao {
    public MMKV mmkv;

    public MmkvPingbackStorage() {
        // MmkvState.loadFailed must already show the native load result when this runs, or the
        // store is opened anyway.
        if (!MmkvState.loadFailed) {
            // multi-process mode
            mmkv = MMKV.mmkvWithID("pingback", 2);
        }
    }

    @Override
    public synchronized int deleteBatch(List<Pingback> pingbacks) {
        if (mmkv == null) {
            return -1;
        }
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }

        for (Pingback pingback : pingbacks) {
            pingback.pingbackId = pingback.createTime;
            mmkv.encode(String.valueOf(pingback.pingbackId), SerializationUtils.serialize(pingback));
        }
        
        return pingbacks.size();
    }

    @Override
    public synchronized void deleteBefore(long createTime) {
        if (mmkv == null) {
            return ;
        }
        String[] keys = mmkv.allKeys();
        if (keys == null || keys.length == 0) {
            return;
        }

        Pingback cached;
        for (String key : keys) {
            byte[] data = mmkv.decodeBytes(key);
            if (data == null) {
                continue;
            }
            cached = (Pingback) SerializationUtils.deserialize(data);
            if (cached == null) {
                continue;
            }

            if (cached.createTime < createTime) {
                mmkv.removeValueForKey(String.valueOf(cached.createTime));
            }
        }
    }

    @Override
    public void insertPingback(Pingback pingback) {
        if (mmkv == null) {
            return;
        }
        String key = String.valueOf(pingback.createTime);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mmkv.removeValueForKey(key);
    }

    @Override
    public synchronized List<Pingback> queryBefore(long timeBefore) {
        if (mmkv == null) {
            return null;
        }
        ArrayList<Pingback> result = new ArrayList<>();

        String[] keys = mmkv.allKeys();
        if (keys == null || keys.length == 0) {
            return result;
        }

        Pingback pb;

        for (String key : keys) {
            byte[] data = mmkv.decodeBytes(key);
            if (data == null) {
                continue;
            }
            pb = (Pingback) SerializationUtils.deserialize(data);
            if (pb == null) {
                continue;
            }

            // Only entries with timing policy 0 and zero attempts are returned, compared against
            // delayTargetTime.
            if (pb.getTimingPolicy() == 0 && pb.attempts == 0 && pb.delayTargetTime <= timeBefore) {
                result.add(pb);
            }
        }
        return result;
    }

    @Override
    public List<Pingback> queryByStateAndTime(int state, int limit, long timeBefore) {
        if (mmkv == null) {
            return null;
        }
        ArrayList<Pingback> result = null;
        synchronized (this) {
            // Checked again inside the lock before the store is used.
            if (mmkv != null) {
                result = new ArrayList<>();
                String[] keys = mmkv.allKeys();
                if (keys != null && keys.length != 0) {
                    Pingback pb;

                    for (String key : keys) {
                        byte[] data = mmkv.decodeBytes(key);
                        if (data == null) {
                            continue;
                        }
                        pb = (Pingback) SerializationUtils.deserialize(data);
                        if (pb == null) {
                            continue;
                        }

                        if ((state < 0 || pb.getTimingPolicy() == state) && pb.attempts == 0 && pb.delayTargetTime <= timeBefore && result.size() < limit) {
                            result.add(pb);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Pingback> queryByTime(long startOfDay, int limit) {
        if (mmkv == null) {
            return null;
        }
        ArrayList<Pingback> result = new ArrayList<>();

        String[] keys = mmkv.allKeys();
        if (keys == null || keys.length == 0) {
            return result;
        }

        Pingback pb;

        for (String key : keys) {
            byte[] data = mmkv.decodeBytes(key);
            if (data == null) {
                continue;
            }
            pb = (Pingback) SerializationUtils.deserialize(data);
            if (pb == null) {
                continue;
            }
            if (pb.delayTargetTime < startOfDay && result.size() < limit) {
                result.add(pb);
            }
        }
        return result;
    }

    @Override
    public long insertAndGetId(Pingback pingback) {
        if (mmkv == null) {
            return -1;
        }
        pingback.pingbackId = pingback.createTime;
        mmkv.encode(String.valueOf(pingback.pingbackId), SerializationUtils.serialize(pingback));
        PingbackLogger.debug("PingbackManager", "Pingback inserted with id: ", pingback.pingbackId);
        return pingback.pingbackId;
    }

    /**
     * The result counts only entries that deserialize. The state is matched against
     * getTimingPolicy(); a negative state matches any policy.
     */
    public synchronized int countMatching(int state, int attempts) {
        if (mmkv == null) {
            return -1;
        }

        String[] keys = mmkv.allKeys();
        if (keys == null || keys.length == 0) {
            return 0;
        }

        int total = 0;
        Pingback pb;

        for (String key : keys) {
            byte[] data = mmkv.decodeBytes(key);
            if (data == null) {
                continue;
            }
            pb = (Pingback) SerializationUtils.deserialize(data);
            if (pb == null) {
                continue;
            }

            if ((state < 0 || pb.getTimingPolicy() == state) && pb.attempts == attempts) {
                total++;
            }
        }

        return total;
    }

    @Override
    public int countByState(int state) {
        if (mmkv == null) {
            return -1;
        }

        return countMatching(state, 0);
    }

    @Override
    public List<Pingback> queryPage(int state, int limit) {
        if (mmkv == null) {
            return null;
        }
        return queryByStateAndTime(state, limit, System.currentTimeMillis());
    }

    @Override
    public int countAll() {
        if (mmkv == null) {
            return -1;
        }

        // With -1 as the state, this counts entries of every policy.
        return countMatching(-1, 0);
    }

    @Override
    public synchronized int countPending() {
        if (mmkv == null) {
            return -1;
        }

        String[] keys = mmkv.allKeys();
        if (keys == null) {
            return 0;
        }

        return keys.length;
    }

    @Override
    public synchronized int updateBatch(List<Pingback> pingbacks) {
        if (mmkv == null) {
            return -1;
        }
        int total = 0;
        if (!pingbacks.isEmpty()) {
            for (Pingback p : pingbacks) {
                insertPingback(p);
            }
            total = pingbacks.size();
        }
        return total;
    }
}
