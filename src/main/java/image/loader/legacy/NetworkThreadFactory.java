/*
 * Thread factory for network work that numbers threads from 1, giving names like
 * "LegacyImageLoaderImpl:network:1"; the atomic counter keeps names distinct across concurrent
 * calls.
 */
package image.loader.legacy;


import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public NetworkThreadFactory(ImageLoaderImpl loaderImpl) {
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, new StringBuilder().append("LegacyImageLoaderImpl:network:").append(this.threadCount.getAndIncrement()).toString());
    }
}
