/*
 * Loads images into ImageViews or listeners, trying the DiskCache before the network. A
 * CacheLoadTask asks the DiskCache first; on a miss it builds a NetworkLoadTask and hands it to
 * the TaskDispatcher, which feeds the network pool one task at a time while that pool's queue has
 * room. A downloaded image is decoded, delivered on the main thread, put in the memory LRU cache
 * and queued to the DiskWorker, which writes it to disk in its own loop. The dispatcher and disk
 * worker loops run on two network-pool threads started by the constructor, and the tasks report
 * hits and misses to accessTracker.
 */
package app.image.loader2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import gif.drawable.ImageDrawable;
import app.image.loader.DiskCache;
import app.image.loader.ImageCacheBase;
import app.image.loader.ImageCacheBase.ImageFormat;
import app.image.loader.ImageCacheBase.ImageLoadListener;
import app.image.loader.ImageResult;
import app.image.loader.ImageTask;
import app.image.loader.MemoryCache;
import app.image.loader.TaskExecutor;
import app.image.util.GifDecoder;
import app.util2.AppUtils;
import net.jalvovia.Response;
import app.pay.net.http.request.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NormalImageLoaderImpl extends ImageCacheBase {

    public final static int ZERO = 0;

    /**
     * Runs the dispatcher loop, the disk worker loop and each dispatched NetworkLoadTask; it has
     * 12 threads and a one-slot queue, so the dispatcher waits whenever one task is already
     * queued.
     */
    public final TaskExecutor networkExecutor;
    public final TaskExecutor diskExecutor;

    public TaskDispatcher dispatcher;
    public DiskWorker diskWorker;
    /**
     * One DiskCache serves lookups from the load tasks and writes from DiskWorker, so its methods
     * are called from more than one thread.
     */
    public DiskCache fetcher;

    /**
     * Numbers each network thread from 1 upward, e.g. the first two are
     * NormalImageLoaderImpl:network:1 and NormalImageLoaderImpl:network:2.
     */
    public final ThreadFactory networkThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NormalImageLoaderImpl:network:" + counter.getAndIncrement());
            return thread;
        }
    };

    /**
     * Same naming scheme for disk threads, e.g. NormalImageLoaderImpl:disk:1.
     */
    public final ThreadFactory diskThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NormalImageLoaderImpl:disk:" + counter.getAndIncrement());
            return thread;
        }
    };


    /**
     * Insertion-ordered map capped at 40 entries: putting a 41st key makes removeEldestEntry
     * return true, so the earliest-inserted entry is dropped.
     */
    public Map<String, ImageTask> memoryCache2 = new LinkedHashMap<String, ImageTask>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, ImageTask> eldest) {
            return size() > 40;
        }
    };


    public NormalImageLoaderImpl(MemoryCache memoryCache) {
        super(memoryCache);

        // 解码缓存图片
        diskExecutor = new TaskExecutor(2, 2, 2, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(40), diskThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy(), memoryCache2);

        // 下载图片
        networkExecutor = new TaskExecutor(12, 12, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(1), networkThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy(), memoryCache2);

        // These must exist before the two execute calls below, and fetcher must be set before
        // DiskWorker's loop first calls fetcher.put.
        dispatcher = new TaskDispatcher();
        diskWorker = new DiskWorker();
        fetcher = new DiskCache();


        // Lets idle threads exit after the keep-alive (2 s for disk, 5 s for network); the two
        // loops submitted next never go idle, so their threads stay.
        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);

        // Both loops never return, so they hold two of the 12 network threads for good, leaving 10
        // for downloads.
        networkExecutor.execute(dispatcher);
        networkExecutor.execute(diskWorker);
    }


    /**
     * Two-level queue in front of networkExecutor: new tasks arrive in messageQueue in order;
     * those whose ImageView still shows their key run at once, and the rest are parked at the head
     * of taskQueue and run only when no new message is waiting.
     */
    public class TaskDispatcher implements Runnable {

        /**
         * Capacity 18, but addMessage keeps it at 17 or fewer.
         */
        public LinkedBlockingDeque<Runnable> messageQueue = new LinkedBlockingDeque<>(18);

        /**
         * Parked tasks, newest at the head; capacity 171, trimmed to 170 before each insertion.
         */
        public LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>(171);

        public final Object lock = new Object();

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            while (true) {
                try {

                    // Holds tasks here while the pool's single queue slot is taken, so they can
                    // still be re-checked and reordered; it polls every 40 ms.
                    if (networkExecutor.getQueue().remainingCapacity() < 1) {
                        Thread.sleep(40L);
                        continue;
                    }

                    Runnable msg = null;
                    int msgQueueSize = messageQueue.size();
                    int taskQueueSize = taskQueue.size();

                    // New messages win over parked tasks; takeFirst returns the oldest message,
                    // since addMessage appends at the tail.
                    if (msgQueueSize > 0) {
                        msg = messageQueue.takeFirst();

                        // The cast relies on messages being NetworkLoadTasks, as CacheLoadTask.run
                        // sends; isViewTagged is false for callback-only tasks, so those are
                        // always parked first.
                        NetworkLoadTask task = (NetworkLoadTask) msg;
                        if (task.isViewTagged()) {
                            msg = task;
                        } else {
                            // Keeps taskQueue at 170 or fewer by dropping from the tail, the
                            // oldest parked work, and records each drop as a miss under the
                            // dropped task's key.
                            while (taskQueue.size() >= 170) {
                                Runnable dropped = taskQueue.removeLast();
                                if (dropped instanceof NetworkLoadTask) {
                                    accessTracker.recordAccess(((NetworkLoadTask) dropped).key, false);
                                }
                            }
                            taskQueue.offerFirst(task);
                            msg = null;
                        }
                    } else if (taskQueueSize > 0) {
                        // Parked tasks run without the view check, most recently parked first: if
                        // A then B were parked, B runs before A.
                        msg = taskQueue.takeFirst();
                    } else {
                        // Both queues empty: blocks until addMessage supplies a message, then
                        // applies the same tag check as above.
                        msg = messageQueue.takeFirst();
                        NetworkLoadTask task = (NetworkLoadTask) msg;
                        if (task.isViewTagged()) {
                            msg = task;
                        } else {

                            while (taskQueue.size() >= 170) {
                                Runnable dropped = taskQueue.removeLast();
                                if (dropped instanceof NetworkLoadTask) {
                                    accessTracker.recordAccess(((NetworkLoadTask) dropped).key, false);
                                }
                            }

                            taskQueue.offerFirst(task);
                            msg = null;
                        }
                    }

                    if (msg != null) {
                        // Hands the chosen task to the network pool; a parked task yields null
                        // here and waits for a later pass.
                        networkExecutor.execute(msg);
                    }
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; it only restarts the pass.
                    continue;
                }
            }
        }


        /**
         * When 17 messages are waiting, the oldest move to the head of taskQueue until there is
         * room, so the newest arrivals stay as fresh messages; e.g. with 17 waiting, the first is
         * parked and the new task becomes the 17th.
         */
        public void addMessage(final Runnable runnable) {
            try {
                while (messageQueue.size() >= 17) {

                    Log.e("@@@@@@@@", "mMsgQueue.size() >= MSG_QUEUE_SIZE");
                    Runnable msg = messageQueue.removeFirst();

                    if (msg != null) {
                        // Trims the oldest parked tasks to keep taskQueue at 170 or fewer; unlike
                        // the dispatcher loop, these drops are not recorded in accessTracker.
                        while (taskQueue.size() >= 170) {
                            Runnable skipped = taskQueue.removeLast();
                        }
                        taskQueue.offerFirst(msg);
                    }
                }

                messageQueue.addLast(runnable);

            } catch (Exception e) {
                // Any failure while queueing is only logged, and the task is not queued.
                Log.e("@@@@@@@@", "Exception");
            }
        }

    }


    /**
     * Background writer: addFile queues decoded results and run stores them one at a time through
     * fetcher.put, keeping disk writes off the download threads.
     */
    public class DiskWorker implements Runnable {


        /**
         * At most 20 pending writes; addFile evicts from the head, the oldest, to make room.
         */
        public LinkedBlockingDeque<PendingRequest> pendingQueue = new LinkedBlockingDeque<>(20);

        /**
         * Read on each pass and on interruption; while it is false, interrupts are swallowed.
         */
        public Boolean stopped = false;

        public class PendingRequest {
            public Context context;
            public String key;
            public ImageResult<?> result;
            public ImageFormat type;
            public int maxSize;

            public PendingRequest(Context context, String key, ImageResult<?> result, ImageFormat type, int maxSize) {
                this.context = context;
                this.key = key;
                this.result = result;
                this.type = type;
                this.maxSize = maxSize;
            }
        }

        @Override
        public void run() {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            while (!stopped) {

                try {
                    // Blocks until a request arrives; takeFirst takes the oldest, since addFile
                    // appends at the tail.
                    PendingRequest request = pendingQueue.takeFirst();

                    if (request != null) {
                        fetcher.put(request.context, request.key, request.result, request.type, request.maxSize);
                    }

                } catch (InterruptedException e) {
                    // Only a stopped worker restores the interrupt status and exits; otherwise
                    // waiting resumes.
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    continue;
                }
            }
        }

        // 队列满时丢弃最早的请求
        public void addFile(Context context, String key, ImageResult<?> result, ImageFormat type, int maxSize) {
            // A null key is ignored, so nothing is written for it.
            if (key == null) {
                return;
            }
            try {
                PendingRequest request = new PendingRequest(context, key, result, type, maxSize);
                // Example: with 20 queued, the first is removed and the new request becomes the
                // 20th.
                while (pendingQueue.size() >= 20) {
                    pendingQueue.removeFirst();
                }
                pendingQueue.addLast(request);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Shared state of one load: a key, a target (a weakly held ImageView or a callback) and decode
     * options; deliver moves the result to the main thread, and isViewTagged and hasTarget let
     * queued work be deferred or dropped once the view has moved on.
     */
    public static class ImageRequest extends ImageTask {

        /**
         * Weak so a queued task does not keep a discarded view alive; set only when the view's tag
         * was a String.
         */
        public WeakReference<ImageView> viewRef = null;

        /**
         * Held weakly, so getResult may return null once nothing else references the result.
         */
        public WeakReference<ImageResult<?>> resultRef;

        public String key = null;

        public ImageFormat type = ImageFormat.JPG;

        public int targetSize;

        public boolean diskCacheEnabled = false;

        public Context context;

        /**
         * Main-looper handler, since views may only be changed on the UI thread.
         */
        public Handler mainHandler;

        public ImageLoadListener callback;

        /**
         * Passed to fetcher.get; in CacheLoadTask it also decides between falling back to the
         * network and failing on a miss.
         */
        public boolean skipMemory = false;

        public ImageRequest(Context context, ImageView view, ImageFormat type, boolean diskCacheEnabled, ImageLoadListener callback, int targetSize, boolean skipMemory) {

            this.mainHandler = new Handler(Looper.getMainLooper());

            // The key is the view's String tag, the same string later used as the download URL;
            // any other tag leaves key and viewRef null, and run then returns at once.
            if (view != null && view.getTag() != null && view.getTag() instanceof String) {
                key = (String) view.getTag();
                viewRef = new WeakReference<>(view);
            }

            this.type = type;
            this.diskCacheEnabled = diskCacheEnabled;
            this.callback = callback;
            this.targetSize = targetSize;
            this.context = context;
            this.skipMemory = skipMemory;
        }

        public ImageRequest(Context context, String key, ImageFormat type, boolean diskCacheEnabled, ImageLoadListener callback, int targetSize, boolean skipMemory) {

            this.mainHandler = new Handler(Looper.getMainLooper());

            // An empty key stays null, so run returns without doing anything.
            if (!TextUtils.isEmpty(key)) {
                this.key = key;
            }

            this.type = type;

            this.diskCacheEnabled = diskCacheEnabled;

            this.callback = callback;
            this.targetSize = targetSize;
            this.context = context;
            this.skipMemory = skipMemory;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Object getTag() {
            // Falls back to the request itself so a keyless request still has a distinct tag.
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            return this;
        }

        @Override
        public ImageResult<?> getResult() {
            return resultRef == null ? null : resultRef.get();
        }

        @Override
        public void deliver(ImageResult<?> result, boolean isRunOnUiThread) {
            // A null result keeps any earlier reference.
            if (result != null) {
                resultRef = new WeakReference<>(result);
            }

            if (viewRef == null && callback == null) {
                // 未指定任何载体结果接收对象
                return;

            } else if (viewRef != null) {


                // 给的是 ImageView 的时候结果回调那个瞬间界面可能已经变了，需要重新检查一下
                ImageView view = viewRef.get();
                if (view == null) return;

                // tag 值与请求的 url 不一致，说明界面已经被回收，那么即可取消
                if (!(view.getTag() instanceof String) || !key.equals(view.getTag())) {
                    return;
                }
            }

            // 回调到主线程做统一处理
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (viewRef != null) {

                        final ImageView img = viewRef.get();

                        if (img == null) {
                            return;
                        }

                        // 显示前再次校验 ImageView 的 tag
                        if (!(img.getTag() instanceof String) || !key.equals(img.getTag())) {
                            return;
                        }

                        // With a view, a null value ends silently and the callback is not told.
                        Object value = result == null ? null : result.value;

                        if (value == null) {
                            return;
                        }

                        // A Bitmap updates the view and notifies the callback; an ImageDrawable
                        // updates only the view.
                        if (value instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) value;
                            img.setImageBitmap(bitmap);
                            if (callback != null) {
                                callback.onLoaded(bitmap, key);
                            }
                        } else if (value instanceof ImageDrawable) {

                            ImageDrawable drawable = (ImageDrawable) value;
                            img.setImageDrawable(drawable);
                        }

                    } else if (callback != null) {

                        Object value = result == null ? null : result.value;

                        if (value instanceof Bitmap && !type.equals(ImageFormat.GIF)) {
                            callback.onLoaded((Bitmap) result.value, key);

                        } else {
                            // 空结果与 GIF 直接做失败处理
                            callback.onProgress(-1);
                        }
                    }

                }
            });
        }

        public String getName() {
            return toString();
        }

        /**
         * True only while the view is alive and still tagged with this request's key; false for
         * callback-only requests, which the dispatcher therefore parks.
         */
        public boolean isViewTagged() {
            if (viewRef != null) {
                final ImageView img = viewRef.get();
                if (img == null) {
                    return false;
                }

                if (img.getTag() instanceof String && key.equals(img.getTag())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True while the view is alive, or, with no view, when a callback exists; run drops a
         * request with neither or whose view was collected.
         */
        public boolean hasTarget() {
            if (viewRef != null) {
                final ImageView img = viewRef.get();
                if (img == null) {
                    return false;
                }
            } else if (callback == null) {
                return false;
            }
            return true;
        }
    }


    /**
     * 当 viewRef 不为空的时候，说明是给 ImageView 设置图片
     * 当 viewRef 为空的时候，说明通过 callback 设置图片
     */
    public class CacheLoadTask extends ImageRequest {

        public CacheLoadTask(Context context, ImageView view, ImageFormat type, boolean diskCacheEnabled, ImageLoadListener callback, int targetSize, boolean skipMemory) {
            super(context, view, type, diskCacheEnabled, callback, targetSize, skipMemory);
        }

        @Override
        public void run() {

            if (TextUtils.isEmpty(key)) {
                return;
            }

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);


            // Runs before any download.
            if (!hasTarget()) {
                // 当前对象需要被回收了，不需要执行
                accessTracker.recordAccess(key, false);
                return;
            }


            // A null context is recorded as a miss and no lookup is attempted.
            if (context == null) {
                accessTracker.recordAccess(key, false);
                return;
            }


            // A non-null result ends the task; no network request is made.
            ImageResult<?> result = fetcher.get(context, key, type, diskCacheEnabled, targetSize, skipMemory);

            if (result != null) {
                // Also stored in the memory LRU under the key plus the format.
                cacheResult(NormalImageLoaderImpl.this, key, result, type);
                hitCount.incrementAndGet();
                deliver(result, true);
                accessTracker.recordAccess(key, true);
                return;
            }

            if (!skipMemory) {
                // 如果在缓存层无法获取，那么以网络请求方式获取到本地
                ImageView view = viewRef != null ? viewRef.get() : null;
                // The view form re-reads the key from the view's tag now, so a view rebound since
                // then loads its new key; without a live view the stored key and callback are
                // kept.
                NetworkLoadTask networkLoadTask;
                if (view != null) {
                    networkLoadTask = new NetworkLoadTask(context, view, type, diskCacheEnabled, callback, targetSize);
                } else {
                    networkLoadTask = new NetworkLoadTask(context, key, type, diskCacheEnabled, callback, targetSize);
                }

                // No hit or miss is recorded here; the NetworkLoadTask records its own outcome.
                dispatcher.addMessage(networkLoadTask);
                return;
            }else {
                // With skipMemory set a cache miss is final: the target gets a failure and a miss
                // is recorded.
                deliver(null, false);
                accessTracker.recordAccess(key, false);
            }
        }
    }


    /**
     * 网络请求图片的task
     */
    public class NetworkLoadTask extends ImageRequest {

        public NetworkLoadTask(Context context, ImageView view, ImageFormat type, boolean diskCacheEnabled, ImageLoadListener callback, int targetSize) {
            super(context, view, type, diskCacheEnabled, callback, targetSize, false);
        }

        /**
         * String form, used by CacheLoadTask when no live view remains.
         */
        public NetworkLoadTask(Context context, String url, ImageFormat type, boolean diskCacheEnabled, ImageLoadListener callback, int targetSize) {
            super(context, url, type, diskCacheEnabled, callback, targetSize, false);
        }

        @Override
        public void run() {


            if (TextUtils.isEmpty(key)) {
                return;
            }

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            if (!hasTarget()) {
                // 当前对象需要被回收了，不需要执行
                accessTracker.recordAccess(key, false);
                return;
            }


            if (context == null) {
                accessTracker.recordAccess(key, false);
                return;
            }


            // 图片已经存在于磁盘则直接解码
            File file = fetcher.getFile(context, DiskCache.md5(key), targetSize);
            // The file is found under the MD5 of the key; if it exists, fetcher.get decodes it
            // with skipMemory false and no download happens.
            if (file != null && file.exists()) {
                ImageResult<?> result = fetcher.get(context, key, type, diskCacheEnabled, targetSize, false);
                hitCount.incrementAndGet();
                deliver(result, true);
                // cacheResult skips a null result.
                cacheResult(NormalImageLoaderImpl.this, key, result, type);
                accessTracker.recordAccess(key, true);
                return;
            }


            // Reached only when no disk file exists.
            Response response = fetch(context, key, type);

            if (response == null) {
                // 网络请求失败
                deliver(null, false);
                accessTracker.recordAccess(key, false);
                return;
            }

            Object body = response.body;

            if (body != null) {

                // The body is an InputStream because fetch sets responseType to InputStream.class.
                InputStream stream = (InputStream) body;

                // #1 解码
                ImageResult<?> result = decode(context, stream, type);

                if (result != null) {
                    hitCount.incrementAndGet();
                    // #2 IO
                    diskWorker.addFile(context, key, result, type, targetSize);

                    if (type == ImageFormat.CIRCLE) {

                        // Non-Bitmap values are left uncropped.
                        if (result.value instanceof Bitmap) {
                            Bitmap circleBitmap = AppUtils.toCircleBitmap((Bitmap) result.value);
                            ImageResult<Bitmap> circleResult = new ImageResult<>();
                            circleResult.value = circleBitmap;
                            result = circleResult;
                        }
                    }

                    deliver(result, false);
                    cacheResult(NormalImageLoaderImpl.this, key, result, type);
                    accessTracker.recordAccess(key, true);
                    return;
                }
            }

            // 无响应内容或解码失败
            deliver(null, false);
            accessTracker.recordAccess(key, false);
        }

        // 参数无效或请求无响应时返回 null
        private Response fetch(Context context, String url, ImageFormat type) {
            // Any missing argument gives null, which run treats as a network failure.
            if (TextUtils.isEmpty(url) || context == null || type == null) {
                return null;
            }
            RequestBuilder builder = new RequestBuilder<>();
            builder.url = url;
            builder.responseType = InputStream.class;
            return builder.build().execute();
        }
    }


    // 解码失败返回 null，流总是会被关闭
    private ImageResult<?> decode(Context context, InputStream stream, ImageFormat type) {
        ImageResult<Object> result = null;
        try {
            Object value;
            // GIF data goes to GifDecoder with both size arguments 0; every other format goes to
            // AppUtils.decodeStream. A decoder returning null also yields null.
            if (!type.equals(ImageFormat.GIF)) {
                value = AppUtils.decodeStream(context, stream);
            } else {
                value = new GifDecoder(context).decode(stream, 0, 0);
            }
            if (value != null) {
                result = new ImageResult<>();
                result.value = value;
            }
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
        return result;
    }


    /**
     * Static with the loader passed in, so inner tasks call it with NormalImageLoaderImpl.this.
     * The format's string form is appended to the key, so one URL cached as CIRCLE and as JPG
     * gives two separate entries.
     */
    public static void cacheResult(NormalImageLoaderImpl loader, String key, ImageResult<?> result, ImageFormat format) {
        key = key + format;
        MemoryCache memoryCache = loader.memoryCache;
        if (!TextUtils.isEmpty(key) && result != null) {
            memoryCache.lruCache.put(key, result);
        }
    }

}
