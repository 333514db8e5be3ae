/*
 * Deletes one key's cache file on a worker thread while holding that key's write lock. If the file
 * existed and the delete succeeded, it also removes the key from the cache's records through
 * BigFileCache.deleteKey. When counting is enabled, the shared pending counter is raised before
 * the work and lowered after it, and threads waiting on the cache's countLock are woken once the
 * counter reads zero.
 */
package app.cache.bigfile;

import app.debuglog.DebugLog;
import storage.files.FileUtils;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RemoveKeyTask implements Runnable
{
    public final BigFileCache cache;
    public final String key;

    public RemoveKeyTask(final BigFileCache cache, final String key)
    {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run()
    {
        // track pending async operations
        if (BigFileCache.countingEnabled)
        {
            BigFileCache.pendingCount.incrementAndGet();
            if (DebugLog.enabled)
            {
                DebugLog.log(BigFileCache.TAG, "SPBigFile count=", BigFileCache.pendingCount, " + ", "removeKeyAsync", " key:", this.key);
            }
        }
        ReentrantReadWriteLock lock = null;
        try
        {
            // The lock comes from BigFileCache per key, so this removal excludes other work on the
            // same key.
            lock = BigFileCache.lockFor(this.key);
            lock.writeLock().lock();
            // delete async
            File cacheFile = cache.fileFor(this.key, cache.external, false);
            // deleteKey runs only when the file existed and its deletion reported success; a
            // missing file leaves the cache's records untouched.
            if (cacheFile.exists())
            {
                final boolean success = FileUtils.deleteFile(cacheFile);
                if (success)
                {
                    BigFileCache.deleteKey(cache, this.key);
                }
            }
        }
        catch (final SecurityException e)
        {
            DebugLog.debugFormatted(BigFileCache.TAG, "removeKeyAsync Exception   ", e.getMessage());
        }
        finally
        {
            if (lock != null)
            {
                lock.writeLock().unlock();
            }
            // releaseLock runs after the unlock whether or not the delete succeeded or threw.
            BigFileCache.releaseLock(this.key);
        }

        if (BigFileCache.countingEnabled)
        {
            BigFileCache.pendingCount.decrementAndGet();
            final boolean notified;
            if (BigFileCache.pendingCount.get() == 0)
            {
                // wake up waiters once no operation is pending
                synchronized (cache.countLock)
                {
                    cache.countLock.notifyAll();
                    notified = true;
                }
            }
            else
            {
                notified = false;
            }
            if (DebugLog.enabled)
            {
                DebugLog.log(BigFileCache.TAG, "SPBigFile count=", BigFileCache.pendingCount, " - ", "removeKeyAsync", " key:", this.key,
                        notified ? " [NotifyALL]" : "");
            }
        }
    }
}
