/*
 * Keeps a Room-backed record of each beat's resolved address and expiry, and hands beats to
 * BeatPreloadManager for partial caching. Callers pass beat lists through cacheBeats, addBeats,
 * putAll, setRecommendBeats or addCache. addCache launches an AddCacheTask on an IO-dispatched
 * scope. For each beat, that task either reuses a stored address that stays valid for more than
 * five more minutes, or clears the old files and asks BeatDownLoadManager to resolve the beat
 * again. CacheSaveCallback then writes the new entry with its expiry and starts the preload, and
 * the one shared object comes from getInstance through InstanceFactory.
 */
package app.videocache;

import android.app.Application;

import com.iqiyi.beat.db.AppDatabase;
import com.iqiyi.beat.main.model.BeatData;

import app.core.AppHolder;
import app.common.util.LogKt;
import app.data.entity.BeatCacheEntry;
import app.player.download.BeatDownLoadManager;

import androidx.room.Room;

import java.io.File;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class BeatCache {

    // 未使用，始终为 null
    public static final BeatCache INSTANCE;
    /**
     * Synchronized lazy holder: the first getInstance call on any thread runs InstanceFactory,
     * which calls the constructor and so opens the database; later calls return that same object.
     */
    public static final Lazy instance$delegate;
    /**
     * Background scope on the IO dispatcher, so the database lookups in AddCacheTask run here
     * rather than on the caller's thread.
     */
    public CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    static {
        INSTANCE = null;
        instance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    }

    public static final BeatCache getInstance() {
        return (BeatCache) instance$delegate.getValue();
    }

    /**
     * Opens beats.db on every call, so callers share one object through getInstance.
     */
    public BeatCache() {
        Application app = AppHolder.getApplication();
        // Checked before any file access, so a missing Application fails at once.
        if (app == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        // Room finds the generated com.iqiyi.beat.db.AppDatabase_Impl by name and opens it with
        // the automatic journal mode and no migrations.
        this.database = Room.databaseBuilder(app, AppDatabase.class, "beats.db").build();
    }

    /**
     * Set once in the constructor; AddCacheTask and CacheSaveCallback reach the beat cache DAO
     * through it.
     */
    public AppDatabase database;

    /**
     * 添加缓存，未过期的缓存直接预加载，否则删除旧缓存并重新下载
     */
    public final void addCache(final ArrayList<BeatData> datas) {
        // An empty list starts no coroutine at all.
        if (datas.size() == 0) return;

        // Fire-and-forget, since the returned job is dropped. The task built here with a null
        // completion is a template: launch calls its create method to make the instance that
        // actually runs.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddCacheTask(datas, null));
    }

    /**
     * Suspend-lambda body for addCache; invokeSuspend makes no suspending call, so all work
     * happens in one pass on the IO thread.
     */
    private final class AddCacheTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        private CoroutineScope scope;
        private final ArrayList<BeatData> datas;

        AddCacheTask(ArrayList<BeatData> datas, Continuation completion) {
            super(2, completion);
            this.datas = datas;
        }

        @Override
        public final Continuation<Unit> create(final Object value, Continuation<?> completion) {
            // Each launch gets its own copy bound to the receiving scope, sharing the same input
            // list.
            AddCacheTask preloadTask = new AddCacheTask(datas, completion);
            preloadTask.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) preloadTask;
        }

        @Override
        public final Object invoke(final CoroutineScope coroutineScope, final Continuation<? super Unit> completion) {
            return ((AddCacheTask) (Object) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(final Object result) {
            // Rethrows if the coroutine was resumed with a failure, before any work starts.
            ResultKt.throwOnFailure(result);
            // Works on a snapshot, so later changes to the passed list do not disturb the loop.
            final ArrayList<BeatData> localDatas = new ArrayList<>();
            localDatas.addAll(datas);

            for (final BeatData data : localDatas) {
                final BeatCacheEntry localCache = database.getBeatCacheDao().getBeatCache(data.getBeatId());
                if (localCache != null) {
                    // 距离过期还有5分钟以上时直接使用缓存地址
                    if (System.currentTimeMillis() < localCache.outTime - 300000) {
                        try {
                            data.setRealUrl(String.valueOf(localCache.realUrl));
                            // A preload starts only when neither a large-enough cache file nor a
                            // large-enough temp file exists; isCached may delete an undersized
                            // cache file along the way.
                            if (!BeatPreloadManager.getInstance(AppHolder.getApplication()).isCached(data.getRealUrl())) {
                                BeatPreloadManager.getInstance(AppHolder.getApplication()).preload(data);
                            } else {
                                data.getBeatId();
                                data.getBeatName();
                            }
                            continue;
                        } catch (Throwable th) {
                            String message = th.toString();
                            LogKt.log(message, "beatshome");
                            continue;
                        }
                    }
                }
                // Reached with no entry, or with one that expires within five minutes. Before the
                // old address is replaced, its running preload is flagged cancelled, its task is
                // dropped from the map, and its cached and partial files are removed.
                if (localCache != null && localCache.realUrl != null) {
                    //删除硬盘已缓存的文件
                    String realUrl = localCache.realUrl;
                    BeatPreloadManager preloadManager = BeatPreloadManager.getInstance(AppHolder.getApplication());
                    PreloadTask existsTask = preloadManager.preloadTasks.get(realUrl);
                    if (existsTask != null) {
                        if (existsTask.running) {
                            // A running task checks this flag after each read and stops; a task
                            // still queued returns at once when it starts.
                            existsTask.cancelled = true;
                        }
                        preloadManager.preloadTasks.remove(realUrl);
                    }
                    File cacheFile = preloadManager.proxy.getCacheFile(realUrl);
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    File tempFile = preloadManager.proxy.getTempFile(realUrl);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                // The holder is shared with CacheSaveCallback, which fills in realUrl and outTime
                // on this same entry when the download finishes. Until then the entry holds only
                // the beat id, the getTryMp3Url value and the current time.
                final Ref.ObjectRef<BeatCacheEntry> cacheHolder = new Ref.ObjectRef<>();
                cacheHolder.element = new BeatCacheEntry(data.getBeatId(), data.getTryMp3Url(), null, null, System.currentTimeMillis());
                // Nothing is written to the database here; only a finished download stores the
                // entry.
                BeatDownLoadManager.getInstanceLazy()
                        .download(data, new CacheSaveCallback(BeatCache.this, cacheHolder, data));
            }

            return Unit.INSTANCE;
        }
    }

    /**
     * Returns the same object as getInstance; getCache below is another alias.
     */
    public static BeatCache get() {
        return getInstance();
    }

    public static BeatCache getCache() {
        return getInstance();
    }

    /**
     * The list the current page shows; callers set the same instance they keep appending to.
     */
    public java.util.List<BeatData> beats = new ArrayList<>();

    /**
     * The beats of the recommend page, as last given to {@link #setRecommendBeats}.
     */
    public java.util.List<BeatData> recommendBeats = new ArrayList<>();

    /**
     * Caches each beat of the list as {@link #addCache} does; a null or empty list does nothing.
     */
    public final void cacheBeats(java.util.List<BeatData> list) {
        // The copy is taken on the caller's thread at call time. The copy inside AddCacheTask is
        // made later on the IO thread, so without this one a caller still editing its list would
        // share it with the background task.
        if (list != null && !list.isEmpty()) {
            addCache(new ArrayList<>(list));
        }
    }

    /**
     * Same as cacheBeats; the list is not stored in beats.
     */
    public final void addBeats(java.util.List<BeatData> list) {
        cacheBeats(list);
    }

    public final void putAll(java.util.List<BeatData> list) {
        cacheBeats(list);
    }

    /**
     * Keeps the recommended beats and caches them.
     */
    public final void setRecommendBeats(java.util.List<BeatData> list) {
        // Stores the caller's list object itself, not a copy. A null list becomes an empty one, so
        // recommendBeats is not null after this call.
        this.recommendBeats = list != null ? list : new ArrayList<BeatData>();
        cacheBeats(list);
    }
}
