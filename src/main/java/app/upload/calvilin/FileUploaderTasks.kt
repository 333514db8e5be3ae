/*
 * Progress callbacks, part comparators and a runnable used when a file is uploaded in slices. Both
 * progress classes map one part's byte progress into an overall percentage and pass it to the
 * uploader's listener. UploadRunnable uploads one slice, then counts down a shared latch and
 * releases a permit on the uploader's pool.
 */
package app.upload.calvilin

import app.core.upload.client.progress.ProgressCallback
import upload.model.PartInfo
import calvilin.upload.config.CalvilinConfiguration
import app.file.slice.FileSlice
import app.file.slice.FileSliceMarker
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

// Overall progress: finished parts plus the share of the part in flight.
class FileProgress(
    private val done: Int, private val uploader: CalvilinUploader,
    private val total: Int, parts: List<*>,
    context: CalvilinConfiguration, key: String
) : ProgressCallback {
    override fun onProgress(current: Long, max: Long) {
        val percent = done * 1f / total * 100f
        // With done=2, total=4, current=50 and max=100: percent=50, and the part in flight adds
        // 50/100*100/4=12.5, giving 62.5.
        val overallPercent = current * 1f / max * 100f / total + percent
        val listener = uploader.listener
        if (listener != null) {
            listener.onProgress(0, overallPercent)
        }
    }
}


/**
 * Orders PartInfo items by ascending partNumber; any other element type fails the cast with
 * ClassCastException.
 */
class PartComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return Integer.compare((lhs as PartInfo).partNumber, (rhs as PartInfo).partNumber)
    }
}

class PartNumberComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return Integer.compare((lhs as PartInfo).partNumber, (rhs as PartInfo).partNumber)
    }
}

class PartsProgress(
    private val done: Int, private val uploader: CalvilinUploader,
    context: CalvilinConfiguration, private val metaList: List<*>,
    private val total: Int, key: String
) : ProgressCallback {

    override fun onProgress(current: Long, max: Long) {
        // Parts already in metaList also count as finished: metaList of 3, done=1, total=8 gives
        // 50, and current=25 of max=100 adds 3.125, giving 53.125.
        val percent = (metaList.size + done) * 1f / total * 100f
        val overallPercent = current * 1f / max * 100f / total + percent

        val listener = uploader.listener
        if (listener != null) {
            listener.onProgress(0, overallPercent)
        }
    }
}


class UploadRunnable(
    private val part: FileSlice,
    private val target: FileSliceMarker,
    private val signer: CalvilinUploader,
    private val `object`: CalvilinConfiguration,
    private val exceptionConsumer: (Exception) -> Unit,
    private val latch: CountDownLatch,
    session: AtomicReference<String>
) : Runnable {

    override fun run() {
        // Failures from uploadSlice are passed to exceptionConsumer; the latch is counted down
        // and the permit released however uploadSlice ends.
        try {
            signer.uploadSlice(part, target, `object`, exceptionConsumer)
        } finally {
            latch.countDown()
            signer.pool.release()
        }
    }
}

/**
 * Rethrows whatever exception it is given, for callers that want slice failures to propagate
 * rather than be collected.
 */
object ExceptionThrower : Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        throw exception
    }
}
