/*
 * Coroutine body that restarts the upload of the manager's pending feed. It marks the feed in
 * progress and uploads the one media kind it has, checked in the order video, audio, images. A
 * video gets a first-frame JPEG cover written to the cache and is sent with it on a new thread.
 * Audio goes through uploadImage, and images are spread over a fixed pool with one ImageUploadTask
 * each. A feed with no media goes straight to continueUpload, and each upload's callback later
 * calls continueUpload or onUploadFailed on the same manager.
 */
package app.feed.publish;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.iqiyi.beat.main.model.LocalFeedBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.core.AppHolder;
import app.util.AppUtils;
import app.authcheck.PassportHelper;
import app.cache.upload.HybridCloudManager;
import app.cache.upload.UploadTask;
import app.cache.model.ImageResult;
import app.cache.model.UploadResult;
import app.common.util.CoroutineUtils;

public final class RetryPublishTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * Scope given through create; it is set only on the copy that runs.
     */
    public CoroutineScope scope;

    public final MuseUploadManager manager;

    public RetryPublishTask(final MuseUploadManager manager, final Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override
    public final Continuation<Unit> create(final Object o, final Continuation<?> continuation) {
        final RetryPublishTask retryPublishTask = new RetryPublishTask(this.manager, continuation);
        retryPublishTask.scope = (CoroutineScope) o;
        return (Continuation<Unit>) (Continuation) retryPublishTask;
    }

    @Override
    public final Object invoke(final CoroutineScope o, final Continuation<? super Unit> o2) {
        // The body has no suspension points, so invokeSuspend runs to completion in this call.
        return ((RetryPublishTask) (Object) this.create(o, o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object ignore) {
        // Rethrows if the resume value carries a failure.
        CoroutineUtils.throwOnFailure(ignore);
        final LocalFeedBean feed = this.manager.feed;
        if (feed != null) {
            // PROGRESS is set before any upload, so updateProgress posts again even after an
            // earlier FAIL.
            feed.setFeedStatus(UploadStatus.PROGRESS);
            if (!AppUtils.isEmptyValue(feed.getVideoMedia())) {
                final LocalMedia videoMedia = feed.getVideoMedia();
                if (videoMedia != null) {
                    final String realPath = videoMedia.getRealPath();

                    // first frame of the video is saved as its cover
                    String pathSave = null;
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    Bitmap result;
                    try {
                        mmr.setDataSource(realPath);
                        // A bad path makes setDataSource throw IllegalArgumentException, which is
                        // caught here and leaves result null, so no cover is written.
                        result = mmr.getFrameAtTime();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        result = null;
                    } finally {
                        try {
                            mmr.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (result != null) {
                        // The cover file is named by the current time in milliseconds.
                        String name = String.valueOf(System.currentTimeMillis());
                        String path = AppHolder.getApplication().getCacheDir().toString() + "/images/";
                        // 终点目录
                        File file = new File(path);
                        // A plain file in the way of the images directory is deleted; mkdirs then
                        // runs when nothing exists there.
                        if (file.exists() && !file.isDirectory()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File fileImage = new File(path, name + ".jpg");
                        FileOutputStream out = null;

                        try {
                            out = new FileOutputStream(fileImage);
                            // Quality 100 writes the frame at full JPEG quality.
                            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            // The path is kept only when writing the JPEG succeeded.
                            pathSave = fileImage.getPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }

                    // The cover path is null when there was no frame or the write failed, and the
                    // upload then runs without a cover.
                    feed.setVideoCoverUrl(pathSave);

                    HybridCloudManager mHybridCloudManager = HybridCloudManager.instance;

                    String appKey = MuseUploadManager.beatsHomeChannel.uploadKey;

                    String videoPath = videoMedia.getRealPath();

                    VideoUploadCallback callback = new VideoUploadCallback(this);

                    UploadResult uploadResult = new UploadResult();
                    // hasCover tells UploadTask whether a cover path exists.
                    boolean hasCover = !(pathSave == null || pathSave.length() == 0);

                    // the video is uploaded on its own thread
                    Thread uploadThread = CoroutineUtils.thread(false, false, null, "hybrid-cloud", 0,
                            new UploadTask(appKey, videoPath, pathSave, null, null, callback, uploadResult, hasCover), 23);

                    // A thread named hybrid-cloud runs UploadTask with VideoUploadCallback. This
                    // coroutine only logs the thread id and does not wait for the upload.
                    PassportHelper.logUploaderDebug("HybridCloudManager",
                            "uploadVideo, " + mHybridCloudManager.threadTag(String.valueOf(uploadThread.getId())));
                }
            } else if (!AppUtils.isEmptyValue(feed.getAudioMedia())) {
                final LocalMedia audioMedia = feed.getAudioMedia();
                if (audioMedia != null) {
                    final String realPath2 = audioMedia.getRealPath();
                    // Audio is sent with uploadImage on the store channel key, the same call used
                    // for images.
                    HybridCloudManager.instance.uploadImage(MuseUploadManager.beatStoreChannel.uploadKey, realPath2, new AudioUploadCallback(this));
                }
            } else if (!AppUtils.isEmptyValue(feed.getImageList())) {
                // one empty result slot per image, filled in by the upload callbacks
                for (int j = feed.getImageList().size(), k = 0; k < j; ++k) {
                    // Appends one empty slot per image; for example, 3 images add 3 slots, which
                    // continueUpload compares against the image count.
                    feed.getImageResult().add(new ImageResult("", "", "", ""));
                }
                // Pool size is 2 × cores + 1, capped at the image count. For example, 4 cores and
                // 3 images give min(9, 3) = 3 threads.
                int num = 2 * Runtime.getRuntime().availableProcessors() + 1;
                if (feed.getImageList().size() <= num) {
                    num = feed.getImageList().size();
                }

                // Stored on the manager so that onUploadFailed can shut it down.
                this.manager.uploadExecutor = Executors.newFixedThreadPool(num);

                final int count = feed.getImageList().size();
                for (int i = 0; i < count; ++i) {
                    final LocalMedia media = (LocalMedia) feed.getImageList().get(i);
                    final ImageUploadTask imageUploadTask = new ImageUploadTask(media, this);
                    final ExecutorService uploadExecutor = this.manager.uploadExecutor;
                    if (uploadExecutor != null) {
                        uploadExecutor.execute(imageUploadTask);
                    }
                }
            } else {
                // With no media, control goes straight to continueUpload, which sets progress to
                // 50 and runs FinishPublishTask.
                MuseUploadManager.continueUpload(this.manager);
            }
        }

        return Unit.INSTANCE;
    }

}
