package image.loader.legacy;

import app.common.text.util.BundleFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DiskThreadFactory implements ThreadFactory {
    /**
     * Starts at 1 so thread names are numbered from 1.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public DiskThreadFactory(ImageLoaderImpl loaderImpl) {
    }

    @Override
    public Thread newThread(Runnable r) {
        // Numbered names keep disk threads apart from network threads in thread dumps.
        return new Thread(r, BundleFactory.createBuilder("LegacyImageLoaderImpl:disk:").append(this.threadCount.getAndIncrement()).toString());
    }
}
