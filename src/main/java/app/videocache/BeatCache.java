package app.videocache;

import android.app.Application;

import com.iqiyi.beat.db.AppDatabase;
import com.iqiyi.beat.main.model.BeatData;

import app.core.AppHolder;
import app.common.util.LogUtilsKt;
import app.data.entity.BeatCacheEntry;
import app.player.download.BeatDownLoadManager;

import i0.v.f;
import i0.v.i;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import r0.p.j.a.h;
import r0.s.b.p;
import r0.s.c.q;

import v.a.b0;
import v.a.o0_2;

/**
 * Holds the beats.db database and, for each beat, either reuses a cached real URL or deletes the
 * old files and downloads the beat again.
 */
public final class BeatCache {

    // 未使用，始终为 null
    public static final BeatCache INSTANCE;
    public static final r0.b instance$delegate;
    public b0 scope = d.v.a.d_2.a(o0_2.a);

    static {
        INSTANCE = null;
        instance$delegate = d.v.a.d_2.r0(r0.c.SYNCHRONIZED, InstanceFactory.INSTANCE);
    }

    /**
     * Returns the value held by instance$delegate. InstanceFactory fills that value by calling the
     * constructor.
     */
    public static final BeatCache getInstance() {
        return (BeatCache) instance$delegate.getValue();
    }

    /**
     * Builds the database configuration on every call, so callers share one object through
     * getInstance.
     */
    public BeatCache() {
        Application app = AppHolder.getApplication();
        f.b journalMode = f.b.AUTOMATIC;
        f.c migrationContainer = new f.c();
        // Checked before any reflection or file access, so a missing Application fails at once.
        if (app == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor ioExecutor = i0.c.a.a.a.d;
        i0.x.a.f.d_2 openHelperFactory = new i0.x.a.f.d_2();
        i0.v.a configuration = new i0.v.a(app, "beats.db", openHelperFactory, migrationContainer, null, false,
                journalMode.resolve(app), ioExecutor, ioExecutor, false, true, false, null, null, null);

        // 通过反射创建 Room 生成的 AppDatabase 实现类
        String packageName = AppDatabase.class.getPackage().getName();
        String canonicalName = AppDatabase.class.getCanonicalName();
        // For the top-level AppDatabase in com.iqiyi.beat.db this gives "AppDatabase_Impl", which
        // is loaded as com.iqiyi.beat.db.AppDatabase_Impl. A nested Outer.Inner would become
        // "Outer_Inner_Impl".
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object impl;
        try {
            // Needs an accessible no-arg constructor. Each reflective failure becomes a
            // RuntimeException, so the constructor fails instead of leaving database unset.
            impl = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName()
                    + ". " + implName + " does not exist");
        } catch (IllegalAccessException ex) {
            throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
        } catch (InstantiationException ex) {
            throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
        }
        f roomDatabase = (f) impl;
        i0.x.a.c openHelper = roomDatabase.d(configuration);
        roomDatabase.c_3 = openHelper;
        if (openHelper instanceof i) {
            ((i) openHelper).f = configuration;
        }
        // True only when the resolved journal mode is WRITE_AHEAD_LOGGING. The same flag goes to
        // the open helper and to the database object, so both agree.
        boolean walEnabled = configuration.e == f.b.WRITE_AHEAD_LOGGING;
        openHelper.a(walEnabled);
        roomDatabase.g = null;
        roomDatabase.b = configuration.f;
        new ArrayDeque<>();
        roomDatabase.e = false;
        roomDatabase.f = walEnabled;
        // Succeeds only if the loaded class extends AppDatabase.
        this.database = (AppDatabase) roomDatabase;
    }

    /**
     * Set once by the constructor. AddCacheTask and CacheSaveCallback read and insert
     * BeatCacheEntry rows through it.
     */
    public AppDatabase database;

    /**
     * 添加缓存，未过期的缓存直接预加载，否则删除旧缓存并重新下载
     */
    public final void addCache(final ArrayList<BeatData> datas) {
        // An empty list returns without starting a task. A null list throws NullPointerException
        // here.
        if (datas.size() == 0) return;

        // The list is passed by reference and copied only when the task body starts. Changes the
        // caller makes before then affect which beats are processed.
        d.v.a.d_2.q0(this.scope, null, null, new AddCacheTask(datas, null), 3, null);
    }

    /**
     * For each beat, uses the stored URL while it is more than 5 minutes from expiry. Otherwise it
     * cancels the old preload, deletes the old files and downloads the beat again.
     */
    private final class AddCacheTask extends h implements p<b0, r0.p.d_2<? super r0.l>, Object> {
        private b0 scope;
        private final ArrayList<BeatData> datas;

        AddCacheTask(ArrayList<BeatData> datas, r0.p.d_2 completion) {
            super(2, completion);
            this.datas = datas;
        }

        @Override
        public final r0.p.d_2<r0.l> a(final Object value, r0.p.d_2<?> completion) {
            // Returns a fresh task with the same list and the given scope, so each run keeps its
            // own state.
            AddCacheTask preloadTask = new AddCacheTask(datas, completion);
            preloadTask.scope = (b0) value;
            return (r0.p.d_2<r0.l>) (r0.p.d_2) preloadTask;
        }

        @Override
        public final Object h(final b0 obj, final r0.p.d_2<? super r0.l> dVar) {
            return ((AddCacheTask) a(obj, dVar)).j(r0.l.a);
        }

        @Override
        public final Object j(final Object obj) {
            d.v.a.d_2.X0(obj);
            // Loops over a snapshot, so later changes to the caller's list do not disturb the
            // iteration.
            final ArrayList<BeatData> localDatas = new ArrayList<>();
            localDatas.addAll(datas);

            for (final BeatData data : localDatas) {
                final BeatCacheEntry localCache = database.getBeatCacheDao().getBeatCache(data.getBeatId());
                if (localCache != null) {
                    // 距离过期还有5分钟以上时直接使用缓存地址
                    if (System.currentTimeMillis() < localCache.outTime - 300000) {
                        // Any failure here is logged and the beat is skipped. It is not downloaded
                        // again.
                        try {
                            data.setRealUrl(String.valueOf(localCache.realUrl));
                            if (!BeatPreloadManager.getInstance(AppHolder.getApplication()).isCached(data.getRealUrl())) {
                                BeatPreloadManager.getInstance(AppHolder.getApplication()).preload(data);
                            } else {
                                data.getBeatId();
                                data.getBeatName();
                            }
                            continue;
                        } catch (Throwable th) {
                            String message = th.toString();
                            LogUtilsKt.log(message, (String) null, 2);
                            continue;
                        }
                    }
                }
                // Reached when there is no entry or the entry expires within 5 minutes.
                if (localCache != null && localCache.realUrl != null) {
                    //删除硬盘已缓存的文件
                    String realUrl = localCache.realUrl;
                    BeatPreloadManager preloadManager = BeatPreloadManager.getInstance(AppHolder.getApplication());
                    PreloadTask existsTask = preloadManager.preloadTasks.get(realUrl);
                    if (existsTask != null) {
                        if (existsTask.running) {
                            // A running task checks this flag between reads and stops early. A
                            // queued task checks it on start and exits.
                            existsTask.cancelled = true;
                        }
                        preloadManager.preloadTasks.remove(realUrl);
                    }
                    // Both the finished file and the partial file are removed, so isCached no
                    // longer reports the old URL.
                    File cacheFile = preloadManager.proxy.getCacheFile(realUrl);
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    File tempFile = preloadManager.proxy.getTempFile(realUrl);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                // The holder shares this entry with CacheSaveCallback, which later sets realUrl
                // and outTime and inserts it.
                final q<BeatCacheEntry> cacheHolder = new q<>();
                cacheHolder.f = new BeatCacheEntry(data.getBeatId(), data.getTryMp3Url(), null, null, System.currentTimeMillis());
                ((BeatDownLoadManager) BeatDownLoadManager.instance$delegate.getValue())
                        .download(data, new CacheSaveCallback(BeatCache.this, cacheHolder, data));
            }

            return r0.l.a;
        }
    }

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
        if (list != null && !list.isEmpty()) {
            addCache(new ArrayList<>(list));
        }
    }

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
        this.recommendBeats = list != null ? list : new ArrayList<BeatData>();
        cacheBeats(list);
    }
}
