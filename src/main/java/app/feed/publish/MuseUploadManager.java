/*
 * Holds the one pending feed publish, persists it as JSON in shared preferences, and drives it
 * from media upload to the final publish request. retryPublish starts RetryPublishTask, which
 * uploads the feed's video, audio or images. Their callbacks call continueUpload, which picks the
 * publish coroutine for the media kind once uploads are done, or onUploadFailed. Progress, failure
 * and success are posted on the event bus with view tags. The constructor sets up the cloud
 * uploader when a user is logged in and then reloads any saved feed.
 */
package app.feed.publish;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.iqiyi.beat.main.model.LocalFeedBean;
import com.luck.picture.lib.entity.LocalMedia;
import com.velreren.security.fingerprint.FingerPrintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.velreren.context.QyContext;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.GlobalScope;

import passport.module.UserSessionManager;
import app.api.BeatApi;
import app.network.RetrofitProvider;
import app.common.util.SpUtils;
import app.util.AppUtils;
import app.model2.TaggedValue;
import app.model2.ViewIds;
import app.authcheck.PassportHelper;
import bus.BusConfig;
import app.muses.core.SharedInstance;
import app.muses.info.AppContextHolder;
import app.muses.info.AuthSource;
import app.muses.info.DeviceInfoSource;
import cloud.config.SourceHolder;
import app.config6.Flags;
import app.cache.ResultCache;
import app.cache.upload.HybridCloudManager;
import app.cache.model.ImageResult;
import app.cache.model.UploadCredentials;
import app.common.util.CoroutineUtils;
import app.upload.env.EnvironmentInfo;
import app.upload.env.UploadFlags;
import app.log2.MixLogger;
import app.upload.model.ModuleSpecInfo;

public final class MuseUploadManager {


    public static final Companion Companion = new Companion(null);
    /**
     * Built on first access under a lock through ManagerFactory, so every getInstance call returns
     * the same manager.
     */
    public static final Lazy instanceLazy = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ManagerFactory.INSTANCE);
    /**
     * Key and secret used for image and audio uploads; its key is the one passed to uploadImage.
     */
    public static final UploadCredentials beatStoreChannel = new UploadCredentials("YOUR_STORE_FILE_APP_KEY", "YOUR_STORE_FILE_APP_SECRET");
    /**
     * Key and secret whose key RetryPublishTask passes to the video upload.
     */
    public static final UploadCredentials beatsHomeChannel = new UploadCredentials("YOUR_HOME_VIDEO_APP_KEY", "YOUR_HOME_VIDEO_APP_SECRET");
    /**
     * The feed being published, or null when none is pending. It is read and changed by callbacks
     * running on upload and pool threads.
     */
    public LocalFeedBean feed;
    /**
     * Pool for image uploads, created by each image retry; onUploadFailed shuts it down.
     */
    public ExecutorService uploadExecutor;
    public BeatApi uploadService = RetrofitProvider.create(BeatApi.class);


    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }


        public final MuseUploadManager getInstance() { return (MuseUploadManager) MuseUploadManager.instanceLazy.getValue(); }
    }

    /** The one manager, as Kotlin callers (which see Companion as a class) reach it. */
    public static MuseUploadManager getInstance() {
        return Companion.getInstance();
    }

    public MuseUploadManager() {
        // The uploader is configured before the saved feed is read, and only if the user is logged
        // in.
        this.initUploader();
        // The default value and the value clearFeed writes are both empty, which Gson turns into a
        // null feed.
        String string = SpUtils.getInstance().prefs.getString("MuseUploadManager", "");
        LocalFeedBean localFeedBean = null;
        if (string != null) {
            localFeedBean = new Gson().fromJson(string, LocalFeedBean.class);
        }
        this.feed = localFeedBean;
    }

    /**
     * Marks the feed failed, cancels the other image uploads, saves the feed so a later manager or
     * retry can reuse it, and tells listeners. It does nothing when no feed is pending.
     */
    public static final void onUploadFailed(final MuseUploadManager manager) {
        final LocalFeedBean feed = manager.feed;
        if (feed != null) {
            // FAIL is set first so that progress events still arriving from other upload threads
            // are dropped by updateProgress.
            final UploadStatus failStatus = UploadStatus.FAIL;
            feed.setFeedStatus(failStatus);
            final ExecutorService uploadExecutor = manager.uploadExecutor;
            if (uploadExecutor != null) {
                // shutdownNow tries to interrupt running image uploads and discards queued ones.
                uploadExecutor.shutdownNow();
            }
            feed.setFeedStatus(failStatus);
            final SpUtils spUtils = SpUtils.getInstance();
            final String json = new Gson().toJson(feed);
            // The feed is stored with FAIL status; the constructor reads this key back on the next
            // start.
            spUtils.prefs.edit().putString("MuseUploadManager", json).apply();
            BusConfig.getBus().post(new TaggedValue(ViewIds.publishFailedTag, null));
        }
    }

    /**
     * The finished feed is posted before clearFeed sets the field to null, so listeners still
     * receive the feed object.
     */
    public static final void onUploadSuccess(final MuseUploadManager manager) {
        final LocalFeedBean feed = manager.feed;
        if (feed != null) {
            feed.setFeedStatus(UploadStatus.SUCCESS);
            BusConfig.getBus().post(new TaggedValue(ViewIds.publishSucceededTag, manager.feed));
            manager.clearFeed();
        }
    }

    /**
     * Called after each upload success. It publishes only when the uploads the feed needs are
     * complete, and otherwise returns or reports progress. Images are checked before audio, audio
     * before video, and a feed with none of these goes straight to FinishPublishTask.
     */
    public static final void continueUpload(final MuseUploadManager manager) {
        final Unit unit = Unit.INSTANCE;
        final GlobalScope scope = GlobalScope.INSTANCE;
        final LocalFeedBean feed = manager.feed;
        if (feed != null) {
            Function2 publishTask;
            if (!AppUtils.isEmptyValue(feed.getImageList())) {
                // every image needs a result slot before the feed can be published
                if (feed.getImageResult().size() != feed.getImageList().size()) {
                    // Returns without any progress or failure event.
                    return;
                }
                Iterable imageResults = feed.getImageResult();
                ArrayList mapped = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(imageResults, 10));
                boolean allUploaded = true;
                int uploadedCount = 0;
                // Counts slots that already have a file id; any empty id marks the set as
                // incomplete.
                for (ImageResult imageResult : (Iterable<ImageResult>) imageResults) {
                    int nextCount;
                    Object item;
                    if (AppUtils.isEmptyValue(imageResult.fileId)) {
                        allUploaded = false;
                        nextCount = uploadedCount;
                        item = unit;
                    } else {
                        nextCount = uploadedCount + 1;
                        item = uploadedCount;
                    }
                    mapped.add(item);
                    uploadedCount = nextCount;
                }
                if (!allUploaded) {
                    // Progress is the share of uploaded images. For example, 3 of 4 gives 0.75 ×
                    // 100 = 75, and it is recomputed on each image success.
                    manager.updateProgress((int) ((float) uploadedCount / feed.getImageResult().size() * 100));
                    return;
                }
                Ref.ObjectRef imagePath = new Ref.ObjectRef<>();
                imagePath.element = "";
                Ref.IntRef width = new Ref.IntRef();
                width.element = 0;
                Ref.IntRef height = new Ref.IntRef();
                height.element = 0;
                List<LocalMedia> imageList = feed.getImageList();
                // The width and height sent with the publish come from the first image only.
                if (imageList != null && imageList.size() > 0) {
                    width.element = imageList.get(0).getWidth();
                    height.element = imageList.get(0).getHeight();
                }
                Iterable imageResults2 = feed.getImageResult();
                ArrayList mapped2 = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(imageResults2, 10));
                // The ids are joined in slot order with no comma after the last one. For example,
                // ids a, b and c become a,b,c.
                for (ImageResult imageResult : (Iterable<ImageResult>) imageResults2) {
                    // comma separated list of the uploaded file ids
                    imagePath.element = (String) imagePath.element + imageResult.fileId
                            + (feed.getImageResult().indexOf(imageResult) != feed.getImageResult().size() - 1 ? "," : "");
                    mapped2.add(unit);
                }
                // The Ref holders carry the joined ids and the size into the publish coroutine.
                publishTask = new ImagesPublishTask(imagePath, feed, width, height, null, manager);
            } else if (!AppUtils.isEmptyValue(feed.getAudioMedia())) {
                publishTask = new AudioPublishTask(feed, null, manager);
            } else if (!AppUtils.isEmptyValue(feed.getVideoMedia())) {
                publishTask = new PublishVideoTask(feed, null, manager);
            } else {
                // A feed with no media jumps to 50 percent before the final publish.
                manager.updateProgress(50);
                publishTask = new FinishPublishTask(feed, null, manager);
            }
            // Runs the chosen publish coroutine in GlobalScope, so it is not tied to any screen's
            // lifecycle.
            CoroutineUtils.launch(scope, null, null, publishTask, 3, null);
        }
    }

    /**
     * Forgets the feed both in memory and in preferences, so a new manager starts with none.
     */
    public final void clearFeed() {
        this.feed = null;
        SpUtils.getInstance().prefs.edit().putString("MuseUploadManager", "").apply();
    }

    /**
     * Configures the cloud uploader only for a logged-in user. When no user is logged in, nothing
     * here is set.
     */
    public final void initUploader() {
        if (UserSessionManager.isLoggedIn()) {
            // Each log switch is set by reflection, and any failure, such as an absent class or
            // field, is caught so setup continues.
            try {
                Class.forName("d.a.j.f.a.a").getField("turnOn").setBoolean(null, true);
            } catch (Throwable throwable) {
                CoroutineUtils.createFailure(throwable);
            }
            try {
                Class.forName("com.iqiyi.muses.camera.utils.MusesCameraLogSwitcher").getField("turnOn").setBoolean(null, true);
            } catch (Throwable throwable) {
                CoroutineUtils.createFailure(throwable);
            }

            Flags.enabled = true;
            SharedInstance.getInstance();
            SourceHolder.deviceInfoSource = new PlatformConfig();
            SharedInstance.getInstance();
            SourceHolder.authSource = new AuthProvider();

            // Each channel is cached by its key, and its key and secret go into deviceTags. That
            // map drives the per-module loop at the end of setup.
            Iterable channels = java.util.Arrays.asList(new UploadCredentials[] { beatStoreChannel, beatsHomeChannel });
            for (UploadCredentials channel : (Iterable<UploadCredentials>) channels) {
                ResultCache.cache.put(channel.uploadKey, channel);
            }
            ArrayList channelPairs = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(channels, 10));
            for (UploadCredentials channel : (Iterable<UploadCredentials>) channels) {
                channelPairs.add(new Pair(channel.uploadKey, channel.uploadSecret));
            }
            if (channelPairs != null) {
                for (Pair pair : (ArrayList<Pair>) channelPairs) {
                    ((Map) HybridCloudManager.deviceTags).put(pair.getFirst(), pair.getSecond());
                }
            }

            final AppContextHolder contextHolder = AppContextHolder.INSTANCE;
            final Context appContext = contextHolder.getAppContext();
            final DeviceInfoSource deviceInfoSource = SourceHolder.deviceInfoSource;
            String appId;
            // Each value read from a provider falls back to an empty string when the provider or
            // the value is null.
            if (deviceInfoSource == null || (appId = deviceInfoSource.getAppId()) == null) {
                appId = "";
            }
            final DeviceInfoSource deviceInfoSource2 = SourceHolder.deviceInfoSource;
            String agentType;
            if (deviceInfoSource2 == null || (agentType = deviceInfoSource2.getAgentType()) == null) {
                agentType = "";
            }
            final DeviceInfoSource deviceInfoSource3 = SourceHolder.deviceInfoSource;
            String p1;
            if (deviceInfoSource3 == null || (p1 = deviceInfoSource3.getP1()) == null) {
                p1 = "";
            }
            String qiyiId = QyContext.getQiyiId(QyContext.g());
            if (qiyiId == null) {
                qiyiId = "";
            }
            String cachedFingerPrint = FingerPrintManager.getInstance().getCachedFingerPrint(QyContext.g());
            if (cachedFingerPrint == null) {
                cachedFingerPrint = "";
            }
            final DeviceInfoSource deviceInfoSource4 = SourceHolder.deviceInfoSource;
            String sdkVersion;
            if (deviceInfoSource4 == null || (sdkVersion = deviceInfoSource4.getSdkVersion()) == null) {
                sdkVersion = "";
            }
            final AuthSource authSource = SourceHolder.authSource;
            String authCookie;
            if (authSource == null || (authCookie = authSource.getAuthCookie()) == null) {
                authCookie = "";
            }

            // <external muses dir>/logs/upload
            final Context context = contextHolder.getAppContext();
            // Without a context or an external muses folder, logStoreDir stays empty and is
            // replaced with the files-dir path further down.
            String logStoreDir;
            if (context != null) {
                final File musesDir = PassportHelper.getExternalDir(context, "muses");
                File logsDir;
                if (musesDir != null) {
                    logsDir = new File(musesDir, "logs");
                    try {
                        logsDir.mkdirs();
                    } catch (Throwable throwable) {
                        CoroutineUtils.createFailure(throwable);
                    }
                } else {
                    logsDir = null;
                }
                if (logsDir != null) {
                    logStoreDir = new File(logsDir, "upload").getAbsolutePath();
                    if (logStoreDir == null) {
                        logStoreDir = "";
                    }
                } else {
                    logStoreDir = "";
                }
            } else {
                logStoreDir = "";
            }
            final String deviceModel = HybridCloudManager.deviceModel;
            final DeviceInfoSource deviceInfoSource5 = SourceHolder.deviceInfoSource;
            // The uploader is enabled only when a provider exists and reports non-debug.
            // PlatformConfig always reports debug, so with it this is false.
            boolean uploaderEnabled = !(deviceInfoSource5 != null ? deviceInfoSource5.isDebugMode() : true);

            EnvironmentInfo.appContext = appContext;
            EnvironmentInfo.ptid = appId;
            EnvironmentInfo.agentType = agentType;
            EnvironmentInfo.p1 = p1;
            EnvironmentInfo.deviceId = qiyiId;
            EnvironmentInfo.fingerprint = cachedFingerPrint;
            // channelKey receives the provider's getSdkVersion value.
            EnvironmentInfo.channelKey = sdkVersion;
            EnvironmentInfo.authCookie = authCookie;
            EnvironmentInfo.logStoreDir = logStoreDir;
            EnvironmentInfo.deviceModel = deviceModel;
            // The start time uses elapsedRealtime, a boot-relative clock unaffected by wall-clock
            // changes.
            EnvironmentInfo.startTime = SystemClock.elapsedRealtime();
            final String logDir = EnvironmentInfo.logStoreDir;
            // When a context is present, an empty log dir is replaced with "log" under the app
            // files dir.
            if ((logDir == null || logDir.length() == 0) && EnvironmentInfo.appContext != null) {
                final File filesDir = EnvironmentInfo.appContext.getFilesDir();
                EnvironmentInfo.logStoreDir = filesDir.getAbsolutePath() + File.separator + "log";
            }
            UploadFlags.enabled = uploaderEnabled;
            PassportHelper.logUploaderDebug("HybridCloudManager", "initQYUploader");

            // Registers one module per deviceTags entry, that is, one per channel key.
            for (Map.Entry<String, String> next : HybridCloudManager.deviceTags.entrySet()) {
                String key = next.getKey();
                String value = next.getValue();
                DeviceInfoSource deviceInfoSource6 = SourceHolder.deviceInfoSource;
                String deviceId;
                if (deviceInfoSource6 == null || (deviceId = deviceInfoSource6.getDeviceId()) == null) {
                    deviceId = "";
                }
                AuthSource authSource2 = SourceHolder.authSource;
                String userId;
                if (authSource2 == null || (userId = authSource2.getUserId()) == null) {
                    userId = "";
                }
                // The module holds the channel's secret with the provider's device id and the user
                // id, each empty when missing.
                ModuleSpecInfo moduleSpecInfo = new ModuleSpecInfo(value, deviceId, userId);
                EnvironmentInfo.modules.put(key, moduleSpecInfo);
                // The logger for a key is only initialised with a context, and its exceptions are
                // printed rather than thrown.
                if (EnvironmentInfo.appContext != null) {
                    try {
                        MixLogger.INSTANCE.init(key);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                PassportHelper.logUploaderDebug("HybridCloudManager", "initQYUploader, key: " + key);
            }
        }
    }

    /**
     * Ignored with no feed or a failed feed, and posted only while the feed is in PROGRESS.
     */
    public final void updateProgress(final int n) {
        final LocalFeedBean feed = this.feed;
        if (feed != null) {
            if (feed.getFeedStatus() == UploadStatus.FAIL) {
                return;
            }
            if (feed.getFeedStatus() == UploadStatus.PROGRESS) {
                // 100 is only reported once the feed itself is published
                final int progress = n == 100 ? 99 : n;
                // For example, 75 is posted as is, while 100 is posted as 99.
                BusConfig.getBus().post(new TaggedValue(ViewIds.publishProgressTag, progress));
            }
        }
    }

    /**
     * Restarts the whole upload from the current feed; RetryPublishTask sets the status back to
     * PROGRESS first.
     */
    public final void retryPublish() {
        CoroutineUtils.launch(GlobalScope.INSTANCE, null, null, new RetryPublishTask(this, null), 3, null);
    }
}
