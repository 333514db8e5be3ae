package app.net.core;

import app.net.pools.ExecutorPools;

/**
 * Holds one process-wide instance whose pools field is filled when getInstance first creates it.
 */
public class NetManager {
    public ExecutorPools pools;

    public static NetManager instance;

    /**
     * The instance is created under the class lock, so concurrent first callers share one
     * NetManager and one ExecutorPools.
     */
    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager();
                    instance.pools = new ExecutorPools();
                }
            }
        }

        return instance;
    }

    public NetManager(){

    }
}
