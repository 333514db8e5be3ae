/*
 * Tracks the upload progress of a file cut into slices and reports it as a percentage to an
 * optional listener. Each slice has a ProgressRecord in records, keyed by slice index.
 * registerSlice adds a pending slice and addUploadedSlices adds finished ones, while
 * updateProgress replaces a slice's byte count and adjusts the running uploadedSize by the
 * difference. sliceLock guards records and changes to uploadedSize; notifyLock serializes the
 * throttled and bulk notifications.
 */
package app.upload.progress2;

import android.os.SystemClock;
import android.util.SparseArray;

import app.file.slice.FileSliceMarker;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class UploadProgressTracker {
    public UploadProgressTracker.ProgressListener listener;
    /**
     * SparseArray.append is fastest when indices arrive in increasing order but still inserts
     * correctly otherwise.
     */
    public SparseArray<ProgressRecord> records;
    public final byte[] sliceLock;
    public final byte[] notifyLock;

    public final void registerSlice(FileSliceMarker sliceInfo) {
        Intrinsics.checkParameterIsNotNull(sliceInfo, "sliceInfo");
        synchronized (sliceLock) {
            SparseArray<ProgressRecord> sliceRecords = records;
            int index = sliceInfo.index;
            ProgressRecord record = new ProgressRecord(sliceInfo, 0L, false);
            sliceRecords.append(index, record);
        }
    }

    /**
     * sliceUploadSize is the slice's total uploaded bytes so far, not an increment. A slice index
     * that was never registered is ignored, and no notification is sent.
     */
    public final void updateProgress(final int sliceIndex, final long sliceUploadSize, final boolean immediateNotify) {
        synchronized (sliceLock) {
            ProgressRecord record = records.get(sliceIndex);
            if (record == null) {
                return;
            } else {
                // Adding only the difference keeps uploadedSize correct across repeated reports:
                // reports of 300 and then 500 for one slice add 300 and then 200.
                uploadedSize += sliceUploadSize - record.uploadedSizeInSlice;
                record.uploadedSizeInSlice = sliceUploadSize;
                FileSliceMarker info = record.sliceInfo;
                // Slice bounds are inclusive, so a slice from 0 to 1048575 is complete at 1048576
                // bytes.
                if (sliceUploadSize == info.end - info.start + 1L) {
                    record.isUploaded = true;
                }

                records.put(sliceIndex, record);
            }
        }

        float progress;
        // An immediate notification skips both the throttle and notifyLock and leaves
        // lastNotifyTime unchanged.
        if (immediateNotify) {
            ProgressListener current = listener;
            if (current != null) {
                if (totalSize > 0L) {
                    // Progress is a percentage, so 512 of 2048 bytes gives 25.0; with totalSize 0
                    // it stays 0 rather than dividing by zero.
                    progress = (float) ((double) uploadedSize / (double) totalSize) * (float) 100;
                } else {
                    progress = 0.0F;
                }

                current.onProgress(progress);
            }
        } else {
            // notify at most once every few milliseconds
            long lastTime = lastNotifyTime;
            long currentTime = SystemClock.elapsedRealtime();
            synchronized (notifyLock) {
                // Notifies only when more than 5 ms have passed since the last throttled
                // notification. lastNotifyTime starts at zero, so the first throttled call
                // normally notifies.
                if (currentTime - lastTime > 5L) {
                    lastNotifyTime = SystemClock.elapsedRealtime();
                    ProgressListener current = listener;
                    if (current != null) {
                        if (totalSize > 0L) {
                            progress = (float) ((double) uploadedSize / (double) totalSize) * (float) 100;
                        } else {
                            progress = 0.0F;
                        }

                        current.onProgress(progress);
                    }
                }
            }
        }
    }


    /**
     * Records slices that are already finished as fully uploaded, adds their whole size to
     * uploadedSize, then notifies once regardless of the throttle.
     */
    public final void addUploadedSlices(List<FileSliceMarker> uploadedSlicesInfo) {
        Intrinsics.checkParameterIsNotNull(uploadedSlicesInfo, "uploadedSlicesInfo");
        synchronized (sliceLock) {
            Iterator<FileSliceMarker> iterator = uploadedSlicesInfo.iterator();

            while (iterator.hasNext()) {
                FileSliceMarker slice = iterator.next();
                long sliceSize = slice.end - slice.start + 1L;
                SparseArray<ProgressRecord> sliceRecords = records;
                int index = slice.index;
                ProgressRecord record = new ProgressRecord(slice, sliceSize, true);
                sliceRecords.append(index, record);
                uploadedSize += sliceSize;
            }
        }

        synchronized (notifyLock) {
            ProgressListener current = listener;
            if (current != null) {
                current.onProgress(totalSize > 0L ? (float) ((double) uploadedSize / (double) totalSize) * (float) 100 : 0.0F);
            }

            return;
        }
    }

    public UploadProgressTracker(long totalSize) {
        this.totalSize = totalSize;
        this.sliceLock = new byte[0];
        this.notifyLock = new byte[0];
        // totalSize must be assigned first because the capacity reads it: one slot per MiB of
        // total size plus one, so 3 MiB gives 4.
        this.records = new SparseArray<>((int) (this.totalSize / 1048576L) + 1);
    }

    public final long totalSize;
    /**
     * volatile, so progress computations that read it outside sliceLock see the latest sum.
     */
    public volatile long uploadedSize;
    public long lastNotifyTime;

    public interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * Value type: equals and hashCode compare all three fields, mixing with 31 and folding the
     * long size into an int by XOR of its two halves.
     */
    public static final class ProgressRecord {
        public FileSliceMarker sliceInfo;
        public long uploadedSizeInSlice;
        public boolean isUploaded;

        public ProgressRecord(FileSliceMarker sliceInfo, long uploadedSizeInSlice, boolean isUploaded) {
            super();
            Intrinsics.checkParameterIsNotNull(sliceInfo, "sliceInfo");
            this.sliceInfo = sliceInfo;
            this.uploadedSizeInSlice = uploadedSizeInSlice;
            this.isUploaded = isUploaded;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof app.upload.progress2.UploadProgressTracker.ProgressRecord)) {
                    return false;
                }

                app.upload.progress2.UploadProgressTracker.ProgressRecord other = (app.upload.progress2.UploadProgressTracker.ProgressRecord) o;
                if (!Intrinsics.areEqual(sliceInfo, other.sliceInfo) || uploadedSizeInSlice != other.uploadedSizeInSlice || isUploaded != other.isUploaded) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            FileSliceMarker info = sliceInfo;
            int result;
            if (info != null) {
                result = info.hashCode();
            } else {
                result = 0;
            }

            byte prime = 31;
            result *= prime;
            long size = uploadedSizeInSlice;
            int sizeHash = (int) (size ^ size >>> 32);
            int uploadedFlag = isUploaded ? 1 : 0;
            if (uploadedFlag != 0) {
                uploadedFlag = 1;
            }

            return (result + sizeHash) * prime + uploadedFlag;
        }

        @Override
        public String toString() {
            return "ProgressRecord(sliceInfo=" + sliceInfo + ", uploadedSizeInSlice=" + uploadedSizeInSlice + ", isUploaded=" + isUploaded + ")";
        }
    }
}
