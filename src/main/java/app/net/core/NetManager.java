/*
 * Builds one shared NetManager on first use with double-checked locking, attaching its
 * ExecutorPools before publishing it through the volatile field, so getInstance callers never
 * receive it with pools unset.
 */
package app.net.core;

import app.net.pools.ExecutorPools;

public class NetManager {
    public ExecutorPools pools;

    public static volatile NetManager instance;

    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    NetManager created = new NetManager();
                    created.pools = new ExecutorPools();
                    instance = created;
                }
            }
        }

        return instance;
    }

    public NetManager(){

    }
}
