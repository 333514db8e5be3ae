package app.message.request;

import androidx.core.util.Pools;

/**
 * One statistics delivery: the built URL and its delivery kind. Requests are pooled: the delivery
 * manager hands each spent request back through Queue.add once its pingback is queued.
 */
public final class DeliveryRequest {
    public String url;
    public int kind;

    /** The pool of spent requests. */
    public static final class Queue {
        private static final Pools.SynchronizedPool<DeliveryRequest> POOL = new Pools.SynchronizedPool<>(10);

        public static void add(DeliveryRequest request) {
            request.url = null;
            request.kind = 0;
            try {
                POOL.release(request);
            } catch (IllegalStateException alreadyPooled) {
                // a request handed back twice stays in the pool once
            }
        }

        static DeliveryRequest take() {
            return POOL.acquire();
        }
    }

    public static DeliveryRequest obtain(String url, int kind) {
        DeliveryRequest request = Queue.take();
        if (request == null) {
            request = new DeliveryRequest();
        }
        request.url = url;
        request.kind = kind;
        return request;
    }
}
