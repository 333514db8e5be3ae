/*
 * Performs one image upload on the worker thread that HybridCloudManager starts. invoke stores an
 * UploadHolder under the thread's tag, checks the app key, module spec and application context,
 * and fetches an access token with retries. It then wires a CalvilinUploader to an
 * ImageUploadListener. If any setup step fails, the listener gets onFail and the tag entry is
 * removed. Otherwise the image file is checked, uploaded and reported to stats, and the outcome
 * reaches the listener. After a setup that succeeds, invoke leaves the holder entry in
 * uploadTasks.
 */
package app.cache.upload;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.cache.model.UploadResult;
import app.common.util.CoroutineUtils;
import app.upload.UploadListener;
import app.upload.UploadStarter;
import app.upload.env.EnvironmentInfo;
import app.upload.env.UploadCommonParams;
import app.upload.env.UploadFlags;
import app.upload.model.PendingFeed;
import app.upload.model.SmallFileEntity;
import app.log2.MixLogger;
import app.upload2.ParamRepository;
import app.upload2.StatsReporter;
import app.upload2.UploadRepo;
import d.q.i.g.signing.BaseResponse;
import d.q.i.g.signing.ResponseError;
import d.q.i.g.signing.ResponseFailure;
import d.q.i.g.signing.ResponseSuccess;
import d.q.i.g.upload.ApiResponse;
import d.q.i.g.upload.PutSmallObjectResponse;
import calvilin.upload.config.CalvilinConfiguration;
import upload.model.OpenApiToken;
import app.upload.base.BaseUploader;
import app.upload.calvilin.CalvilinUploader;
import app.upload.calvilin.RecordsFetchProgress;
import app.util.text.StringHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Extending Lambda with arity 0 and implementing Function0 lets the task serve as the body of a
 * Kotlin thread; invoke is that body.
 */
public final class UploadTask extends Lambda implements Function0<Unit> {

    // input
    public final String uploadAppKey;
    /**
     * invoke never calls this directly; every result reaches it through the ImageUploadListener
     * that wraps this task.
     */
    public final HybridCloudManager.UploadCallback callback;
    /**
     * Shared with the caller of uploadImage. The listener writes fileId, filePath and imageResult
     * into it before calling onSuccess.
     */
    public final UploadResult result;
    // param
    public final String imagePath;

    public UploadTask(String uploadAppKey, HybridCloudManager.UploadCallback callback, UploadResult result, String imagePath) {
        // Passes the arity, zero, to Lambda.
        super(0);
        this.uploadAppKey = uploadAppKey;
        this.callback = callback;
        this.result = result;
        this.imagePath = imagePath;
    }

    /**
     * Most failures are reported through the listener instead of being thrown, and the method
     * always returns Unit once it completes.
     */
    @Override
    public Unit invoke() {
        Unit unit = Unit.INSTANCE;
        HybridCloudManager manager = HybridCloudManager.instance;
        String appKey = uploadAppKey;
        ImageUploadListener listener = new ImageUploadListener(this);
        Intrinsics.checkParameterIsNotNull(appKey, "uploadAppKey");
        Intrinsics.checkParameterIsNotNull(listener, "callback");
        // The holder is stored before any checks run, so the tag that uploadImage returned already
        // maps to an entry while setup is in progress.
        UploadHolder holder = new UploadHolder();
        Map<String, UploadHolder> tasks = HybridCloudManager.uploadTasks;
        Thread thread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
        tasks.put(manager.threadTag(String.valueOf(thread.getId())), holder);
        Intrinsics.checkParameterIsNotNull(appKey, "uploadAppKey");
        Intrinsics.checkParameterIsNotNull(listener, "callback");
        Intrinsics.checkParameterIsNotNull(appKey, "appKey");
        Intrinsics.checkParameterIsNotNull(listener, "callback");

        UploadStarter starter;
        // Every failing branch in this block sets starter to null. That null is the only signal
        // the code after the block uses to undo the registration.
        startUpload:
        {
            if (appKey.length() != 0) {
                if (appKey.length() != 0) {
                    // A nonempty key whose module spec is empty stops with 402. An empty key also
                    // ends with 402, in the else branch further down.
                    if (EnvironmentInfo.getModuleSpec(appKey).length() == 0) {
                        listener.onFail(402, "Module spec info not initialized");
                        MixLogger.INSTANCE.error(appKey, "QYUploadManager", "onError: 402 Module spec info not initialized");
                        starter = null;
                        break startUpload;
                    }
                }

                // With no application context, the task reports 400 and creates no uploader.
                if (EnvironmentInfo.appContext == null) {
                    listener.onFail(400, "QyUploader not initialized, application context not found");
                    MixLogger.INSTANCE.error(appKey, "QYUploadManager", "onError: 400 QyUploader not initialized, application context not found");
                    starter = null;
                } else {
                    // The starter is created before the token is fetched, and it is reset to null
                    // if no token arrives.
                    starter = new UploadStarter(null);
                    String token;
                    if (appKey.length() != 0) {
                        long requestStart = SystemClock.elapsedRealtime();
                        Object outcome;
                        try {
                            Exception lastError = null;
                            Object tokenData = null;
                            // Trace of the retries. A ResponseSuccess breaks out with its data. An
                            // error or failure response clears lastError, and an exception is
                            // saved and logged. So "exception, error, error" ends with no throw
                            // and null data, while "error, error, exception" rethrows the
                            // exception into the catch at the bottom, which sets the token to
                            // null. Both paths end in 406.
                            int attempts = 3;
                            // the token request is tried up to three times
                            while (true) {
                                if (attempts <= 0) {
                                    if (lastError != null) {
                                        throw lastError;
                                    }
                                    break;
                                }
                                try {
                                    BaseResponse<OpenApiToken> response = ParamRepository.requestToken(appKey);
                                    if (response instanceof ResponseSuccess) {
                                        tokenData = ((ResponseSuccess) response).data;
                                        break;
                                    }
                                    if (response instanceof ResponseError || response instanceof ResponseFailure) {
                                        lastError = null;
                                    }
                                } catch (Exception e) {
                                    lastError = e;
                                    MixLogger.INSTANCE.error(appKey, "retryRequester", "exception: " + e.getMessage());
                                }
                                attempts--;
                            }

                            OpenApiToken tokenInfo = (OpenApiToken) tokenData;
                            // only a token that stays valid for more than five minutes is used
                            if (tokenInfo != null && tokenInfo.getExpireIn() > TimeUnit.MINUTES.toSeconds(5L)) {
                                token = tokenInfo.getAccessToken();
                            } else {
                                token = null;
                            }
                            outcome = unit;
                        } catch (Throwable t) {
                            outcome = CoroutineUtils.createFailure(t);
                            token = null;
                        }

                        Throwable failure = r0.f.a(outcome);
                        if (failure != null) {
                            String localizedMessage = failure.getLocalizedMessage();
                            Log.w("runSafe", localizedMessage == null ? "" : localizedMessage);
                        }

                        // The reported duration runs from requestStart, so it covers every retry.
                        // A null or empty token is reported as an error; any other token is
                        // reported as a tip.
                        if (token == null || token.length() == 0) {
                            StatsReporter.INSTANCE.reportError(appKey, -1, -1, 0L, 3, SystemClock.elapsedRealtime() - requestStart, "");
                        } else {
                            StatsReporter.INSTANCE.reportTip(appKey, 1, 4, 0L, 3, SystemClock.elapsedRealtime() - requestStart, null, null);
                        }
                    } else {
                        token = null;
                    }

                    if (token == null) {
                        listener.onFail(406, "Cannot fetch OpenApi access token");
                        MixLogger.INSTANCE.error(appKey, "QYUploadManager", "onError: 406 Cannot fetch OpenApi access token");
                        starter = null;
                    } else {
                        // The context is read again here. If it is null at this point, throwNpe
                        // throws on this worker thread instead of reporting through the listener.
                        Context context = EnvironmentInfo.appContext;
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        // The token becomes the uploader's credential, and upload time later reads
                        // it from there to build the CalvilinConfiguration.
                        CalvilinUploader calvilinUploader = new CalvilinUploader(context);
                        Intrinsics.checkParameterIsNotNull(token, "calvilinAccessToken");
                        calvilinUploader.credential = token;
                        calvilinUploader.hasAccessToken = true;
                        calvilinUploader.extraCredential = null;
                        starter.uploader = calvilinUploader;
                        PendingFeed pendingFeed = new PendingFeed(null, null, null, null, null, null, null, null, null, null, null, 4, null, null, null, 30719);
                        // init receives the app key and a common-params object tagged
                        // "hybridcloud" that wraps the new PendingFeed. The success path later
                        // reads calvilin.pendingFeed.
                        calvilinUploader.init(appKey, new UploadCommonParams("hybridcloud", pendingFeed, null, null));
                        BaseUploader baseUploader = starter.uploader;
                        if (baseUploader == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // From here on, every outcome of the upload reaches the callback only
                        // through this listener.
                        baseUploader.listener = listener;
                    }
                }
            } else {
                listener.onFail(402, "Module spec info not initialized");
                MixLogger.INSTANCE.error(appKey, "QYUploadManager", "onError: 402 Module spec info not initialized");
                starter = null;
            }
        }

        if (starter != null) {
            holder.uploadInfo = starter;
        }

        // The listener already received onFail, so the task only drops its tag entry and skips the
        // upload.
        if (starter == null) {
            Map<String, UploadHolder> activeTasks = HybridCloudManager.uploadTasks;
            Thread currentThread = Thread.currentThread();
            Intrinsics.checkExpressionValueIsNotNull(currentThread, "Thread.currentThread()");
            activeTasks.remove(manager.threadTag(String.valueOf(currentThread.getId())));
            holder = null;
        }

        if (holder != null) {
            String path = imagePath;
            Intrinsics.checkParameterIsNotNull(path, "imagePath");
            UploadStarter pendingStarter = holder.uploadInfo;
            if (pendingStarter != null) {
                Intrinsics.checkParameterIsNotNull(path, "imagePath");
                File file;
                // The path must be non-empty and must name an existing regular file. A directory
                // or a missing file is reported to the uploader's listener as 405.
                boolean isValidFile = !TextUtils.isEmpty(path) && (file = new File(path)).exists() && file.isFile();

                if (!isValidFile) {
                    BaseUploader currentUploader = pendingStarter.uploader;
                    String business;
                    // "unknown" is used only as the business name for the log call.
                    if (currentUploader == null || (business = currentUploader.business) == null) {
                        business = "unknown";
                    }

                    MixLogger.INSTANCE.error(business, "QYUploadManager", "Pending upload image path not set or file doesn't exist");
                    BaseUploader failedUploader = pendingStarter.uploader;
                    if (failedUploader != null) {
                        UploadListener failedListener = failedUploader.listener;
                        if (failedListener != null) {
                            failedListener.onFail(405, "Pending upload image path not set or file doesn't exist");
                        }
                    }
                } else {
                    // The path stays in businessSet for the whole upload. It is removed after the
                    // try/catch, so exceptions caught there still clear it.
                    EnvironmentInfo.businessSet.add(path);

                    BaseUploader currentUploader = pendingStarter.uploader;
                    // Only a CalvilinUploader performs the upload. For any other uploader, the
                    // path is added and removed with no upload and no callback.
                    CalvilinUploader calvilin = currentUploader instanceof CalvilinUploader ? (CalvilinUploader) currentUploader : null;
                    if (calvilin != null) {
                        Intrinsics.checkParameterIsNotNull(path, "path");
                        // startOffset is the baseline for the elapsed times that go to
                        // reportUpload and reportPartStatus.
                        calvilin.startOffset = SystemClock.elapsedRealtime();
                        MixLogger logger = MixLogger.INSTANCE;
                        String startBusiness = calvilin.business;
                        if (startBusiness == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        logger.info(startBusiness, "CalvilinUploader", "start uploading image");
                        String credential = calvilin.credential;
                        CalvilinConfiguration configuration = new CalvilinConfiguration(credential, null, 2);

                        try {
                            File imageFile = new File(path);
                            UploadRepo repo = UploadRepo.INSTANCE;
                            String uploadBusiness = calvilin.business;
                            if (uploadBusiness == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // The response comes back from the call itself, so this worker thread
                            // waits for the whole upload.
                            ApiResponse response = repo.uploadFile(uploadBusiness, configuration, imageFile, "image", new RecordsFetchProgress(calvilin));
                            PutSmallObjectResponse data = (PutSmallObjectResponse) response.getData();
                            String location = data != null ? data.getShareUrl() : null;
                            // Success depends only on a non-empty share URL. Null data or an empty
                            // URL takes the error branch, with code 3 and the reason
                            // "imageNoHttpInnerUrl".
                            if (location != null && location.length() > 0) {
                                long elapsed = SystemClock.elapsedRealtime() - calvilin.startOffset;
                                String reportBusiness = calvilin.business;
                                if (reportBusiness == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                PendingFeed feed = calvilin.pendingFeed;
                                if (feed == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                // This is bytes per millisecond, using integer division: 250000
                                // bytes in 500 ms gives 500. An elapsed time of 0 makes the long
                                // division throw ArithmeticException, which the catch below
                                // reports as an error.
                                int speed = (int) (new File(path).length() / elapsed);
                                String fileId = ((PutSmallObjectResponse) response.getData()).getFileId();
                                String testHost;
                                // The host passed to reportUpload depends on UploadFlags.enabled;
                                // when the flag is off, the fixed default host is used.
                                if (UploadFlags.enabled) {
                                    testHost = "http://test.upload.example";
                                } else {
                                    testHost = null;
                                }

                                calvilin.reportUpload(reportBusiness, feed, 3, true, path, elapsed, speed, fileId, null,
                                        testHost == null ? "https://secupload.example" : testHost);
                                String finishBusiness = calvilin.business;
                                if (finishBusiness == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                logger.info(finishBusiness, "CalvilinUploader", "upload cover finish, location: " + ((PutSmallObjectResponse) response.getData()).getShareUrl());
                                PendingFeed finishedFeed = calvilin.pendingFeed;
                                if (finishedFeed == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                String resultFileId = ((PutSmallObjectResponse) response.getData()).getFileId();
                                String resultShareUrl = ((PutSmallObjectResponse) response.getData()).getShareUrl();
                                String resultFilePath = ((PutSmallObjectResponse) response.getData()).getFilePath();
                                String resultHttpInnerUrl = ((PutSmallObjectResponse) response.getData()).getHttpInnerUrl();
                                // The response values are stored on the feed's smallFileEntity,
                                // and ImageUploadListener.onStart copies them from there into
                                // ImageResult.
                                finishedFeed.smallFileEntity = new SmallFileEntity(resultFileId, resultShareUrl, resultFilePath, resultHttpInnerUrl);
                                UploadListener uploadListener = calvilin.listener;
                                if (uploadListener != null) {
                                    PendingFeed callbackFeed = calvilin.pendingFeed;
                                    if (callbackFeed == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    // onStart is the success callback here. With no listener set,
                                    // the successful upload reaches no caller.
                                    uploadListener.onStart(callbackFeed);
                                }
                            } else {
                                String errorBusiness = calvilin.business;
                                if (errorBusiness == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                logger.error(errorBusiness, "CalvilinUploader", "image uploaded but no httpInnerUrl fetched");
                                UploadListener uploadListener = calvilin.listener;
                                if (uploadListener != null) {
                                    // The listener maps code 3 to E52005, so the callback sees (3,
                                    // "E52005") and not the reason text.
                                    uploadListener.onError(3, "imageNoHttpInnerUrl");
                                }

                                calvilin.reportPartStatus(path, SystemClock.elapsedRealtime() - calvilin.startOffset, "imageNoHttpInnerUrl");
                            }
                        } catch (Exception e) {
                            UploadListener uploadListener = calvilin.listener;
                            if (uploadListener != null) {
                                String message = e.getMessage();
                                uploadListener.onError(3, message == null ? "" : message);
                            }

                            calvilin.reportPartStatus(path, SystemClock.elapsedRealtime() - calvilin.startOffset, e.getMessage());
                            MixLogger exceptionLogger = MixLogger.INSTANCE;
                            String exceptionBusiness = calvilin.business;
                            if (exceptionBusiness == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // Logs the exception's message under a fixed prefix and the uploader's
                            // business name.
                            StringHelper.logExceptionMessage(e, StringHelper.newBuilder("uploadCover Exception, message: "),
                                    exceptionLogger, exceptionBusiness, "CalvilinUploader");
                        }
                    }

                    EnvironmentInfo.businessSet.remove(path);
                }
            }
        }

        return unit;
    }
}
