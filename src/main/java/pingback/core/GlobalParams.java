/*
 * Keeps process-wide extra parameters for pingbacks in one static ParamStore. The store holds
 * fixed key-value pairs plus suppliers whose values are computed when they are applied. putParam
 * writes fixed pairs under the store's write lock, and applyTo copies both maps into a pingback
 * under the read lock. Many pingbacks can therefore be filled at once, but the copying does not
 * overlap a put.
 */
package pingback.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.android.pingback.Pingback;

public class GlobalParams {

    public static final ParamStore paramStore;

    static {
        paramStore = new ParamStore();
    }

    /**
     * A pair with an empty key or value is dropped silently; putting an existing key replaces its
     * value.
     */
    public static void putParam(String key, String value) {
        ParamStore store = paramStore;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            store.lock.writeLock().lock();
            try {
                store.params.put(key, value);
            } finally {
                store.lock.writeLock().unlock();
            }
        }
    }

    public static class ParamStore {

        public final Map<String, String> params;

        /**
         * Values here come from calling the supplier on each applyTo, so they can differ between
         * pingbacks.
         */
        public final Map<String, StringSupplier> supplierParams;

        public final ReentrantReadWriteLock lock;

        public ParamStore() {
            params = new HashMap<>();
            supplierParams = new HashMap<>(2);
            lock = new ReentrantReadWriteLock();
        }

        /**
         * Fixed pairs are added first, then supplier values.
         */
        public void applyTo(Pingback p) {
            // When both maps are empty it returns before taking the lock.
            if (this.params.isEmpty() && this.supplierParams.isEmpty()) {
                return;
            }
            lock.readLock().lock();
            try {
                if (!this.params.isEmpty()) {
                    for (Map.Entry<String, String> entry : this.params.entrySet()) {
                        p.addParam(entry.getKey(), entry.getValue());
                    }
                }
                if (!this.supplierParams.isEmpty()) {
                    for (Map.Entry<String, StringSupplier> entry : this.supplierParams.entrySet()) {
                        // A supplier must not call putParam: this thread holds the read lock,
                        // which a ReentrantReadWriteLock cannot upgrade to the write lock, so the
                        // call would block forever.
                        p.addParam(entry.getKey(), entry.getValue().get());
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

    }

}
