package app.upload.calvilin;

import android.content.Context;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Semaphore;

import app.file.slice.FileSlice;
import app.file.slice.FileSliceMarker;
import app.file.slice.FiveMbFileSlicer;
import app.upload.base.BaseUploader;
import app.upload2.UploadRepo;
import calvilin.upload.config.CalvilinConfiguration;
import d.q.i.g.upload.ApiResponse;
import d.q.i.g.upload.MultiUploadParams;
import d.q.i.g.upload.PutSmallObjectResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Uploads a file to the hybrid-cloud file service with the access token the upload service
 * issued: a plain upload sends the whole file in one request; a resumable one asks for an upload
 * session, sends 5 MB ranges to the session's host and finishes the session.
 */
public final class CalvilinUploader extends BaseUploader {
    public String accessToken;
    public boolean resumable;
    public String host;
    /** Free slots for ranges in flight; a range task ends its session slot when done. */
    public final Semaphore pool = new Semaphore(3);

    public CalvilinUploader(Context context) {
        super(context);
    }

    private CalvilinConfiguration newConfig() {
        CalvilinConfiguration config = new CalvilinConfiguration();
        config.accessToken = accessToken;
        config.setFileId(pendingFeed.getFileId());
        config.host = host;
        return config;
    }

    @Override
    public void upload() {
        startOffset = SystemClock.elapsedRealtime();
        File file = new File(taskInfo.filePath);
        CalvilinConfiguration config = newConfig();
        try {
            if (!resumable) {
                ApiResponse<PutSmallObjectResponse> response = UploadRepo.INSTANCE.uploadFile(business, config, file, "video",
                        new RecordsFetchProgress(this));
                PutSmallObjectResponse data = response.getData();
                if (data == null) {
                    fail(3, response.toString());
                    return;
                }
                pendingFeed.setFileId(data.getFileId());
                complete(data.getShareUrl(), 1);
                return;
            }
            ApiResponse<MultiUploadParams> session = UploadRepo.INSTANCE.initMultipartUpload(business, config, file.length());
            MultiUploadParams params = session.getData();
            if (params == null) {
                fail(3, session.toString());
                return;
            }
            config.setFileId(params.getFileId());
            config.host = params.getUploadServerUrl();
            pendingFeed.setFileId(params.getFileId());
            FiveMbFileSlicer slicer = new FiveMbFileSlicer();
            slicer.file = file;
            Exception[] failure = new Exception[1];
            for (FileSliceMarker marker : slicer.getSlices()) {
                uploadSlice(slicer.getSliceByIndex(marker.getIndex()), marker, config, e -> {
                    failure[0] = e;
                    return Unit.INSTANCE;
                });
                if (failure[0] != null) {
                    throw failure[0];
                }
            }
            ApiResponse<?> finished = UploadRepo.INSTANCE.finishUpload(business, config);
            if (!finished.isSuccess()) {
                fail(3, finished.toString());
                return;
            }
            complete(null, slicer.getSliceCount());
        } catch (Exception e) {
            fail(3, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /** Sends one range ("start-end", inclusive) of the session's file; a failure goes to consumer. */
    public void uploadSlice(FileSlice part, FileSliceMarker target, CalvilinConfiguration config, Function1<Exception, Unit> consumer) {
        try {
            byte[] bytes = part.getBytes();
            UploadRepo.INSTANCE.uploadPart(business, config, new ByteArrayInputStream(bytes), target.getIndex(), bytes.length,
                    target.getStart() + "-" + target.getEnd(), new RecordsFetchProgress(this));
        } catch (Exception e) {
            consumer.invoke(e);
        }
    }
}
