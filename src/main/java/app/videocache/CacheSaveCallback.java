/*
 * Completes a cache entry after BeatDownLoadManager resolves a beat. It records the resolved
 * address, derives an expiry from the address's qd_tm timestamp, saves the entry through the
 * BeatCache database and queues a preload.
 */
package app.videocache;

import com.iqiyi.beat.main.model.BeatData;

import app.core.AppHolder;
import app.common.util.LogKt;
import app.data.entity.BeatCacheEntry;
import app.player.download.BeatDownLoadManager;

import kotlin.jvm.internal.Ref;

public final class CacheSaveCallback implements BeatDownLoadManager.DownloadListener2 {
    public final BeatCache manager;
    public final Ref.ObjectRef<BeatCacheEntry> cacheHolder;
    public final BeatData beatData;

    /**
     * No entry is stored on failure, so the next addCache for this beat downloads it again.
     */
    @Override
    public void onDownloadError(final BeatData beatData, final String exception) {
    }

    public CacheSaveCallback(final BeatCache manager, final Ref.ObjectRef<BeatCacheEntry> cacheHolder, final BeatData beatData) {
        this.manager = manager;
        this.cacheHolder = cacheHolder;
        this.beatData = beatData;
    }

    @Override
    public void onDownloadFinished(final BeatData beatData) {
        // Writes into the entry object that AddCacheTask created, shared through the holder.
        this.cacheHolder.element.realUrl = beatData.getRealUrl();
        final BeatCacheEntry cacheHolderEntry = this.cacheHolder.element;
        final String realUrl = beatData.getRealUrl();
        // 从地址的 qd_tm 参数读取13位时间戳，读取失败时使用当前时间
        long urlTime;
        // The labeled block lets a successful parse break out before the fallback, so urlTime is
        // definitely assigned on every path.
        parse: {
            if (realUrl != null) {
                try {
                    // start points just past the seven-character marker. The next 13 characters
                    // are read as epoch milliseconds; an address that is too short or holds
                    // non-digit text throws and falls back to now.
                    int start = realUrl.indexOf("&qd_tm=") + 7;
                    String timeText = realUrl.substring(start, start + 13);
                    urlTime = Long.parseLong(timeText);
                    break parse;
                } catch (Throwable th) {
                    LogKt.log(th.toString(), "beatshome");
                }
            }
            urlTime = System.currentTimeMillis();
        }
        // 过期时间为地址时间戳之后6小时
        cacheHolderEntry.outTime = urlTime + 21600000L;
        // The insert comes before the preload, so the stored address exists even if preloading
        // later fails.
        this.manager.database.getBeatCacheDao().insert(this.cacheHolder.element);
        this.beatData.getBeatId();
        this.beatData.getBeatName();
        BeatPreloadManager.getInstance(AppHolder.getApplication()).preload(this.beatData);
    }
}
