/*
 * Prepares and starts one video upload when invoked. It checks the upload key, module spec, app
 * context and video file, then claims the file path in a shared set so no other task uploads the
 * same file at the same time. It asks the parameter service for upload parameters, with up to
 * three attempts. The response either picks one of four storage backends by ossType, whose
 * uploader gets credentials, bucket, object id and part list, or ends in a security block, a
 * verification request or a failure sent to UploadCallback. The prepared UploadStarter goes into a
 * holder registered in HybridCloudManager.uploadTasks under the current thread's tag, and
 * checkAndUpload then starts it; if preparation yields nothing, the holder is removed again.
 */
package app.cache.upload

import android.os.SystemClock
import android.text.TextUtils
import fingerprint.check.BankCardLog
import app.cache.model.UploadResult
import app.upload.UploadStarter
import d.q.i.e.ali.AliStsCredentials
import d.q.i.e.ali.AliTargetBucket
import d.q.i.e.ali.AliUploadParams
import d.q.i.e.ali.AliUploader
import d.q.i.e.aws.AwsStsCredentials
import d.q.i.e.aws.AwsTargetBucket
import d.q.i.e.aws.AwsUploadParams
import d.q.i.e.aws.AwsUploader
import upload.bos.BosTargetBucket
import upload.bos.BosUploadParams
import upload.bos.BosUploader
import sdk.http.model.Credentials
import app.upload.calvilin.CalvilinUploader
import app.upload.env.EnvironmentInfo
import app.upload.env.UploadTaskInfo
import app.log2.MixLogger
import app.upload2.ParamRepository
import d.q.i.g.signing.ParamRequester
import app.upload2.StatsReporter
import upload.model.OssUploadParams
import upload.model.PartInfo
import upload.model.CalvilinUploadParams
import upload.model.SecureVerificationInfo
import upload.model.UploadLocation
import upload.model.UploadParams
import d.q.i.g.signing.BaseResponse
import d.q.i.g.signing.ResponseError
import d.q.i.g.signing.ResponseFailure
import d.q.i.g.signing.ResponseSuccess
import app.upload.model.PendingFeed
import app.upload.store.progress.UploadProgressDao
import app.upload.progress.ProgressDbHelper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.velreren.context.QyContext
import java.io.File

/**
 * Task that will start upload video data and feed.
 */
internal class UploadTask(
    val uploadKey: String,
    val videoPath: String,
    val feedJsonStr: String?,
    val metaJsonStr: String?,
    val verifyFeedJsonStr: String?,
    @JvmField val callback: HybridCloudManager.UploadCallback,
    @JvmField val listener: UploadResult,
    @JvmField val parallelUpload: Boolean
) : () -> Unit {

    /**
     * Runs entirely on the calling thread, because the class is a plain () -> Unit. Each failure
     * before an uploader exists is reported exactly once through uploadCallback, with a code that
     * tells where it stopped: 402 for a missing key or module spec, 400 without an app context,
     * 403 for a bad path, 407 for an empty file and 404 for a path already being uploaded.
     */
    override fun invoke() {
        val uploadCallback = UploadCallback(this@UploadTask)
        val appContext = QyContext.g()
        val uploadHolder = UploadHolder()
        // The holder is keyed by a tag derived from this thread's id. The cleanup at the end
        // recomputes the same key on the same thread, so it removes exactly this entry.
        val threadName: String = HybridCloudManager.instance.threadTag(Thread.currentThread().id.toString())
        HybridCloudManager.uploadTasks[threadName] = uploadHolder

        val feed = PendingFeed()
        // An empty feed JSON string is turned into null, so UploadTaskInfo only ever receives a
        // non-empty string or null.
        var feedJson = feedJsonStr
        if (feedJson.isNullOrEmpty()) {
            feedJson = null
        }

        // Records whether this task put videoPath into the business set. The catch block then
        // releases the path only when this task claimed it, and leaves an entry owned by another
        // task alone.
        var pathAdded = false
        // The try covers every branch below. An exception thrown anywhere in preparation,
        // including a failed requireNotNull when a backend's fields were never filled, ends in the
        // catch with onError(0) and a null starter.
        val preparedStarter: UploadStarter? = try { when {
            uploadKey.isEmpty()                                 -> {
                val errorMsg = "Module spec info not initialized"
                uploadCallback.onFail(402, errorMsg)
                MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "onError: 402 $errorMsg")
                null
            }
            EnvironmentInfo.getModuleSpec(uploadKey).isEmpty() -> {
                val errorMsg = "Module spec info not initialized"
                uploadCallback.onFail(402, errorMsg)
                MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "onError: 402 $errorMsg")
                null
            }
            EnvironmentInfo.getAppContext() == null             -> {
                val errorMsg = "QyUploader not initialized, application context not found"
                MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "onError: 400 $errorMsg")
                uploadCallback.onFail(400, errorMsg)
                null
            }
            else                                                -> run prepare@{
                // Creates the shared progress database at most once, even when several tasks run
                // at the same time. The class lock makes the null check and both assignments one
                // step, so two threads cannot each build a helper.
                synchronized(UploadProgressDao::class.java) {
                    if (UploadProgressDao.dbHelper == null || UploadProgressDao.db == null) {
                        val dbHelper = ProgressDbHelper(appContext)
                        UploadProgressDao.dbHelper = dbHelper
                        UploadProgressDao.db = dbHelper.writableDatabase
                    }
                }
                val file = File(videoPath)
                // Rejects an empty path, a missing file and a directory alike with code 403,
                // before any md5 value or network request is made.
                if (TextUtils.isEmpty(videoPath) || !file.exists() || !file.isFile) {
                    val errorMsg = "Pending upload video path or feed not set"
                    MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "onError: 403 $errorMsg")
                    uploadCallback.onFail(403, errorMsg)
                    null
                } else if (file.length() == 0L) {
                    val errorMsg = "Pending upload video file length is 0"
                    MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "onError: 407 $errorMsg")
                    uploadCallback.onFail(407, errorMsg)
                    null
                } else {
                    val uploadingPaths = EnvironmentInfo.getBusinessSet()
                    // Set.add returns false when the path is already present. That case goes to
                    // the 404 branch further down, so two tasks never prepare the same file at the
                    // same time.
                    if (synchronized(uploadingPaths) { uploadingPaths.add(videoPath) }) {
                        pathAdded = true
                        val uploadStarter = UploadStarter(null)
                        //视频md5不变,获取上次上传过的参数
                        val md5 = BankCardLog.md5(File(videoPath))
                        // Only the first stored row is used. For a "bifrost" row, its fileKey is
                        // passed on as is. For a "hybridcloud" row, only the part before the first
                        // slash is kept: "bkt/videos/a.mp4" gives bucketName "bkt", and a key with
                        // no slash is kept whole.
                        val progressList = UploadProgressDao.readRows(md5)
                        var fileKey: String? = null
                        var bucketName: String? = null
                        if (!progressList.isNullOrEmpty()) {
                            val progress = progressList[0]
                            if ("bifrost" == progress.uploadType) {
                                fileKey = progress.fileKey
                            } else if ("hybridcloud" == progress.uploadType) {
                                bucketName = progress.fileKey.substringBefore("/")
                            }
                        }

                        // Start of the timing window reported to StatsReporter. It covers all
                        // fetch attempts, not only the successful one.
                        val startTime = SystemClock.elapsedRealtime()
                        var failureReason = ""
                        // Each backend's credentials, bucket and object id stay null until a
                        // successful response of that ossType fills them. The matching branch of
                        // the uploader switch then demands them with requireNotNull.
                        var retryCount = 3
                        var verificationInfo: SecureVerificationInfo? = null
                        var uploaderType = -1
                        var uploadType = "hybridcloud"
                        var expiresIn = 0L
                        var useParallelUpload = false
                        var partInfos: List<PartInfo>? = null
                        var bosCredentials: Credentials? = null
                        var bosBucketInfo: BosTargetBucket? = null
                        var bosObjectId: String? = null
                        var awsCredentials: AwsStsCredentials? = null
                        var awsBucketInfo: AwsTargetBucket? = null
                        var awsObjectId: String? = null
                        var aliCredentials: AliStsCredentials? = null
                        var aliBucketInfo: AliTargetBucket? = null
                        var aliObjectId: String? = null
                        var calvilinAccessToken: String? = null
                        var calvilinResumable = false
                        var calvilinHost: String? = null

                        // Fetches the upload params, at most three attempts
                        fetch@ while (retryCount > 0) {
                            // Latitude and longitude fall back to 0.0 when the feed has none. The
                            // file length is read again on every attempt.
                            val location = UploadLocation(feed.latitude ?: 0.0, feed.longitude ?: 0.0)
                            val length = File(videoPath).length()
                            var response: BaseResponse<*>
                            try {
                                response = ParamRepository.normalizeResult<UploadParams>(
                                    ParamRepository.parseResponse<UploadParams>(
                                        ParamRequester(uploadKey, null)
                                            .getUploadParams(fileKey, bucketName, location, length, null, null),
                                        uploadKey
                                    )
                                )
                                // A response that is neither an error nor a failure has its raw
                                // data parsed again with Gson into UploadParams. Empty data gives
                                // a success with null data. That success fails the `is
                                // UploadParams` check, so the original response is kept.
                                if (response !is ResponseError<*> && response !is ResponseFailure<*>) {
                                    val success = if (response.data.isNullOrEmpty()) {
                                        ResponseSuccess<UploadParams>(response.msg ?: "", null)
                                    } else {
                                        val type = object : TypeToken<UploadParams>() {}.type
                                        val data = Gson().fromJson<UploadParams>(response.data, type)
                                        ResponseSuccess(response.msg ?: "", data)
                                    }
                                    if (success.successData is UploadParams) {
                                        response = success
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any exception from the request or the parsing becomes a
                                // ResponseError. The `else` branch below handles it, records its
                                // code and message, and uses up one attempt.
                                response = ResponseError<UploadParams>(e)
                            }

                            when (response) {
                                is ResponseSuccess<*> -> {
                                    val params = response.successData as UploadParams?
                                    if (params != null) {
                                        uploadType = params.uploadType
                                        feed.uploadType = params.uploadType
                                        feed.ossType = params.masterNode.ossType
                                        useParallelUpload = params.parallelUpload == 1
                                        // Remaining lifetime of the parameters, measured against
                                        // System.currentTimeMillis. With time = now + 3,600,000 it
                                        // gives 3,600,000, and it turns negative if time is
                                        // already past.
                                        expiresIn = params.masterNode.time - System.currentTimeMillis()
                                        MixLogger.INSTANCE.info(
                                            uploadKey, "QYUploadManager",
                                            "uploadType: ${params.uploadType}, ossType: ${params.masterNode.ossType}, parallel: $useParallelUpload"
                                        )
                                        // The ossType picks the backend: 0 is BOS, 2 is AWS, 4 is
                                        // Calvilin and 5 is Ali, and any other value leaves
                                        // uploaderType at -1. If the params object is not the
                                        // expected class, uploaderType is still set but the fields
                                        // stay null. The later requireNotNull then throws, and the
                                        // task fails through the catch.
                                        when (params.masterNode.ossType) {
                                            0    -> {
                                                uploaderType = 0
                                                if (params.masterNode.params is OssUploadParams) {
                                                    val ossParams = params.masterNode.params as OssUploadParams
                                                    feed.ossObjectId = ossParams.objectId
                                                    feed.fileId = ossParams.fileId
                                                    bosBucketInfo = BosTargetBucket(ossParams.endpoint, ossParams.bucket)
                                                    val credentials = ossParams.credential
                                                    bosCredentials = Credentials(credentials.accessKeyId, credentials.secretAccessKey, credentials.sessionToken)
                                                    bosObjectId = ossParams.objectId
                                                    partInfos = ossParams.partInfoList
                                                }
                                            }
                                            2    -> {
                                                uploaderType = 2
                                                if (params.masterNode.params is OssUploadParams) {
                                                    val ossParams = params.masterNode.params as OssUploadParams
                                                    feed.ossObjectId = ossParams.objectId
                                                    feed.fileId = ossParams.fileId
                                                    awsBucketInfo = AwsTargetBucket(ossParams.endpoint, ossParams.bucket)
                                                    val credentials = ossParams.credential
                                                    awsCredentials = AwsStsCredentials(
                                                        credentials.accessKeyId,
                                                        credentials.secretAccessKey,
                                                        credentials.sessionToken,
                                                        credentials.expireTime
                                                    )
                                                    awsObjectId = ossParams.objectId
                                                    partInfos = ossParams.partInfoList
                                                }
                                            }
                                            4    -> {
                                                uploaderType = 4
                                                if (params.masterNode.params is CalvilinUploadParams) {
                                                    val calvilinParams = params.masterNode.params as CalvilinUploadParams
                                                    feed.fileId = calvilinParams.fileId
                                                    calvilinAccessToken = calvilinParams.credential.accessToken
                                                    calvilinResumable = calvilinParams.splitUpload == 1
                                                    // A null url list leaves the host null. Otherwise
                                                    // the first url is the one used.
                                                    calvilinHost = calvilinParams.uploadUrls?.get(0)
                                                    partInfos = calvilinParams.partInfoList
                                                }
                                            }
                                            5    -> {
                                                uploaderType = 5
                                                if (params.masterNode.params is OssUploadParams) {
                                                    val ossParams = params.masterNode.params as OssUploadParams
                                                    feed.ossObjectId = ossParams.objectId
                                                    feed.fileId = ossParams.fileId
                                                    aliBucketInfo = AliTargetBucket(ossParams.endpoint, ossParams.bucket)
                                                    val credentials = ossParams.credential
                                                    aliCredentials = AliStsCredentials(
                                                        credentials.accessKeyId,
                                                        credentials.secretAccessKey,
                                                        credentials.sessionToken,
                                                        credentials.expireTime
                                                    )
                                                    aliObjectId = ossParams.objectId
                                                    partInfos = ossParams.partInfoList
                                                }
                                            }
                                            else -> uploaderType = -1
                                        }
                                        val backupConfig = params.slaveNode
                                        if (backupConfig != null && backupConfig.ossType == params.masterNode.ossType) {
                                            // Compares the params classes; the result is not used
                                            backupConfig.params!!.javaClass.name == params.masterNode.params!!.javaClass.name
                                        }
                                        // Any non-null params end the loop, even with an unknown
                                        // ossType. A success with null params falls through and
                                        // uses up an attempt like a failure does.
                                        break@fetch
                                    }
                                }
                                is ResponseFailure<*> -> {
                                    // Keeps the last failure as "(code)message". For example, code
                                    // E1 with message busy gives "(E1)busy", which becomes the
                                    // failureReason passed to reportError.
                                    failureReason = "(${response.failureCode})${response.failureMessage}"
                                    // This code ends retrying at once with uploaderType 101, which
                                    // is reported as "Prohibited by security check".
                                    if (response.isCodeUP0005) {
                                        uploaderType = 101
                                        break@fetch
                                    }
                                    // This code carries a JSON SecureVerificationInfo in
                                    // failureMessage. If both token and fallback are non-empty,
                                    // the result is 102 and verification is requested. Otherwise
                                    // the result is 101. Either way the loop stops, and malformed
                                    // JSON throws into the outer catch.
                                    if (response.isCodeB00007) {
                                        if (response.failureMessage.isNotEmpty()) {
                                            val type = object : TypeToken<SecureVerificationInfo>() {}.type
                                            verificationInfo = Gson().fromJson<SecureVerificationInfo>(response.failureMessage, type)
                                            val info = verificationInfo
                                            if (info != null && info.token.isNotEmpty() && info.fallback.isNotEmpty()) {
                                                uploaderType = 102
                                            } else {
                                                verificationInfo = null
                                                uploaderType = 101
                                            }
                                        } else {
                                            uploaderType = 101
                                        }
                                        break@fetch
                                    }
                                    // After the saved progress rows are deleted, fileKey and
                                    // bucketName are cleared. The next attempt then asks for fresh
                                    // parameters without resume hints, and this attempt still
                                    // counts toward the three.
                                    if (response.isCodeB00006) {
                                        // Drop the saved progress of this file and retry without it
                                        val fileMd5 = BankCardLog.md5(File(videoPath))
                                        try {
                                            UploadProgressDao.db.delete("publish_progress", "md5 = ?", arrayOf(fileMd5))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        bucketName = null
                                        fileKey = null
                                    }
                                }
                                else                  -> {
                                    failureReason = "(${response.code})${response.msg}"
                                }
                            }
                            // Reached by every outcome that did not break out of the loop, so at
                            // most three requests are made.
                            retryCount--
                        }

                        // Only a chosen backend (0, 2, 4 or 5) counts as a successful fetch. In
                        // that case the second argument is 0 for "bifrost" and 1 for any other
                        // upload type. The 101, 102 and -1 outcomes are reported as errors with
                        // the last failureReason, which stays "" if no failure was recorded.
                        if (uploaderType != -1 && uploaderType != 102 && uploaderType != 101) {
                            StatsReporter.reportTip(
                                uploadKey,
                                if (uploadType != "bifrost") 1 else 0,
                                feed.ossType,
                                File(videoPath).length(),
                                1,
                                SystemClock.elapsedRealtime() - startTime,
                                feed.uploadType,
                                uploaderType.toString()
                            )
                        } else {
                            StatsReporter.reportError(
                                uploadKey,
                                -1,
                                -1,
                                File(videoPath).length(),
                                1,
                                SystemClock.elapsedRealtime() - startTime,
                                failureReason
                            )
                        }

                        // Builds the backend's uploader and attaches it to uploadStarter. If a
                        // required value is missing, requireNotNull throws
                        // IllegalArgumentException, and the catch reports it as "Prepare upload
                        // failure: <message>".
                        when (uploaderType) {
                            0    -> {
                                MixLogger.INSTANCE.info(uploadKey, "QYUploadManager", "Using bos to upload, useParallelUpload: $useParallelUpload")
                                val credentials = requireNotNull(bosCredentials) { "BosCredentials not set" }
                                val bucketInfo = requireNotNull(bosBucketInfo) { "BosBucketInfo not set" }
                                val objectId = requireNotNull(bosObjectId) { "BosObjectId not set" }
                                val bosUploader = BosUploader(appContext)
                                uploadStarter.uploader = bosUploader
                                bosUploader.uploadParams = BosUploadParams(credentials, bucketInfo)
                                bosUploader.objectId = objectId
                            }
                            2    -> {
                                MixLogger.INSTANCE.info(uploadKey, "QYUploadManager", "Using aws to upload, useParallelUpload: $useParallelUpload")
                                val credentials = requireNotNull(awsCredentials) { "AwsCredentials not set" }
                                val bucketInfo = requireNotNull(awsBucketInfo) { "AwsBucketInfo not set" }
                                val objectId = requireNotNull(awsObjectId) { "AwsObjectId not set" }
                                val awsUploader = AwsUploader(appContext)
                                uploadStarter.uploader = awsUploader
                                awsUploader.uploadParams = AwsUploadParams(credentials, bucketInfo)
                                awsUploader.objectId = objectId
                            }
                            4    -> {
                                MixLogger.INSTANCE.info(uploadKey, "QYUploadManager", "Using calvilin to upload, useParallelUpload: $useParallelUpload")
                                val accessToken = requireNotNull(calvilinAccessToken) { "Calvilin access token not set" }
                                val calvilinUploader = CalvilinUploader(appContext)
                                uploadStarter.uploader = calvilinUploader
                                calvilinUploader.accessToken = accessToken
                                calvilinUploader.resumable = calvilinResumable
                                calvilinUploader.host = calvilinHost
                            }
                            5    -> {
                                MixLogger.INSTANCE.info(uploadKey, "QYUploadManager", "Using ali to upload, useParallelUpload: $useParallelUpload")
                                val credentials = requireNotNull(aliCredentials) { "AliCredentials not set" }
                                val bucketInfo = requireNotNull(aliBucketInfo) { "aliBucketInfo not set" }
                                val objectId = requireNotNull(aliObjectId) { "aliObjectId not set" }
                                val aliUploader = AliUploader(appContext)
                                uploadStarter.uploader = aliUploader
                                aliUploader.uploadParams = AliUploadParams(credentials, bucketInfo)
                                aliUploader.objectId = objectId
                            }
                            else -> {
                                if (uploaderType == 101) {
                                    val errorMsg = "Prohibited by security check"
                                    MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", errorMsg)
                                    uploadCallback.onError(101, errorMsg)
                                } else if (uploaderType == 102) {
                                    MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "Blocked by security check, need verification")
                                    // Type 102 is only set after verificationInfo was checked to
                                    // be non-null with non-empty token and fallback, so the `!!`
                                    // here cannot see null.
                                    uploadCallback.requestSecurityVerification(verificationInfo!!.fallback, verificationInfo!!.token)
                                } else {
                                    val errorMsg = "Fetch upload params failure"
                                    MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", errorMsg)
                                    uploadCallback.onError(0, errorMsg)
                                }
                                // Releases the claimed path, so a later task can try the same file
                                // again. return@prepare leaves the run block with no starter.
                                EnvironmentInfo.getBusinessSet().remove(videoPath)
                                return@prepare null
                            }
                        }

                        // Every branch that reaches this point (0, 2, 4 or 5) has assigned
                        // uploadStarter.uploader. The parallel flag comes from the server's
                        // params, not from the constructor's parallelUpload.
                        val uploader = uploadStarter.uploader!!
                        uploader.expiresIn = expiresIn
                        uploader.partInfos = partInfos
                        uploader.useParallelUpload = useParallelUpload
                        // The expiry, parts and parallel flag are assigned before prepare is
                        // called, and the listener after it. The upload itself does not start
                        // here; it starts only through checkAndUpload below.
                        uploadStarter.uploader!!.prepare(uploadKey, UploadTaskInfo(uploadType, feed, videoPath, feedJson))
                        uploadStarter.uploader!!.listener = uploadCallback
                        uploadStarter
                    } else {
                        val errorMsg = "Another task is uploading the same file"
                        MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", "onError: $errorMsg")
                        uploadCallback.onFail(404, errorMsg)
                        null
                    }
                }
            }
        } } catch (e: Exception) {
            e.printStackTrace()
            // Only a path this task claimed is removed. A 404 failure, or an exception thrown
            // before the claim, leaves the set unchanged.
            if (pathAdded) {
                EnvironmentInfo.getBusinessSet().remove(videoPath)
            }
            val errorMsg = "Prepare upload failure: ${e.message}"
            MixLogger.INSTANCE.error(uploadKey, "QYUploadManager", errorMsg)
            uploadCallback.onError(0, errorMsg)
            null
        }

        // A prepared starter is stored in the holder that was registered under this thread's tag.
        if (preparedStarter != null) {
            uploadHolder.uploadInfo = preparedStarter
        }
        val startHolder = if (preparedStarter != null) {
            uploadHolder
        } else {
            // Without a starter, the holder registered at the start is removed from uploadTasks,
            // so no empty entry stays behind.
            HybridCloudManager.uploadTasks.remove(HybridCloudManager.instance.threadTag(Thread.currentThread().id.toString()))
            null
        }
        // Starts the actual transfer only when preparation produced a starter. Every failure path
        // has already reported through uploadCallback.
        startHolder?.uploadInfo?.checkAndUpload()
    }

}
